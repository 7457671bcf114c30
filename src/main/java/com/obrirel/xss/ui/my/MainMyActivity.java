/*
 * Shows the user's profile screen. It loads the avatar and nickname, adjusts the role-switch label
 * to the current class, and reads system settings to set the push checkbox. Clicks either open
 * other screens or act directly: toggling push, checking for updates and logging out. Logout calls
 * LoginLogic.logout, disables every enabled XMPP account through the bound connection service
 * (retrying on a one-second delay while the service is unbound), then restarts at LoginActivity
 * and finishes all activities. Both setting-change callbacks re-read settings from MyLogic so the
 * checkbox follows the stored value.
 */
package com.obrirel.xss.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.ActivityLifecycleManager;
import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.ui.XmppActivity;
import com.obrirel.xss.logic.LoginLogic;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.SchoolLogic;
import com.obrirel.xss.logic.UpdateLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.logic.callback.UpdateCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.SettingBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.ui.login.LoginActivity;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainMyActivity extends XmppActivity implements IMyCallback.ISettingCallback, IMyCallback.IModifySettingCallback,
        IClassCallback.IUserInfoChangeCallback, UpdateCallback.settingCheckResult {

    private static final String TAG = MainMyActivity.class.getSimpleName();

    @BindView(R.id.tv_bar_title)
    TextView mTvTitleBar;

    @BindView(R.id.iv_avatar)
    ImageView mUserAvatar;

    @BindView(R.id.cb_push)
    CheckBox cbPush;

    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;

    @BindView(R.id.rl_switch_stu)
    RelativeLayout rlSwitchStu;

    @BindView(R.id.tv_school_name)
    TextView mTvSchoolName;

    @BindView(R.id.tv_switch_stu)
    TextView tvSwitchHint;

    @BindView(R.id.v_split)
    View vSplit;

    private XssUserInfo mUserInfo;
    private ClassBean mClassBean;

    private MyLogic mMyLogic;
    private SchoolLogic mSchoolLogic;
    private String mSchoolName = "";

    /**
     * Null until onGetSettingSuccess runs. It is handed as-is to the system-settings screen, which
     * can therefore receive null if the fetch has not returned.
     */
    private SettingBean mSettingBean;
    private int mRetryLogin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_my);
        inject(this);
        initView();
    }

    private void initView() {
        try {
            mTvTitleBar.setText("我的");
            mUserInfo = AppUtils.getCurrentUser();
            mMyLogic = getLogic(MyLogic.class);
            // Starts the asynchronous settings fetch. The result arrives in onGetSettingSuccess,
            // which sets the push checkbox.
            mMyLogic.getSysSetting();
            mSchoolLogic = getLogic(SchoolLogic.class);

            if (null != mUserInfo) {
                String thumbnail = mUserInfo.getImage();//获取头像路径
                if (!TextUtils.isEmpty(thumbnail)) {
                    RequestOptions options = new RequestOptions().centerCrop()
                            .error(R.mipmap.ic_img_load_error)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(80));

                    // Absolute URLs are loaded directly. Other paths have backslashes turned into
                    // forward slashes and are prefixed with the upload server, so a path like
                    // a\b.jpg becomes the upload server followed by a/b.jpg.
                    if (thumbnail.startsWith("http")) {
                        ImageLoader.LoadImage(this, thumbnail, mUserAvatar, options);
                    } else {
                        String strReplace = thumbnail.replace("\\", "/");
                        ImageLoader.LoadImage(this, AppConfig.getUploadServer() + strReplace, mUserAvatar, options);
                    }
                }
                mTvNickName.setText(mUserInfo.getUsername());
            }

            mClassBean = AppUtils.getCurrentClass();
            if (null != mClassBean) {
                // A user_type of 1 gets the label that mentions classes, any other type gets the
                // plain role-switch label, and having no current class offers joining or creating
                // one.
                if (1 == mClassBean.getUser_type()) {
                    tvSwitchHint.setText("切换角色（班级）");
                } else {
                    tvSwitchHint.setText("切换角色");
                }
            } else {
                tvSwitchHint.setText("加入（创建）班级");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_back, R.id.rl_my_collected, R.id.rl_edit, R.id.rl_sys_setting, R.id.rl_question, R.id.rl_sys_notice, R.id.rl_feedback, R.id.rl_sign_up, R.id.btn_exit, R.id.rl_switch_stu, R.id.rl_update, R.id.cb_push})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_edit:
                UIHelper.startMyProfileFragment(getContext(), mSchoolName);//我的
                break;
            case R.id.rl_my_collected:
                UIHelper.startMyCollectedFragment(getContext());
                break;
            case R.id.rl_feedback:
                UIHelper.startFeedbackoFragment(getContext());
                break;
            case R.id.rl_question:
                // The random number is appended as a query string, so the URL differs each time
                // the page is opened.
                String questionUrl = AppConfig.getStaticServer() + "/agreement/question.html?" + Math.random();
                UIHelper.startWebBrowser(getContext(), questionUrl, "常见问题", "");
                break;
            case R.id.rl_sign_up:
                UIHelper.startAccountFragment(getContext());
                break;
            case R.id.rl_sys_setting:
                UIHelper.startSysSettinFragment(getContext(), mSettingBean);
                break;
            case R.id.rl_sys_notice:
                UIHelper.startSysNoticeFragment(getContext());
                break;
            case R.id.rl_switch_stu:
                UIHelper.startMyAllClassStuActivity(this);
                break;
            case R.id.rl_update:
                UpdateLogic updateLogic = getLogic(UpdateLogic.class);
                updateLogic.setContext(getContext());
                updateLogic.userCheckUpdate();
                break;
            case R.id.cb_push:
                // The CheckBox has already toggled when the click arrives, so isChecked is the
                // state the user wants, sent as 1 for on and 0 for off.
                if (cbPush.isChecked()) {
                    mMyLogic.setIsPushSwitch(1);//开启 推送
                } else {
                    mMyLogic.setIsPushSwitch(0);//关闭 推送
                }
                break;
            case R.id.btn_exit:
                Toast.makeText(getContext(), "退出登录", Toast.LENGTH_SHORT).show();
                LoginLogic loginLogic = getLogic(LoginLogic.class);
                // Server logout comes first, then the XMPP accounts are disabled, and only then
                // does the app navigate away. Any delayed retry from disableAllAccounts is posted
                // on a Handler and can still run after the activities are finished.
                loginLogic.logout();
                disableAllAccounts();
                skipToLoginActivity();
                break;
            default:
                break;
        }

    }

    /**
     * 注销处理
     */
    private void handleDisableAccount() {
        try {
            // Created on the calling thread, which here is the UI thread, so the retry also runs
            // there.
            Handler handler = new Handler();
            handler.postDelayed(                   //延时一秒后重试注销
                    new Runnable() {
                        public void run() {
                            disableAllAccounts();
                        }

                    }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts consecutive attempts made while the service is unbound, and is reset to 0 once it is
     * bound. Starting from 0, calls at counts 0 to 4 each schedule a retry, and the call at count
     * 5 schedules none. That gives at most six attempts in total.
     */
    private int mRetry = 0;

    /**
     * 注销当前所有账户
     */
    private void disableAllAccounts() {
        try {
            if (!xmppConnectionServiceBound) {
                if (mRetry < 5) {
                    handleDisableAccount();
                }
                mRetry++;
                Log.d(TAG, "xmppConnectionService未准备好, retry it");
                return;
            }
            mRetry = 0;
            // The service's accounts are copied into a local list and the enabled ones collected
            // first. disableAccount then runs over this snapshot rather than the service's own
            // collection.
            List<Account> accounts = new ArrayList<>();
            accounts.addAll(xmppConnectionService.getAccounts());
            List<Account> accountList = new ArrayList<>();
            synchronized (accounts) {
                for (Account account : accounts) {
                    if (account.isEnabled()) {
                        accountList.add(account);
                    }
                }
            }

            for (Account acc : accountList) {
                disableAccount(acc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销账户
     */
    private void disableAccount(Account acc) {
        // 1: 账户禁用选项
        acc.setOption(1, true);
        // A false return from updateAccount only produces a toast. The loop in disableAllAccounts
        // carries on with the remaining accounts.
        if (!xmppConnectionService.updateAccount(acc)) {
            Toast.makeText(this, R.string.unable_to_update_account, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转登录
     */
    private void skipToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes activities above an existing LoginActivity, and finishAllActivity then
        // closes the rest through the lifecycle manager.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        ActivityLifecycleManager.get().finishAllActivity();
    }

    @Override
    public void onGetSettingSuccess(SettingBean settingBean) {
        try {
            // A null result is ignored, so mSettingBean and the checkbox keep their previous
            // values.
            if (null != settingBean) {
                mSettingBean = settingBean;
                int push = settingBean.getIs_push();
                // Only 1 means push enabled, and every other value unchecks the box.
                if (1 == push) {
                    cbPush.setChecked(true);
                } else {
                    cbPush.setChecked(false);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onGetSettingFail(String message) {

    }

    @Override
    protected void onStop() {
        mRetryLogin = 0;
        super.onStop();
    }

    @Override
    public void onModifySettingSuccess(String message) {
        try {
            // The settings are re-fetched after a change so that onGetSettingSuccess resets the
            // checkbox from the stored value.
            mMyLogic.getSysSetting();//重新获取推送设置
        } catch (Exception e) {
        }
    }

    @Override
    public void onModifySettingFail(String message) {
        // On failure the same re-fetch moves the checkbox back to the stored state, undoing the
        // toggle the user made.
        mMyLogic.getSysSetting();//重新获取推送设置
    }

    @Override
    protected void refreshUiReal() {

    }

    @Override
    public void onUserInfoChange() {
        try {
            // The current user is re-read here, and the avatar and nickname logic matches initView
            // so the screen reflects profile edits.
            mUserInfo = AppUtils.getCurrentUser();
            if (null == mUserInfo) {
                return;
            }
            String thumbnail = mUserInfo.getImage();//获取头像路径
            if (!TextUtils.isEmpty(thumbnail)) {
                RequestOptions options = new RequestOptions().centerCrop()
                        .error(R.mipmap.ic_img_load_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(80));

                if (thumbnail.startsWith("http")) {
                    ImageLoader.LoadImage(this, thumbnail, mUserAvatar, options);
                } else {
                    String strReplace = thumbnail.replace("\\", "/");
                    ImageLoader.LoadImage(this, AppConfig.getUploadServer() + strReplace, mUserAvatar, options);
                }
            }
            mTvNickName.setText(mUserInfo.getUsername());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onBackendConnected() {
        // Runs only once the service is connected, because it reaches the notification service
        // through xmppConnectionService.
        xmppConnectionService.getNotificationService().setIsInForeground(true);
    }

    @Override
    public void onNewVersionUpdate(String url, String tips) {
        UIHelper.startUpdateDialog(this, url, tips, false);
    }

    @Override
    public void onNoNewVersionUpdate() {
        ToastHelper.toastShortMessage("已是最新版本");
    }
}
