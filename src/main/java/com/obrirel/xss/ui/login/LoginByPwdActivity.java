/*
 * Shows the password-login screen and routes three taps: back closes it, forget opens the
 * password-reset screen, and the code-login link opens the code login screen.
 */
package com.obrirel.xss.ui.login;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseActivity;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.QMUIStatusBarHelper;

public class LoginByPwdActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_by_pwd);
    inject(this);
    QMUIStatusBarHelper.setStatusBarLightMode(this);
  }

  @OnClick({R.id.rl_back, R.id.tv_login_code, R.id.tv_forget})
  public void onViewClick(View view) {
    // Only the ids in the OnClick list reach this switch. Any other id falls to default and does
    // nothing.
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.tv_forget:
        UIHelper.startForgetPwdActivity(LoginByPwdActivity.this);
        break;
      case R.id.tv_login_code:
        UIHelper.startLoginActivity(LoginByPwdActivity.this);
        break;
      default:
        break;
    }
  }
}
