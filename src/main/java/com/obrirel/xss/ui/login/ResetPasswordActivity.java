/*
 * Lets the signed-in user change their password. The modify button reads the three text fields and
 * checks them locally. If they pass, the new and old passwords are MD5-hashed and sent with the
 * user id through MyLogic.resetPassword. The result comes back through the IResetPassword
 * callbacks. A failure only shows its message. Success logs out, disables every enabled chat
 * account held by the connection service, and returns to the login screen while the lifecycle
 * manager finishes the tracked activities.
 */
package com.obrirel.xss.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.base.ActivityLifecycleManager;
import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.ui.XmppActivity;
import com.obrirel.xss.logic.LoginLogic;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.MD5;
import com.obrirel.xss.utils.QMUIStatusBarHelper;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordActivity extends XmppActivity implements IMyCallback.IResetPassword {
    @BindView(R.id.edt_old_password)
    EditText mEdtOldPassword;
    @BindView(R.id.edt_new_pwd)
    EditText mEdtPassword;
    @BindView(R.id.edt_confirm_pwd)
    EditText mEdtConfirmPassword;
    private MyLogic mMyLogic;

    @Override
    protected void refreshUiReal() {
    }

    @Override
    protected void onBackendConnected() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        inject(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // This logic object is the one every later modify click sends the reset request through.
        mMyLogic = getLogic(MyLogic.class);
    }


    @OnClick({R.id.rl_back, R.id.btn_modify})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_modify:
                String oldPwd = mEdtOldPassword.getText().toString();
                String pwd = mEdtPassword.getText().toString();
                String confirmPwd = mEdtConfirmPassword.getText().toString();
                // Nothing is sent unless all input checks pass. If no current user is stored, the
                // click does nothing at all and shows no message. Both passwords are hashed the
                // same way, and the new one is passed before the old one.
                if (validatorInput(oldPwd, pwd, confirmPwd)) {
                    XssUserInfo user = AppUtils.getCurrentUser();
                    if (user != null)
                        mMyLogic.resetPassword(user.getId(), MD5.md5Password(pwd),MD5.md5Password(oldPwd));
                }
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears: empty
     * old, empty new, empty confirm, then mismatch. The comparison is exact, so new "abc" with
     * confirm "abc " fails on the trailing space. The old password is never compared with the new
     * one here.
     */
    private boolean validatorInput(String oldPwd, String pwd, String confirmPwd) {
        if (ValidatorUtils.isEmpty(oldPwd)) {
            ToastHelper.toastLongMessage("旧密码不能为空");
            return false;
        } else if (ValidatorUtils.isEmpty(pwd)) {
            ToastHelper.toastLongMessage("新密码不能为空");
            return false;
        } else if (ValidatorUtils.isEmpty(confirmPwd)) {
            ToastHelper.toastLongMessage("确认密码不能为空");
            return false;
        } else if (!pwd.equals(confirmPwd)) {
            ToastHelper.toastLongMessage("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    @Override
    public void onResetSuccess(String msg) {
        ToastHelper.toastShortMessage(msg);
        getLogic(LoginLogic.class).logout();
        disableAllAccounts();
        skipToLoginActivity();
    }

    @Override
    public void onResetFail(String message) {
        ToastHelper.toastShortMessage(message);
    }

    /**
     * Enabled accounts are first copied into a separate list and only then disabled, so updating
     * an account never changes the list being iterated. Accounts that are already disabled are
     * left untouched.
     */
    private void disableAllAccounts() {
        List<Account> accounts1 = new ArrayList<>();
        accounts1.addAll(xmppConnectionService.getAccounts());
        final List<Account> accounts2 = new ArrayList<>();
        synchronized (accounts1) {
            for (Account account : accounts1) {
                if (account.isEnabled()) {
                    accounts2.add(account);
                }
            }
        }
        for (Account account : accounts2) {
            disableAccount(account);
        }
    }

    private void disableAccount(Account account) {
        // option 1: account disabled
        account.setOption(1, true);
        // If updateAccount reports false, the option stays set on the local object and a failure
        // toast is shown. The loop in disableAllAccounts then carries on with the next account.
        if (!xmppConnectionService.updateAccount(account)) {
            Toast.makeText(this, R.string.unable_to_update_account, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * CLEAR_TOP drops any activities above an existing login screen in the task. finishAllActivity
     * then asks the lifecycle manager to close the activities it tracks.
     */
    private void skipToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        //执行一个在xml文件中定义的动画
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        ActivityLifecycleManager.get().finishAllActivity();
    }
}
