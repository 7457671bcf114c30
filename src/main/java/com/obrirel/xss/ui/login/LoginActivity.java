/*
 * Login screen with two modes chosen by a checkbox: mobile number plus password, with the password
 * hashed by MD5.md5Password, or mobile number plus a phone code requested through PhoneCodeLogic.
 * Both logging in and requesting a code first check a stored agreement flag and show the agreement
 * dialog instead while the flag is not true. LoginLogic reports back through onLoginSuccess or
 * onLoginFail. Success stores the token and user, opens NaviActivity and finishes the other
 * activities. Pressing back twice within two seconds cancels OkGo requests and exits the app.
 */
package com.obrirel.xss.ui.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.base.ActivityLifecycleManager;
import com.obrirel.xss.base.BaseActivity;
import com.obrirel.xss.dialog.AgreementDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.LoginLogic;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.PhoneCodeLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.logic.callback.LoginCallback;
import com.obrirel.xss.logic.callback.PhoneCodeCallback;
import com.obrirel.xss.model.LoginResult;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.CountTimer;
import com.obrirel.xss.utils.HtmlUtil;
import com.obrirel.xss.utils.MD5;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.QMUIStatusBarHelper;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.ValidatorUtils;

public class LoginActivity extends BaseActivity implements LoginCallback.Login, PhoneCodeCallback, IMyCallback.IModifyUserInfoCallback {

    private final static String TAG = "LoginActivity";
    @BindView(R.id.edt_mobile)
    EditText mEdtMobile;
    @BindView(R.id.edt_code)
    EditText mEdtCode;
    @BindView(R.id.edt_mobile_pwd)
    EditText mEdtMobilePwd;
    @BindView(R.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R.id.iv_show_hidden)
    ImageView ivShowHidden;

    @BindView(R.id.tv_get_code)
    TextView tvGetPhoneCode;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_login_type)
    CheckBox cbIsPwd;
    @BindView(R.id.rl_login_pwd)
    RelativeLayout rlLoginPwd;
    @BindView(R.id.rl_login_code)
    RelativeLayout rlLoginCode;
    @BindView(R.id.rl_tips_pwd)
    RelativeLayout rlTipsPwd;
    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;

    private LoginLogic mLoginLogic;
    private PhoneCodeLogic mPhoneCodeLogic;
    private MyLogic mMyLogic;

    private CountTimer mCountTimer;
    private String mMobile;
    private String mCode;
    /**
     * Shown after each login call is issued, and dismissed on every failure path and before
     * navigating on success.
     */
    private LoadProgressDialog loadProgressDialog;

    private XssUserInfo mXssUserInfo;
    /**
     * Set only in onLoginSuccess. The modify-user-info callbacks read it, so if they run while it
     * is null the call throws and their catch blocks show the error toast.
     */
    private LoginResult mLoginResult;
    private int mIsPwd = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        inject(this);
        //设置状态栏的主题
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // The countdown drives the get-code label between the link and disabled colours. It is
        // cancelled in onDestroy.
        mCountTimer = new CountTimer(tvGetPhoneCode, ContextCompat.getColor(this, R.color.text_link_color), ContextCompat.getColor(this, R.color.text_link_disable));
        mLoginLogic = getLogic(LoginLogic.class);
        mPhoneCodeLogic = getLogic(PhoneCodeLogic.class);
        mMyLogic = getLogic(MyLogic.class);
        // MyLogic is given this activity as its context right after it is obtained.
        mMyLogic.setContext(this);

        // The tip strings are resources parsed as HTML, so they show as styled text rather than
        // raw markup.
        tvAgreement.setText(HtmlUtil.fromHtml(getString(R.string.login_tips)));
        tvPrivacy.setText(HtmlUtil.fromHtml(getString(R.string.privacy_tips)));

        // Permissions are requested again every time this screen is created.
        checkRxPermissions();

        loadProgressDialog = new LoadProgressDialog(this, "登录中...", false);

        // Checked means password mode: the password row and its tips are shown, and the code row
        // and its tips are hidden. The label then offers the other mode.
        cbIsPwd.setChecked(true);
        cbIsPwd.setText("[注册]快捷登录");
        rlLoginPwd.setVisibility(View.VISIBLE);
        rlTipsPwd.setVisibility(View.VISIBLE);
        rlLoginCode.setVisibility(View.GONE);
        rlTips.setVisibility(View.GONE);

        // 未同意时弹出 协议和隐私政策 弹框
        boolean isAppAgreement = (boolean) PreferenceUtils.getBoolean("app_agreement_flag", false);
        // The flag defaults to false, so on a first launch the dialog always appears.
        if (!isAppAgreement) {
            showAgreementDialog();
        }
    }

    /**
     * 显示 隐私政策及使用条款 弹框
     */
    private void showAgreementDialog() {
        // Each link opens the static server page with Math.random() appended as the query, for
        // example user.html?0.42…, so each opening uses a distinct URL.
        AgreementDialog.Builder agreementDialogBuilder = new AgreementDialog.Builder()
                .setTitle("校省事隐私政策")
                .setMessage("亲爱的用户，本提示告诉您，校省事App关于《用户协议》和《隐私政策》的约定和规范。请您仔细阅读，在需要时，根据相关文本的指引，做出您认为适当的选择。")
                .setPositiveText("同意")
                .setNegativeText("不同意")
                .setDialogListener(new AgreementDialog.Builder.AgreementDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int id) {
                        //同意
                        PreferenceUtils.setBoolean("app_agreement_flag", true);
                    }

                    @Override
                    public void onNegativeButtonClicked(int id) {
                        //不同意
                        PreferenceUtils.setBoolean("app_agreement_flag", false);
                    }

                    @Override
                    public void onAgreementButtonClicked(int id) {
                        //用户协议
                        UIHelper.startWebBrowser(LoginActivity.this.getContext(),  AppConfig.getStaticServer() + "agreement/user.html" + "?" + Math.random(), "用户协议", "");
                    }

                    @Override
                    public void onPrivacyButtonClicked(int id) {
                        //隐私政策
                        UIHelper.startWebBrowser(LoginActivity.this.getContext(),  AppConfig.getStaticServer() + "agreement/privacy.html" + "?" + Math.random(), "隐私政策", "");
                    }
                });

        agreementDialogBuilder.build().show(this);
    }

    @OnClick({R.id.tv_login_type, R.id.btn_login, R.id.iv_show_hidden, R.id.tv_get_code, R.id.tv_agreement, R.id.tv_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new mode. Going from unchecked to checked therefore lays out the password rows.
            // The setChecked calls only repeat the state it already has.
            case R.id.tv_login_type:
                if (cbIsPwd.isChecked()) {
                    cbIsPwd.setChecked(true);
                    cbIsPwd.setText("[注册]快捷登录");
                    rlLoginPwd.setVisibility(View.VISIBLE);
                    rlTipsPwd.setVisibility(View.VISIBLE);
                    rlLoginCode.setVisibility(View.GONE);
                    rlTips.setVisibility(View.GONE);
                } else {
                    cbIsPwd.setChecked(false);
                    cbIsPwd.setText("密码登录");
                    rlLoginPwd.setVisibility(View.GONE);
                    rlTipsPwd.setVisibility(View.GONE);
                    rlLoginCode.setVisibility(View.VISIBLE);
                    rlTips.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_login:
                boolean isAgreement = (boolean) PreferenceUtils.getBoolean("app_agreement_flag", false);
                // 如果没有点击 “同意”，先主动去点击同意
                if (!isAgreement) {
                    showAgreementDialog();
                    break;
                }
                // In password mode mCode holds the password typed in the password row, and it is
                // hashed before being passed to login.
                if (cbIsPwd.isChecked()) {
                    mMobile = mEdtMobilePwd.getText().toString();
                    mCode = mEdtPwd.getText().toString();
                    if (ValidatorSubmit(mMobile, mCode)) {
                        mLoginLogic.login(mMobile, MD5.md5Password(mCode));
                        loadProgressDialog.show();
                    }
                } else {
                    // Code mode reads the other pair of fields. The phone code is passed as typed,
                    // without hashing.
                    mMobile = mEdtMobile.getText().toString();
                    mCode = mEdtCode.getText().toString();
                    if (ValidatorSubmit(mMobile, mCode)) {
                        mLoginLogic.loginByCode(mMobile, mCode);
                        loadProgressDialog.show();
                    }
                }
                break;
            case R.id.iv_show_hidden:
                // The check compares by reference with the shared masking instance. Only a field
                // masked by that exact instance switches to shown; any other state switches to
                // masked.
                if (mEdtPwd.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    ivShowHidden.setBackgroundResource(R.mipmap.show);
                    mEdtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                } else {
                    ivShowHidden.setBackgroundResource(R.mipmap.hidden);
                    mEdtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                }
                break;
            case R.id.tv_get_code:
                boolean isAgreementCode = (boolean) PreferenceUtils.getBoolean("app_agreement_flag", false);
                // 如果没有点击 “同意”，先主动去点击同意
                if (!isAgreementCode) {
                    showAgreementDialog();
                    break;
                }
                // The code request always uses the code-mode number field, whichever mode is
                // showing.
                mMobile = mEdtMobile.getText().toString();
                if (ValidatorMobile(mMobile)) {
                    onSendCheckNumber();
                }
                break;
            case R.id.tv_agreement:
                // 用户协议
                UIHelper.startWebBrowser(LoginActivity.this,  AppConfig.getStaticServer() + "agreement/user.html" + "?" + Math.random(), "用户协议", "");
                break;
            case R.id.tv_privacy:
                // 隐私政策
                UIHelper.startWebBrowser(LoginActivity.this,  AppConfig.getStaticServer() + "agreement/privacy.html" + "?" + Math.random(), "隐私政策", "");
                break;

        }
    }

    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        try {
            Log.d(TAG, "here onLoginSuccess");
            // Every failure path, including a missing user and any exception, dismisses the dialog
            // and shows the same toast.
            if (loginResult != null) {
                mLoginResult = loginResult;
                mXssUserInfo = loginResult.getUserInfo();
                if (mXssUserInfo != null) {
                    // 保存appToken
                    PreferenceUtils.remove("appToken");  // 先清除，再保存
                    PreferenceUtils.setString("appToken", mLoginResult.getToken());
                    // The user is saved before the dialog is dismissed and navigation starts.
                    AppUtils.saveCurrentUser(mXssUserInfo);
                    loadProgressDialog.dismiss();
                    skipToNaviActivity();
                } else {
                    loadProgressDialog.dismiss();
                    ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
                }
            } else {
                loadProgressDialog.dismiss();
                ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
            }
        } catch (Exception e) {
            loadProgressDialog.dismiss();
            ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
        }
    }

    /**
     * Saves the user again from mLoginResult. On that path the dialog is left as it is; only a
     * missing user or an exception dismisses it and shows a toast.
     */
    @Override
    public void onModifyUserInfoSuccess(String userType) {
        try {
            XssUserInfo xssUserInfo = mLoginResult.getUserInfo();
            if (xssUserInfo != null) {
                AppUtils.saveCurrentUser(xssUserInfo);
            } else {
                loadProgressDialog.dismiss();
                ToastHelper.toastShortMessage("出错啦，请重新登录或联系平台客服");
            }
        } catch (Exception e) {
            loadProgressDialog.dismiss();
            ToastHelper.toastShortMessage("出错啦，请重新登录或联系平台客服");
        }
    }

    /**
     * The account-type toast is always shown first. A second error toast follows only if the
     * stored user is missing or reading it throws.
     */
    @Override
    public void onModifyUserInfoFailed(String message) {
        // 保存失败时通知用户重新设置
        ToastHelper.toastShortMessage("由于网络原因设置账号类型失败，请到\"我的\"重新设置");

        try {
            if (mLoginResult.getUserInfo() == null) {
                loadProgressDialog.dismiss();
                ToastHelper.toastShortMessage("出错啦，请重新登录或联系平台客服");
            }
        } catch (Exception e) {
            loadProgressDialog.dismiss();
            ToastHelper.toastShortMessage("出错啦，请重新登录或联系平台客服");
        }
    }

    @Override
    public void onLoginFail(String code) {
        Log.d(TAG, "here onLoginFail");
        loadProgressDialog.dismiss();
        ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
    }

    @Override
    public void onGetPhoneCode(String code) {
        ToastHelper.toastShortMessage("验证码已发送至手机");
    }

    @Override
    public void onGetPhoneCodeFail(int errorCode) {
        ToastHelper.toastShortMessage("获取验证码失败");
    }

    /**
     * The request is issued before the countdown starts. The null check keeps the request going
     * even if the timer is absent.
     */
    private void onSendCheckNumber() {
        Log.d(TAG, "LoginActivity::onSendCheckNumber");
        mPhoneCodeLogic.getPhoneCode(mMobile);
        if (mCountTimer != null) {
            mCountTimer.start();
        }
    }

    /**
     * The countdown is cancelled so it stops running against this screen's label once the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
        super.onDestroy();
    }

    private void skipToNaviActivity() {
        Intent intent = new Intent(this, NaviActivity.class);
        // NaviActivity is started first and finishAllActivity runs afterwards. The transition
        // override follows startActivity directly so that it applies to this switch.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //跳转到NaviActivity，通过FLAG_ACTIVITY_CLEAR_TOP将当前activity上层的activity销毁掉
        startActivity(intent);

        // 弹出层效果   Activity 类方法
        // 参数1：要打开的activity，的动画
        // 参数2：要关闭当前的 Activity 动画
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        ActivityLifecycleManager.get().finishAllActivity();
    }

    // 定义退出界面使用
    private long exitTime = 0;

    /**
     * exitTime starts at 0, so the first back press always toasts and records the time. A second
     * press at t+1500 ms exits, while one at t+2500 ms toasts again and resets the time. Returning
     * true consumes the key, so a single press never closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 两次点击退出，不相当于finish，这里直接两次点击退出了 程序
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastHelper.toastLongMessage("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else { 
                // 退出程序，需要先调用app的网络请求OkGo框架退出功能
                OkGo.getInstance().cancelAll();

                // 弹出层效果   Activity 类方法
                // 参数1：要打开的activity，的动画
                // 参数2：要关闭当前的 Activity 动画
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
//全部退出
                ActivityLifecycleManager.get().appExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private boolean ValidatorMobile(String mobile) {
        if (ValidatorUtils.isEmpty(mobile)) {
            ToastHelper.toastLongMessage("手机号码不能为空");
            return false;
        }
        if (!ValidatorUtils.isMobile(mobile)) {
            ToastHelper.toastLongMessage("手机号码格式错误");
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: number empty, number format, then the second value. The message for an
     * empty second value depends on the mode, so an empty password in password mode shows the
     * password message.
     */
    private boolean ValidatorSubmit(String mobile, String code) {
        if (ValidatorUtils.isEmpty(mobile)) {
            ToastHelper.toastLongMessage("手机号码不能为空");
            return false;
        }
        if (!ValidatorUtils.isMobile(mobile)) {
            ToastHelper.toastLongMessage("手机号码格式错误");
            return false;
        }
        if (ValidatorUtils.isEmpty(code)) {
            if (cbIsPwd.isChecked()) {
                ToastHelper.toastLongMessage("密码不能为空");
            } else {
                ToastHelper.toastLongMessage("验证码不能为空");
            }
            return false;
        }
        return true;
    }

    /**
     * requestEachCombined emits one combined result for all four permissions. granted is true only
     * if every one was granted. shouldShowRequestPermissionRationale is true if any denied
     * permission can still be asked for; otherwise at least one was denied with "never ask again".
     */
    private void checkRxPermissions() {
        new RxPermissions(this).requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 用户已经同意该权限
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        ToastHelper.toastLongMessage("未全部授权，部分功能可能无法使用！");
                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        ToastHelper.toastLongMessage("部分功能无法使用，请设置相关权限！");
                    }
                });
    }

}
