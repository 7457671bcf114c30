/*
 * Sends login, code-login, key-login and "not new" requests through OkGo and reports login
 * outcomes to the LoginCallback.Login observer obtained from NotificationCenter; logout clears
 * stored preference keys. Each request method returns at once, and the outcome arrives later in
 * its anonymous JsonCallback. The loginres field is the only state kept on the object, and only
 * the key-login success path and logout change it. Every request is tagged with this object, so
 * OkGo can cancel them together by that tag.
 */
package com.obrirel.xss.logic;

import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.LoginCallback;
import com.obrirel.xss.model.LoginResult;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.DeviceIDUtil;
import com.obrirel.xss.utils.JsonUtils;
import com.obrirel.xss.utils.PreferenceUtils;

/**
 * 登录模块的处理逻辑
 */
public class LoginLogic extends BaseLogic {

    private static final String TAG = LoginLogic.class.getSimpleName();

    /**
     * Values held in loginres; a new instance starts as LOGOUT.
     */
    public enum LOGINRES {
        LOGIN_SUCCESS, LOGIN_FAILED, LOGOUT
    }

    /**
     * Set to LOGIN_SUCCESS only after a key-login reply with a body, and back to LOGOUT by logout;
     * login and loginByCode leave it unchanged.
     */
    private LOGINRES loginres = LOGINRES.LOGOUT;


    @Override
    public void init() {

    }

    /**
     * Reads the stored "session" JSON and parses it into a LoginResult; an empty or absent value
     * skips parsing, and no request is sent and no observer is notified here.
     */
    public void autoLogin() {
        Log.d(TAG, "LoginLogic::autoLogin");
        try {
            String loginInfo = PreferenceUtils.getString("session", "");
            if (!TextUtils.isEmpty(loginInfo)) {
                LoginResult loginInfoData = JsonUtils.JsonToObject(loginInfo, LoginResult.class);
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so the log call
            // always gets a string; the failure is not rethrown.
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    @SuppressWarnings("unused")
    private void checkAutoLogin(String token, long userId) {
        // Posts the given key, the user id as a decimal string and the device id to the key-login
        // endpoint.
        OkGo.<BaseCodeJson<LoginResult>>post(getUrl("user/keylogin"))
                .tag(this)
                .params("_key", token)
                .params("user_id", String.valueOf(userId))
                .params("device_id", DeviceIDUtil.getDeviceId())
                .execute(new JsonCallback<BaseCodeJson<LoginResult>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<LoginResult>> response) {
                        final BaseCodeJson<LoginResult> res = response.body();
                        // A reply without a body ends here silently, so neither success nor
                        // failure is reported.
                        if (null == res) {
                            return;
                        }
                        LoginResult item = res.getResult();
                        // The observer is called before loginres is changed.
                        NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class).onLoginSuccess(item);
                        loginres = LOGINRES.LOGIN_SUCCESS;
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<LoginResult>> response) {
                        // The parent error handling runs first, then the observer gets the same
                        // fixed failure message whatever the cause.
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class).onLoginFail("登录失败");
                    }
                });
    }

    /**
     * Posts phone and password with the sign and app-type headers; the reply comes back later
     * through the callback below.
     */
    public void login(String account, String pwd) {
        OkGo.<BaseCodeJson<LoginResult>>post(getUrl("login"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .params("phone", account)
                .params("password", pwd)
                .execute(new JsonCallback<BaseCodeJson<LoginResult>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<LoginResult>> response) {
                        final BaseCodeJson<LoginResult> res = response.body();
                        // A missing body or a missing result returns without any observer call, so
                        // a caller waiting for success or failure hears nothing in that case.
                        if (null == res) {
                            return;
                        }
                        LoginResult item = res.getResult();
                        if (null == item) return;
                        NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class).onLoginSuccess(item);
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<LoginResult>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class).onLoginFail("登录失败");
                    }
                });
    }

    /**
     * Uses the same endpoint and headers as login; only the second form field differs, sending
     * code under "code" instead of a password.
     */
    public void loginByCode(String phone, String code) {
        OkGo.<BaseCodeJson<LoginResult>>post(getUrl("login"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .params("phone", phone)
                .params("code", code)
                .execute(new JsonCallback<BaseCodeJson<LoginResult>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<LoginResult>> response) {
                        final BaseCodeJson<LoginResult> res = response.body();
                        if (null == res) {
                            return;
                        }
                        LoginResult item = res.getResult();
                        if (null == item) return;
                        NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class).onLoginSuccess(item);
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<LoginResult>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(LoginCallback.Login.class).onLoginFail("登录失败");
                    }
                });
    }

    /**
     * Marks a record as not new for the given class and student, sending the stored appToken, or
     * an empty string when none is saved; the outcome is only logged.
     */
    public void setNotNew(int id, int classId, int stuId) {
        OkGo.<BaseCodeJson<String>>post(getUrl("user/set_not_new"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("id", id)
                .params("class_id", classId)
                .params("stu_id", stuId)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        Log.d(TAG, "setNotNew onSuccess");
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        Log.d(TAG, "setNotNew onError");
                    }
                });
    }

    public void logout() {
        try {
            Log.d(TAG, "LoginLogic::logout");
            // The state is reset before the preference removals, so it stays LOGOUT even if one of
            // them throws into the catch below.
            loginres = LOGINRES.LOGOUT;
            PreferenceUtils.remove("appToken");
            PreferenceUtils.remove("appSession");
            PreferenceUtils.remove("current_class");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
