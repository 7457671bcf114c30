/*
 * Shows the current user's classes, each entry pairing a class with a student, in a
 * pull-to-refresh list, and switches the XMPP account to match the entry the user picks.
 * ClassLogic loads the list and reports back through onClassStuListSuccess or
 * onClassStuListFailed, which mark the current entry and fill the adapter. onClassSwitch,
 * onClassJoinSuccess and onCreateClassSuccess share state through mSelectedClassBean and the
 * isChange, isJoinClass and isCreateClass flags. On each exit path (back key, back press, back
 * button), the screen first waits for the XMPP service to be bound. If isChange is set, it then
 * runs processXmppAccount, which disables every enabled account, saves the selection, notifies
 * class-change observers and enables or logs in the account for the chosen entry.
 */
package com.obrirel.xss.ui.classes;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.AllClassStuAdapter;
import com.obrirel.xss.dialog.CreateJoinClassDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.entities.Contact;
import com.obrirel.xss.im.main.entities.Roster;
import com.obrirel.xss.im.main.generator.PresenceGenerator;
import com.obrirel.xss.im.main.ui.EnterJidDialog;
import com.obrirel.xss.im.main.ui.XmppActivity;
import com.obrirel.xss.im.main.xmpp.Jid;
import com.obrirel.xss.im.main.xmpp.XmppConnection;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.DimensionUtil;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.QMUIStatusBarHelper;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 学生列表
 */
public class MyAllClassStuActivity extends XmppActivity
        implements IClassCallback.IClassStuListCallback, IClassCallback.IClassJoinSuccessCallback
        , IClassCallback.IClassSwitchCallback, IClassCallback.ICreateClassCallback {

    private static final String TAG = MyAllClassStuActivity.class.getSimpleName();
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.rl_add)
    RelativeLayout mRlAdd;
    @BindView(R.id.tv_bar_title)
    TextView mTvTitleBar;
    @BindView(R.id.tv_current)
    TextView tvCurrentClass;
    @BindView(R.id.ptv_student)
    PullToLoadView mPullToLoadView;
    private ClassLogic mClassLogic;
    private XssUserInfo mUserInfo;
    private ClassBean mClassBean;
    /**
     * Baseline for onClassSwitch: the class that was current when the screen opened, or the first
     * entry picked when there was none; it is not changed afterwards.
     */
    private ClassBean mOrgClassBean;
    /**
     * 列表adapter
     */
    private AllClassStuAdapter mAllClassStuAdapter = new AllClassStuAdapter();

    /**
     * Left empty; the list is redrawn from the ClassLogic callbacks instead.
     */
    @Override
    protected void refreshUiReal() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_class_stu);
        // initView runs after this call and writes to the @BindView fields, so the views must be
        // bound by then.
        inject(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        if (mUserInfo == null) {
            mUserInfo = AppUtils.getCurrentUser();
        }
        mClassBean = AppUtils.getCurrentClass();
        // Both fields start as the same stored class; only processXmppAccount later replaces
        // mClassBean, so mOrgClassBean keeps the opening baseline.
        mOrgClassBean = mClassBean;
        initView();

        // Created once here and shown by enableAccount while the account switch runs.
        loadProgressDialog = new LoadProgressDialog(getContext(), "班级切换中...", false);
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // processXmppAccount talks to the bound XMPP service, so leaving is refused with a "please
        // wait" toast until the binding exists.
        if (!xmppConnectionServiceBound) {
            ToastHelper.toastShortMessage("请稍等");
            return;
        }
        // With no change the screen just closes and the current account is left as it is.
        if(isChange){
            processXmppAccount();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here with the same checks as onBackPressed, and returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!xmppConnectionServiceBound) {
                ToastHelper.toastShortMessage("请稍等");
                return true;
            }
            if(isChange){
                processXmppAccount();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * rl_add opens the create/join dialog; rl_back repeats the back-key exit checks.
     */
    @OnClick({R.id.rl_add, R.id.rl_back})
    public void onViewClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.rl_add:
                //弹出提示框去创建和加入班级
                showCreatStuDialog();
                break;
            case R.id.rl_back:
                if (!xmppConnectionServiceBound) {
                    ToastHelper.toastShortMessage("请稍等");
                    return;
                }
                if(isChange){
                    processXmppAccount();
                }
                finish();
                break;
            default:
        }
    }

    /**
     * Set when the picked entry differs from the baseline, or when a join/create reload selected
     * the new class; processXmppAccount clears it.
     */
    private boolean isChange = false;
    /**
     * The entry that processXmppAccount saves and logs into on exit.
     */
    private ClassBean mSelectedClassBean;
    /**
     * 处理学生账号
     */
    private void processXmppAccount() {
        try {
            // Accounts are disabled before the new one is enabled, so the old class's account is
            // not left running alongside it.
            disableAllAccounts();
            // Cleared before the rest runs, so if a later step throws, a second exit does not
            // retry the switch.
            isChange = false;
            AppUtils.saveCurrentClass(mSelectedClassBean);
            // mClassBean must hold the selection before enableAccount, because loginXmppNew reads
            // the creator and class ids from mClassBean.
            mClassBean = mSelectedClassBean;
            NotificationCenter.INSTANCE
                    .getObserver(IClassCallback.IClassChangeCallback.class)
                    .onClassChange();
            // Any exception is printed and swallowed; the caller still finishes the activity.
            enableAccount(mSelectedClassBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化相关的信息。
     */
    private void initView() {
        try {
            if (mClassBean != null) {
                // user_type 1 gives the title "class list"; any other value gives "student list".
                if (mClassBean.getUser_type() == 1) {
                    mTvTitleBar.setText("班级列表");
                } else {
                    mTvTitleBar.setText("学生列表");
                }
                tvCurrentClass.setText("当前班级：" + mClassBean.getClass_name());
            }

            // The add button is always shown, whatever the user_type.
            mRlAdd.setVisibility(View.VISIBLE);


            if (mUserInfo == null) {
                mUserInfo = AppUtils.getCurrentUser();
            }
            mClassLogic = getLogic(ClassLogic.class);
            // The first request is sent only when a current user is known; results arrive in
            // onClassStuListSuccess or onClassStuListFailed.
            if (mUserInfo != null) {
                /**
                 * 获取班级学生列表
                 */
                mClassLogic.getAccountClassesList(mUserInfo.getId());
            }
            mPullToLoadView.getRecyclerView().setLayoutManager(createLayoutManager());
            mPullToLoadView.setAdapter(mAllClassStuAdapter);
            mPullToLoadView.setPullCallback(new PullCallback() {
                @Override
                public void onLoadMore() {
                    // Load-more is turned off below, so this only sets the loading state and sends
                    // no request.
                    mPullToLoadView.setLoading(true);
                }

                @Override
                public void onRefresh() {
                    // Pull-down re-requests the whole list; there is no paging.
                    mPullToLoadView.setLoading(true);
                    //获取班级学生列表
                    mClassLogic.getAccountClassesList(mUserInfo.getId());
                }
            });
            // The empty view's retry sends the same request as a pull-down refresh.
            mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 获取班级学生列表
                     */
                    mPullToLoadView.setLoading(true);
                    mClassLogic.getAccountClassesList(mUserInfo.getId());
                }
            });
            /*
              不需要加载更多
             */
            mPullToLoadView.isLoadMoreEnabled(false);
            /*
              需要下拉刷新
              */
            mPullToLoadView.isPullEnabled(true);
            // Puts the list into its first-load state while the request started above is in
            // flight.
            mPullToLoadView.setFirstLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 列表项宽度铺满，高度自适应
     *
     * @return layoutmanager
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A vertical list, the default orientation of LinearLayoutManager.
        return new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
    }


    /**
     * 获取班级学生列表
     *
     * @param list 列表数据
     */
    @Override
    public void onClassStuListSuccess(List<ClassBean> list) {
        try {
            Log.d(TAG, "班级学生列表");
            // Loading state is reset before the list is inspected, so the spinner stops even when
            // the list is empty.
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setComplete();
            mPullToLoadView.setMore(true, false);
            if (list != null && list.size() > 0) {
                ClassBean sClassBean = AppUtils.getCurrentClass();
                // With no stored current class, the first entry becomes current and class-change
                // observers are told at once.
                if (sClassBean == null) {
                    sClassBean = list.get(0);
                    AppUtils.saveCurrentClass(sClassBean);

                    NotificationCenter.INSTANCE
                            .getObserver(IClassCallback.IClassChangeCallback.class)
                            .onClassChange();
                }
                // A missing student_info counts as student id -1, so two entries of the same class
                // without student info both match.
                int student_id_1 = -1;
                if (sClassBean.getStudent_info() != null) {
                    student_id_1 = sClassBean.getStudent_info().getId();
                }
                for (ClassBean classBean : list) {
                    int student_id_2 = -1;
                    if (classBean.getStudent_info() != null) {
                        student_id_2 = classBean.getStudent_info().getId();
                    }
                    // An entry is selected only when both class id and student id match the stored
                    // class. For a stored (class 12, student 7): (12,7) is selected, while (12,8)
                    // and (15,7) are not.
                    if (classBean.getClass_id() == sClassBean.getClass_id() && student_id_2 == student_id_1) {
                        classBean.setSelected(true);
                    } else {
                        classBean.setSelected(false);
                    }
                    // After a create, this runs only when the stored class has creator_id <= 0.
                    // The entry with the created class's id then becomes the stored current class
                    // and the pending selection.
                    if(isCreateClass && sClassBean.getCreator_id() <=0 && mCreatedClassBean != null
                            && classBean.getClass_id() == mCreatedClassBean.getClass_id()){
                        // Clears the stored entry first, so the list's copy of the class replaces
                        // the earlier one.
                        PreferenceUtils.remove("current_class");
                        AppUtils.saveCurrentClass(classBean);
                        mSelectedClassBean = classBean;
                        classBean.setSelected(true);
                        isChange = true;
                        isCreateClass = false;
                        Log.d(TAG, "reset saveCurrentClass for create class");
                    }
                    // onClassJoinSuccess already stored the joined class, so sClassBean is that
                    // class. The first entry with its class id is re-saved from the fresh list and
                    // made the pending selection.
                    if(isJoinClass && classBean.getClass_id() == sClassBean.getClass_id()){
                        PreferenceUtils.remove("current_class");
                        AppUtils.saveCurrentClass(classBean);
                        mSelectedClassBean = classBean;
                        classBean.setSelected(true);
                        isChange = true;
                        isJoinClass = false;

                        Log.d(TAG, "reset saveCurrentClass for join class");
                    }
                }
                // Both flags are cleared even when no entry matched, so a later refresh does not
                // apply a stale join or create.
                isCreateClass = false;
                isJoinClass = false;
                // The adapter receives the list with the selection flags set above.
                mAllClassStuAdapter.setStuData(list);
            } else if (list == null || list.size() <= 0) {
                // On an empty list only the empty message is set; the adapter is not given new
                // data.
                mPullToLoadView.getEmptyLayout().setMessage("暂无班级学生列表数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClassStuListFailed(String mes) {
        try {
            // Shows the message from the failed request and puts the list into its error state,
            // where the retry handler can reload it.
            ToastHelper.toastShortMessage(mes);
            mPullToLoadView.setLoading(false);
            mPullToLoadView.setRefreshError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClassSwitch(int position, ClassBean classBean) {
        /** 班级选择 */
        try {
             // When no class was current, the first pick becomes both the baseline and the
             // selection, and it counts as a change.
             if(mOrgClassBean == null){
                 mOrgClassBean = classBean;
                 mSelectedClassBean = classBean;
                 isChange = true;
                 tvCurrentClass.setText("当前班级：" + classBean.getClass_name());
             }else if(mOrgClassBean.getClass_id() <= 0){
                 mSelectedClassBean = classBean;
                 isChange = true;
                 tvCurrentClass.setText("当前班级：" + classBean.getClass_name());
             }else if(mOrgClassBean.getClass_id() != classBean.getClass_id()){
                 mSelectedClassBean = classBean;
                 isChange = true;
                 tvCurrentClass.setText("当前班级：" + classBean.getClass_name());
             }else {
                 // Within the same class, only a different student counts as a change; ids default
                 // to -1 when student_info is missing.
                 int student_id_1 = -1;
                 if(mOrgClassBean.getStudent_info() != null){
                     student_id_1 = mOrgClassBean.getStudent_info().getId();
                 }
                 int student_id_2 = -1;
                 if(classBean.getStudent_info() != null){
                     student_id_2 = classBean.getStudent_info().getId();
                 }
                 // The selection is recorded even when nothing changed. For a baseline of (12,7),
                 // picking (12,8) sets isChange, and picking (12,7) again clears it, which cancels
                 // an earlier pick.
                 mSelectedClassBean = classBean;
                 if(student_id_1 != student_id_2){//同一个班级切换了学生
                     isChange = true;
                     tvCurrentClass.setText("当前班级：" + classBean.getClass_name());
                 }else {
                     isChange = false;
                 }
             }

            // The tapped entry is highlighted whether or not it counts as a change.
            mAllClassStuAdapter.setSelected(classBean);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed comparison leaves no pending switch.
            isChange = false;
        }
    }


    /**
     * 显示创建加入班级弹出框
     */
    private void showCreatStuDialog() {
        Log.d(TAG, "showCreatJoinDialog");
        // The dialog spans the full screen width. Its two buttons only open the create-class or
        // join-class page.
        showXssDialog(new CreateJoinClassDialog.Builder()
                .setCreateButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "创建班级");
                        //启动创建班级页面
                        UIHelper.startCreateClassFragment(getContext());
                    }
                })
                .setJoinButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "加入班级");
                        //启动加入班级的页面
                        UIHelper.startJoinClassFragment(getContext());
                    }
                })
                .setWidth(DimensionUtil.getScreenWidth(getContext())).build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private LoadProgressDialog loadProgressDialog;
    private boolean isJoinClass = false;
    /**
     * 加入班级成功，应该刷新班级列表
     */
    @Override
    public void onClassJoinSuccess(ClassBean classBean, int position, int user_type) {
        try {
            isJoinClass = true;
            AppUtils.saveCurrentClass(classBean);
            //获取班级学生列表
            mClassLogic.getAccountClassesList(mUserInfo.getId());
            disableAllAccounts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isCreateClass = false;
    private ClassBean mCreatedClassBean;
    /**
     * 创建班级成功
     *
     * @param classBean
     */
    @Override
    public void onCreateClassSuccess(ClassBean classBean) {
        try {
            isCreateClass = true;
            mCreatedClassBean = classBean;
            mClassLogic.getAccountClassesList(mUserInfo.getId());
            disableAllAccounts();
            Log.d(TAG, "onCreateClassSuccess");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateClassFailed(String s) {
        Log.d(TAG, "onCreateClassFailed");
    }

    public void onAddContact(String target, String nickname) {
        try {
            // Reads the JID that enableAccount stores under "XMPP-JID"; with no matching account
            // nothing is added.
            String jidStr = PreferenceUtils.getString("XMPP-JID", "");
            Account account = xmppConnectionService.findAccountByJid(Jid.ofEscaped(jidStr));
            if (account == null) {
                return;
            }
            Contact contact = account.getRoster().getContact(Jid.ofEscaped(target));
            contact.setServerName(nickname);
            contact.setPresenceName(nickname);
            contact.setNickName(nickname);
            // The user's own JID is never added as a contact.
            if (contact.isSelf()) {
                return;
            }
            // A contact already shown in the roster leads to a JidError, which the catch below
            // absorbs, so the contact is left as it is. Otherwise the contact is created with the
            // nickname applied to all three name fields.
            if (contact.showInRoster()) {
                throw new EnterJidDialog.JidError(getString(R.string.contact_already_exists));
            } else {
                xmppConnectionService.createContact(contact, true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onBackendConnected() {
        xmppConnectionService.getNotificationService().setIsInForeground(true);
        Log.d(TAG, "xmppConnectionService onBackendConnected MyAllClassStuActivity");
    }

    private void enableAccount(ClassBean classBean) {
        try{
            loadProgressDialog.show();
            if (!xmppConnectionServiceBound) {
                Log.d(TAG, "xmppConnectionService未准备好, retry loginXmppNew");
                return;
            }
            String xmppAccount = classBean.getUser_im_id();
            if(TextUtils.isEmpty(xmppAccount)){
                return;
            }
            String jidStr = xmppAccount;
            if (jidStr != null && !jidStr.contains("@")) {
                jidStr += "@im.example";
            }
            Jid selectedAccountJid = Jid.ofEscaped(jidStr);
            // Stored before the checks below, so onAddContact later looks up this JID.
            PreferenceUtils.setString("XMPP-JID", jidStr);
            if(selectedAccountJid.getLocal() == null){
                Log.d(TAG, "selectedAccountJid.getLocal() == null" );
                return;
            }
            Account account = xmppConnectionService.findAccountByJid(selectedAccountJid);
            // An unknown account is created and configured by loginXmppNew instead.
            if(account == null){
                loginXmppNew(classBean);
                loadProgressDialog.dismiss();
                return;
            }
            // Clears option 1, which disableAccount sets. The connection is then reset so the
            // updated account reconnects from scratch.
            account.setOption(1, false);
            XmppConnection connection = account.getXmppConnection();
            if (connection != null) {
                connection.resetEverything();
            }
            xmppConnectionService.updateAccount(account);
            loadProgressDialog.dismiss();
        } catch (Exception e){
            e.printStackTrace();
            loadProgressDialog.dismiss();
        }
    }

    /**
     * 停用所有的XMPP账号
     */
    private void disableAllAccounts() {
        try{
            if (!xmppConnectionServiceBound) {
                return;
            }
            // The service's accounts are copied and the enabled ones collected before any is
            // disabled, so disabling does not happen while iterating the service's own collection.
            List<Account> accounts = new ArrayList<>();
            accounts.addAll(xmppConnectionService.getAccounts());
            List<Account> enabledAccounts = new ArrayList<>();
            synchronized (accounts) {
                for (Account account : accounts) {
                    if (account.isEnabled()) {
                        enabledAccounts.add(account);
                    }
                }
            }
            for (Account account : enabledAccounts) {
                disableAccount(account);
            }
        } catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * 停用XMPP账号
     */
    private void disableAccount(Account account) {
        // Sets option 1, the flag that enableAccount and loginXmppNew clear again; a failed update
        // shows a toast.
        account.setOption(1, true);
        if (!xmppConnectionService.updateAccount(account)) {
            Toast.makeText(this, R.string.unable_to_update_account, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private void loginXmppNew(ClassBean optionalClassBean) {

        try {
            if (!xmppConnectionServiceBound) {
                Log.d(TAG, "xmppConnectionService未准备好, retry loginXmppNew");
                return;
            }
            if (optionalClassBean == null) {
                return;
            }
            String name = optionalClassBean.getNickname();
            // The avatar comes from the logged-in user, while the display name comes from the
            // class entry.
            String avatar = mUserInfo.getImage();
            String xmppAccount = optionalClassBean.getUser_im_id();
            // The password is derived from the IM id with a fixed suffix, and the JID gets the
            // same domain rule as in enableAccount.
            String xmppPassword = xmppAccount + "PASSWORD_SUFFIX_PLACEHOLDER";
            String jidStr = xmppAccount;
            if (jidStr != null && !jidStr.contains("@")) {
                jidStr += "@im.example";
            }
            Jid jid = Jid.ofEscaped(jidStr);
            if (jid.getLocal() == null) {
                Log.d(TAG, "jid.getLocal() == null");
                return;
            }
            Account account = xmppConnectionService.findAccountByJid(jid);
            if (account != null) {
                account.setOption(1, false);
                // When option 4 is set, it is kept only if the stored password contains the
                // derived one.
                if (account.isOptionSet(4)) {
                    account.setOption(4, account.getPassword().contains(xmppPassword));
                }
                account.setJid(jid);
                account.setPort(5222);
                account.setHostname("im.example");
                account.setPassword(xmppPassword);
                account.setDisplayName(name);
                account.setAvatar(avatar);
                account.setOption(2, false);
                // An account whose update fails is deleted, and a toast reports the failure.
                if (!xmppConnectionService.updateAccount(account)) {
                    xmppConnectionService.deleteAccount(account);
                    ToastHelper.toastShortMessage(getResources().getString(R.string.unable_to_update_account));
                    return;
                }
            } else {
                account = xmppConnectionService.findAccountByJid(jid);
                if (account != null) {

                    account.setDisplayName(name);
                    account.setAvatar(avatar);
                    account.setHostname("im.example");
                    account.setOption(1, false);
                    XmppConnection connection = account.getXmppConnection();
                    if (connection != null) {
                        connection.resetEverything();
                    }
                    if (!xmppConnectionService.updateAccount(account)) {
                        xmppConnectionService.deleteAccount(account);
                        ToastHelper.toastShortMessage(getResources().getString(R.string.unable_to_update_account));
                        return;
                    }
                } else {
                    // A new account is built on the bare JID, with options 0 and 3 set and option
                    // 2 cleared.
                    account = new Account(jid.asBareJid(), xmppPassword, name, avatar, "im.example");
                    account.setPort(5222);
                    account.setHostname("im.example");
                    account.setOption(0, true);
                    account.setOption(3, true);
                    account.setOption(2, false);
                    xmppConnectionService.createAccount(account);
                }
            }
            if (account != null && mUserInfo.getId()!= mClassBean.getCreator_id()) {
                String target = "xssid_"+mClassBean.getCreator_id()+"_"+mClassBean.getClass_id()+"_0@xss.example";
                final Roster roster = account.getRoster();
                if (roster.getContacts().size() > 0) {
                    Contact contact = roster.getContact(Jid.ofEscaped(target));
                    // A contact already shown gets a presence update only when its option 3 is
                    // set; otherwise it is added with the creator's name.
                    if (contact.showInRoster()) {
                        if (contact.getOption(3)) {
                            final PresenceGenerator mPresenceGenerator = xmppConnectionService.getPresenceGenerator();
                            xmppConnectionService.sendPresencePacket(account, mPresenceGenerator.sendPresenceUpdatesTo(contact));
                        }
                    } else {
                        onAddContact(target, mClassBean.getCreator_name());
                    }
                } else {
                    onAddContact(target, mClassBean.getCreator_name());
                }
            }
        } catch (Exception e) {
            // Any failure is logged and reported with a "login failed, retry or contact support"
            // toast.
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
            ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
        }
    }
}
