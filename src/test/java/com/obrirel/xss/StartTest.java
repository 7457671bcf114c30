/*
 * Drives the app from SplashActivity under Robolectric and checks where a start ends up. With no
 * stored session it reaches login, and after a password login or with a live stored token it
 * reaches the navigation screen. With an expired stored token it goes back to login. Each test
 * begins from Screens.fresh(), and storeSession writes a user and a token straight into the
 * preferences so that the next launch reads them.
 */
package com.obrirel.xss;

import android.app.Activity;
import android.widget.EditText;

import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.ui.login.LoginActivity;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app from its start, SplashActivity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Screens.fresh();
    }

    @Test
    public void withNoStoredSessionTheStartShowsLogin() {
        // With no stored user or token, the launch is expected to end on LoginActivity, and its
        // visible texts must include the login label.
        Activity activity = Driver.follow(Driver.launch(SplashActivity.class), LoginActivity.class, 0);
        assertTrue(Driver.visibleTexts(activity).contains("登录"));
    }

    @Test
    public void passwordLoginReachesNaviWithTheIndexArticles() {
        Activity login = Driver.follow(Driver.launch(SplashActivity.class), LoginActivity.class, 0);
        // The agreement is accepted before the phone and password fields are filled and the login
        // button is clicked.
        Screens.click(login, "同意");
        ((EditText) login.findViewById(R.id.edt_mobile_pwd)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();

        Activity navi = Driver.follow(login, NaviActivity.class, 0);
        // Account 13800000001 logs in as user id 1 on this backend, and the navigation screen must
        // show a known index article once its load finishes.
        assertEquals(1, AppUtils.getCurrentUser().getId());
        Backends.idleUntil(() -> Driver.visibleTexts(navi).contains("关于寒假放假安排的通知"));
    }

    /**
     * Writes a user with id 1 and the given token as a login leaves them, without calling the
     * backend.
     */
    private void storeSession(String token) {
        XssUserInfo user = new XssUserInfo();
        user.setId(1);
        AppUtils.saveCurrentUser(user);
        PreferenceUtils.setString("appToken", token);
    }

    @Test
    public void aLiveStoredSessionGoesStraightToNavi() {
        Activity login = Driver.follow(Driver.launch(SplashActivity.class), LoginActivity.class, 0);
        Screens.click(login, "同意");
        ((EditText) login.findViewById(R.id.edt_mobile_pwd)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Driver.follow(login, NaviActivity.class, 0);
        // The token that the real login stored is read here and written back by storeSession, so
        // the second launch finds a live session.
        String token = PreferenceUtils.getString("appToken", "");

        storeSession(token);
        Driver.follow(Driver.launch(SplashActivity.class), NaviActivity.class, 0);
    }

    @Test
    public void anExpiredStoredSessionGoesBackToLogin() {
        // The backend does not accept this token, so the launch must fall back to login.
        storeSession("expired-token");
        Driver.follow(Driver.launch(SplashActivity.class), LoginActivity.class, 0);
        assertEquals("", PreferenceUtils.getString("appSession", ""));
    }
}
