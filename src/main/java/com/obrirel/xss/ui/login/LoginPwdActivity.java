/*
 * Logs a user in with a mobile number and password, then opens the main navigation screen.
 * onViewClicked validates the input, hashes the password, calls LoginLogic.login and shows a
 * progress dialog. The result arrives in onLoginSuccess or onLoginFail, which dismiss the dialog;
 * on success they store the token and user and clear the back stack. The same click handler also
 * opens the agreement pages, switches to code login and toggles password visibility. Back must be
 * pressed twice within two seconds to exit the app.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.base.ActivityLifecycleManager;
import com.obrirel.xss.base.BaseActivity;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.LoginLogic;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.logic.callback.LoginCallback;
import com.obrirel.xss.model.LoginResult;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.HtmlUtil;
import com.obrirel.xss.utils.MD5;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.QMUIStatusBarHelper;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.ValidatorUtils;

public class LoginPwdActivity extends BaseActivity implements LoginCallback.Login, IMyCallback.IModifyUserInfoCallback {
  private static final String TAG = "LoginPwdActivity";
  @BindView(R.id.edt_mobile)
  EditText mEdtMobile;
  @BindView(R.id.edt_code)
  EditText mEdtCode;
  @BindView(R.id.tv_agreement)
  TextView tvAgreement;
  @BindView(R.id.tv_privacy)
  TextView tvPrivacy;
  @BindView(R.id.iv_show_hidden)
  ImageView ivShowHidden;

  private LoginLogic mLoginLogic;
  private MyLogic mMyLogic;

  /**
   * Snapshots of the two input fields, taken at the last login tap.
   */
  private String mMobile;
  private String mCode;
  private LoadProgressDialog loadProgressDialog;
  /**
   * Set only by onLoginSuccess when it gets a non-null result. The modify-user-info callbacks read
   * it.
   */
  private LoginResult mLoginResult;
  private XssUserInfo mXssUserInfo;
  /**
   * Time of the last back press that showed the exit hint. Starting at 0 means the first press
   * always shows the hint.
   */
  private long exitTime = 0L;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_login_pwd);
    inject(this);
    QMUIStatusBarHelper.setStatusBarLightMode(this);

    mLoginLogic = getLogic(LoginLogic.class);
    mMyLogic = getLogic(MyLogic.class);
    mMyLogic.setContext(this);

    // The tip strings are parsed as HTML, so any markup in them renders as styled text.
    tvAgreement.setText(HtmlUtil.fromHtml(getString(R.string.login_tips)));
    tvPrivacy.setText(HtmlUtil.fromHtml(getString(R.string.privacy_tips)));

    // Permissions are requested as soon as the screen is created. The results only produce toasts
    // and never block login.
    checkRxPermissions();
    // Created here, before any click can reach the login branch that shows it.
    loadProgressDialog = new LoadProgressDialog(this, "登录中...", false);

  }

  @OnClick({R.id.btn_login, R.id.tv_login_code, R.id.tv_agreement, R.id.tv_privacy, R.id.iv_show_hidden})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_login:
        mMobile = mEdtMobile.getText().toString();
        mCode = mEdtCode.getText().toString();

        // The login request is sent only when validation passes, and the password is passed
        // through MD5.md5Password before it reaches login.
        if (ValidatorSubmit(mMobile, mCode)) {
          mLoginLogic.login(mMobile, MD5.md5Password(mCode));
          // Shown after the request is issued. Every callback path below dismisses it.
          loadProgressDialog.show();
        }
        break;
      case R.id.tv_login_code:
        UIHelper.startLoginActivity(LoginPwdActivity.this);
        break;
      case R.id.tv_agreement:
        // A random number is appended as the query string, so each open requests a different URL
        // and a cached page is less likely to be shown.
        UIHelper.startWebBrowser(LoginPwdActivity.this, "http://www.agreements.example/agreement/user.html?" + Math.random(), "用户协议", "");
        break;
      case R.id.tv_privacy:
        UIHelper.startWebBrowser(LoginPwdActivity.this, "http://www.agreements.example/agreement/privacy.html?" + Math.random(), "隐私政策", "");
        break;
      case R.id.iv_show_hidden:
        // Compares by identity with the shared singleton. Only a field currently masked by that
        // instance switches to plain text; any other method, including none, makes the tap mask
        // it.
        if (mEdtCode.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
          ivShowHidden.setBackgroundResource(R.mipmap.show);
          mEdtCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
          ivShowHidden.setBackgroundResource(R.mipmap.hidden);
          mEdtCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onLoginSuccess(LoginResult loginResult) {
    try {
      Log.d(TAG, "here onLoginSuccess");
      // A null result, null user info and any exception all lead to the same dismiss-and-toast
      // path.
      if (loginResult == null) {
        loadProgressDialog.dismiss();
        ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
      } else {
        mLoginResult = loginResult;
        mXssUserInfo = loginResult.getUserInfo();
        if (mXssUserInfo != null) {
          // The old token is removed before the new one is written.
          PreferenceUtils.remove("appToken");
          PreferenceUtils.setString("appToken", mLoginResult.getToken());
          AppUtils.saveCurrentUser(mXssUserInfo);
          loadProgressDialog.dismiss();
          // Only this path leaves the screen. The dialog is dismissed first.
          skipToNaviActivity();
        } else {
          loadProgressDialog.dismiss();
          ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
        }
      }
    } catch (Exception e) {
      loadProgressDialog.dismiss();
      ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
    }
  }

  @Override
  public void onLoginFail(String message) {
    Log.d(TAG, "here onLoginFail");
    loadProgressDialog.dismiss();
    ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
  }

  private void skipToNaviActivity() {
    Intent intent = new Intent(LoginPwdActivity.this, NaviActivity.class);
    // CLEAR_TOP removes the activities above an existing NaviActivity in the task instead of
    // stacking a second one.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    // Runs after startActivity, so the new screen has already been requested when the other
    // activities are finished.
    ActivityLifecycleManager.get().finishAllActivity();
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Example: a press at 10000 ms with exitTime 0 shows the hint and records 10000. A press at
      // 11500 (1500 ms later) exits the app, while a press at 12500 shows the hint again.
      if ((System.currentTimeMillis() - exitTime) > 2000) {
        ToastHelper.toastLongMessage("再按一次退出程序");
        exitTime = System.currentTimeMillis();
      } else {
        // Pending OkGo requests are cancelled before the app exits, so their callbacks do not run
        // against finished screens.
        OkGo.getInstance().cancelAll();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        ActivityLifecycleManager.get().appExit();
      }
      // Back is always consumed here, so the default finish never runs from this screen.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Checks in order (mobile empty, mobile format, password empty) and stops at the first failure,
   * so only one toast shows. Example: an empty mobile with an empty password reports only the
   * mobile error.
   */
  private boolean ValidatorSubmit(String mobile, String code) {
    boolean flag = true;
    if (ValidatorUtils.isEmpty(mobile)) {
      ToastHelper.toastLongMessage("手机号码不能为空");
      flag = false;
    } else {
      if (!ValidatorUtils.isMobile(mobile)) {
        ToastHelper.toastLongMessage("手机号码格式错误");
        flag = false;
      } else {
        if (ValidatorUtils.isEmpty(code)) {
          ToastHelper.toastLongMessage("手机验证码不能为空");
          flag = false;
        }
      }
    }
    return flag;
  }

  /**
   * Re-saves the user from the last login result, or reports an error when that result has no
   * user. An exception here, such as when no login has completed, also ends in the error toast.
   */
  @Override
  public void onModifyUserInfoSuccess(String s) {
    try {
      final XssUserInfo xssUserInfo = mLoginResult.getUserInfo();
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

  @Override
  public void onModifyUserInfoFailed(String message) {
    // This toast always shows. A second, error toast follows only when the stored login result has
    // no user info or cannot be read.
    ToastHelper.toastShortMessage("由于网络原因设置账号类型失败，请到\"我的\"重新设置");
    try {
      final XssUserInfo xssUserInfo = mLoginResult.getUserInfo();
      if (xssUserInfo == null) {
        loadProgressDialog.dismiss();
        ToastHelper.toastShortMessage("出错啦，请重新登录或联系平台客服");
      }
    } catch (Exception e) {
      loadProgressDialog.dismiss();
      ToastHelper.toastShortMessage("出错啦，请重新登录或联系平台客服");
    }
  }

  private void checkRxPermissions() {

    RxPermissions rxPermissions = new RxPermissions(this);
    // requestEachCombined emits one merged result for all four permissions instead of one result
    // per permission.
    rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        .subscribe(permission -> {
          // granted means all four were granted. shouldShowRequestPermissionRationale means at
          // least one was denied without "never ask again". Otherwise at least one is permanently
          // denied.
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
