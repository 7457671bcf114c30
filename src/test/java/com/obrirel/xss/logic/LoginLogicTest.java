/*
 * Calls LoginLogic and PhoneCodeLogic directly against the test backend and reads each outcome
 * from an Observer that is registered with NotificationCenter for the test's duration. Each wait
 * ends on either success or failure, so the assertions afterwards tell which one arrived. The
 * code-login test takes its code from backend.lastCode, as the app would receive it by message.
 */
package com.obrirel.xss.logic;

import com.obrirel.xss.Backends;
import com.obrirel.xss.logic.callback.LoginCallback;
import com.obrirel.xss.logic.callback.PhoneCodeCallback;
import com.obrirel.xss.model.LoginResult;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginLogicTest {
    /**
     * Holds the backend returned by Backends.start, kept for reading the last code it issued.
     */
    private Backend backend;
    private final Observer observer = new Observer();

    /**
     * Records the last login result, failure message and phone-code outcome. A code failure is
     * stored as "fail " plus the error number, so the wait on codeSent ends either way.
     */
    static class Observer implements LoginCallback.Login, PhoneCodeCallback {
        LoginResult result;
        String fail;
        String codeSent;

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            result = loginResult;
        }

        @Override
        public void onLoginFail(String msg) {
            fail = msg;
        }

        @Override
        public void onGetPhoneCode(String msg) {
            codeSent = msg;
        }

        @Override
        public void onGetPhoneCodeFail(int error) {
            codeSent = "fail " + error;
        }
    }

    @Before
    public void setUp() {
        backend = Backends.start();
        NotificationCenter.INSTANCE.addObserver(observer);
    }

    @After
    public void tearDown() {
        NotificationCenter.INSTANCE.removeObserver(observer);
    }

    /**
     * AppLogic hands out the LoginLogic instance for that class.
     */
    private LoginLogic logic() {
        return AppLogic.INSTANCE.getLogic(LoginLogic.class);
    }

    @Test
    public void passwordLoginReachesObserverWithStoredUser() {
        logic().login("13800000001", MD5.md5Password("123456"));
        Backends.idleUntil(() -> observer.result != null || observer.fail != null);

        assertNull(observer.fail);
        assertNotNull(observer.result.getToken());
        // On this backend 13800000001 is user 1, and the phone comes back in the user info.
        assertEquals(1, observer.result.getUserInfo().getId());
        assertEquals("13800000001", observer.result.getUserInfo().getPhone());
    }

    @Test
    public void wrongPasswordReachesOnLoginFail() {
        logic().login("13800000001", MD5.md5Password("654321"));
        Backends.idleUntil(() -> observer.result != null || observer.fail != null);

        assertNull(observer.result);
        // A wrong password arrives as the fixed failure message, with no result stored.
        assertEquals("登录失败", observer.fail);
    }

    @Test
    public void codeLoginWithTheCodeThatIdentifySent() {
        AppLogic.INSTANCE.getLogic(PhoneCodeLogic.class).getPhoneCode("13800000002");
        Backends.idleUntil(() -> observer.codeSent != null);
        // This is the code the backend issued for that phone; null would mean none was sent.
        String code = backend.lastCode("13800000002");
        assertNotNull(code);

        logic().loginByCode("13800000002", code);
        Backends.idleUntil(() -> observer.result != null || observer.fail != null);

        assertNull(observer.fail);
        // The code login of 13800000002 resolves to user id 2.
        assertEquals(2, observer.result.getUserInfo().getId());
    }

    @Test
    public void codeLoginWithAWrongCodeFails() {
        // A code that was never issued must fail the same way a wrong password does.
        logic().loginByCode("13800000002", "000000x");
        Backends.idleUntil(() -> observer.result != null || observer.fail != null);

        assertNull(observer.result);
        assertEquals("登录失败", observer.fail);
    }
}
