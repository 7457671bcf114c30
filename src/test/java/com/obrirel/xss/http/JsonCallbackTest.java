/*
 * Checks how token handling reaches registered callbacks, using one Observer registered with
 * NotificationCenter that receives login, settings and token-error calls. setUp logs in through
 * LoginLogic and waits for the LoginResult, so each test starts with a live token. The test then
 * swaps the stored appToken so that MyLogic.getSysSetting succeeds or fails.
 */
package com.obrirel.xss.http;

import com.obrirel.xss.Backends;
import com.obrirel.xss.logic.AppLogic;
import com.obrirel.xss.logic.LoginLogic;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.logic.callback.ITokenError;
import com.obrirel.xss.logic.callback.LoginCallback;
import com.obrirel.xss.model.LoginResult;
import com.obrirel.xss.model.SettingBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.MD5;
import com.obrirel.xss.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {
    private final Observer observer = new Observer();

    /**
     * Implements all three callback interfaces, so the single instance registered in setUp hears
     * every notification. Login failures are ignored, so the wait in setUp ends only on a
     * successful login.
     */
    static class Observer implements ITokenError, IMyCallback.ISettingCallback, LoginCallback.Login {
        int tokenErrors;
        final List<String> settingFails = new ArrayList<>();
        SettingBean setting;
        LoginResult login;

        @Override
        public void onTokenError() {
            tokenErrors++;
        }

        @Override
        public void onGetSettingFail(String msg) {
            settingFails.add(msg);
        }

        @Override
        public void onGetSettingSuccess(SettingBean settingBean) {
            setting = settingBean;
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            login = loginResult;
        }

        @Override
        public void onLoginFail(String msg) {
        }
    }

    @Before
    public void setUp() {
        Backends.start();
        NotificationCenter.INSTANCE.addObserver(observer);
        AppLogic.INSTANCE.getLogic(LoginLogic.class).login("13800000001", MD5.md5Password("123456"));
        Backends.idleUntil(() -> observer.login != null);
    }

    @After
    public void tearDown() {
        NotificationCenter.INSTANCE.removeObserver(observer);
    }

    @Test
    public void liveTokenReadsSettingsAndABadOneTellsTokenErrorOnce() {
        // MyLogic's requests carry the appToken preference, so setting it here decides whether the
        // settings request succeeds.
        PreferenceUtils.setString("appToken", observer.login.getToken());
        MyLogic logic = AppLogic.INSTANCE.getLogic(MyLogic.class);
        logic.getSysSetting();
        Backends.idleUntil(() -> observer.setting != null);

        PreferenceUtils.setString("appToken", "expired");
        // Two calls are made with the same bad token. Both must fail, yet the token-error callback
        // must be counted once, as asserted below.
        logic.getSysSetting();
        logic.getSysSetting();
        Backends.idleUntil(() -> observer.settingFails.size() == 2);

        assertEquals(1, observer.tokenErrors);
        assertEquals("获取失败", observer.settingFails.get(0));
    }
}
