/*
 * Shows a splash layout full-screen, then after a short delay decides where to send the user. With
 * no saved session it clears the stored token, session and current class and opens LoginActivity.
 * Otherwise it posts the saved token to the check_token endpoint and opens NaviActivity only when
 * the reply's result is "true", ignoring case; any other reply or an error takes the
 * clearing-and-login path. Either route then finishes the tracked activities, and the back key is
 * swallowed while the splash shows.
 */
package com.obrirel.xss;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.base.ActivityLifecycleManager;
import com.obrirel.xss.base.BaseActivity;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.ui.login.LoginActivity;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.PreferenceUtils;

public class SplashActivity extends BaseActivity {
    private final static String TAG = "SplashActivity";

    /**
     * Delay in milliseconds before the session check runs, applied through postDelayed on
     * mFlashView.
     */
    private static final int SPLASH_TIME = 500;

    private Account mAccount;

    private View mFlashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        mFlashView = findViewById(R.id.flash_view);
        handleData();
    }

    private void handleData() {
        // Posting on the view runs the check on the main thread after SPLASH_TIME, so the layout
        // is shown first.
        mFlashView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String appSession = PreferenceUtils.getString("appSession", "");
                // A missing session counts as logged out even if a token is stored, so all three
                // saved values are cleared before going to login.
                if (appSession == null || TextUtils.isEmpty(appSession)) {
                    PreferenceUtils.remove("appToken");
                    PreferenceUtils.remove("appSession");
                    PreferenceUtils.remove("current_class");
                    skipToLoginActivity();
                } else {
                    doCheckToken();
                }
            }
        }, SPLASH_TIME);
    }

    private void doCheckToken() {
        try {
            String token = PreferenceUtils.getString("appToken", "");
            // The token is sent both as a header and as a form parameter; tag(this) groups the
            // request under this activity.
            OkGo
                    .<BaseCodeJson<String>>post(AppConfig.getHttpUriBuilder().encodedPath("public/api/v1/check_token").toString())
                    .tag(this)
                    .headers("sign", "1")
                    .headers("app-type", "android")
                    .headers("token", token)
                    .params("token", token)
                    .execute(new JsonCallback<BaseCodeJson<String>>() {
                        @Override
                        public void onSuccess(Response<BaseCodeJson<String>> response) {
                            BaseCodeJson<String> baseCodeJson = response.body();
                            if (baseCodeJson != null) {
                                String result = baseCodeJson.getResult();
                                if (!TextUtils.isEmpty(result)) {
                                    // Any result other than "true" in any letter case, for example
                                    // "false" or "1", is treated as an invalid token.
                                    if (result.equalsIgnoreCase("true")) {
                                        skipToNaviActivity();
                                    } else {
                                        PreferenceUtils.remove("appToken");
                                        PreferenceUtils.remove("appSession");
                                        PreferenceUtils.remove("current_class");
                                        skipToLoginActivity();
                                    }
                                } else {
                                    PreferenceUtils.remove("appToken");
                                    PreferenceUtils.remove("appSession");
                                    PreferenceUtils.remove("current_class");
                                    skipToLoginActivity();
                                }
                            } else {
                                PreferenceUtils.remove("appToken");
                                PreferenceUtils.remove("appSession");
                                PreferenceUtils.remove("current_class");
                                skipToLoginActivity();
                            }
                        }

                        // A failed request also clears the saved values and goes to login.
                        @Override
                        public void onError(Response<BaseCodeJson<String>> response) {
                            super.onError(response);
                            PreferenceUtils.remove("appToken");
                            PreferenceUtils.remove("appSession");
                            PreferenceUtils.remove("current_class");
                            skipToLoginActivity();
                        }
                    });
        } catch (Exception e) {
            // If building or sending the request throws, the saved values are cleared but no
            // screen is opened, so the splash stays up.
            PreferenceUtils.remove("appToken");
            PreferenceUtils.remove("appSession");
            PreferenceUtils.remove("current_class");
            e.printStackTrace();
        }
    }

    private void skipToNaviActivity() {
        Intent intent = new Intent(SplashActivity.this, NaviActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Called after startActivity, so the next screen is already launched when the tracked
        // activities are finished.
        ActivityLifecycleManager.get().finishAllActivity();
    }

    private void skipToLoginActivity() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        ActivityLifecycleManager.get().finishAllActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the user can't leave the splash before routing
        // completes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
