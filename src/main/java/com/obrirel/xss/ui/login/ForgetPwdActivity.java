/*
 * Reads a mobile number, checks it, and then asks PhoneCodeLogic to send a phone code. The
 * countdown on the get-code label starts as soon as that request is issued. The back control
 * closes the screen.
 */
package com.obrirel.xss.ui.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseActivity;
import com.obrirel.xss.logic.PhoneCodeLogic;
import com.obrirel.xss.logic.callback.PhoneCodeCallback;
import com.obrirel.xss.utils.CountTimer;
import com.obrirel.xss.utils.QMUIStatusBarHelper;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.ValidatorUtils;

public class ForgetPwdActivity extends BaseActivity implements PhoneCodeCallback {

    @BindView(R.id.edt_mobile)
    EditText mEdtMobile;
    @BindView(R.id.edt_code)
    EditText mEdtCode;
    @BindView(R.id.tv_get_phone_code)
    TextView tvGetPhoneCode;

    private PhoneCodeLogic mPhoneCodeLogic;
    private CountTimer mCountTimer;
    private String mMobile;
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        inject(this);
        //设置状态栏的主题
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // The countdown is built with the get-code label and two colours read from resources. It
        // must exist before any click can reach onSendCheckNumber, which starts it.
        mCountTimer = new CountTimer(tvGetPhoneCode, ContextCompat.getColor(this, R.color.text_link_color), ContextCompat.getColor(this, R.color.text_link_disable));
        mPhoneCodeLogic = getLogic(PhoneCodeLogic.class);
    }

    @OnClick({R.id.rl_back, R.id.tv_get_phone_code, R.id.btn_save})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_get_phone_code:
                // The number is kept in mMobile because onSendCheckNumber takes no argument and
                // reads this field.
                mMobile = mEdtMobile.getText().toString();
                // ValidatorMobile shows its own toast when it fails, so a false result just ends
                // the click here.
                if (ValidatorMobile(mMobile)) {
                    onSendCheckNumber();
                }
                break;
        }
    }

    @Override
    public void onGetPhoneCode(String code) {

    }

    @Override
    public void onGetPhoneCodeFail(int errorCode) {

    }

    /**
     * 发送验证码请求
     */
    private void onSendCheckNumber() {
        Log.d("ForgetPassword", "IncomeBindAccountFragment::onSendCheckNumber");
        mPhoneCodeLogic.getPhoneCode(mMobile);
        // The countdown starts right after the request is issued, without waiting for either
        // PhoneCodeCallback method.
        mCountTimer.start();
    }

    /**
     * The checks run in order, emptiness first and then format. The first one that fails shows a
     * toast and returns false, so "" gets the empty-number message and never reaches isMobile.
     */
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
}
