package com.obrirel.xss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.security.KeyChainAliasCallback;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.base.ActivityLifecycleManager;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.entities.Bookmark;
import com.obrirel.xss.im.main.entities.Contact;
import com.obrirel.xss.im.main.entities.Conversation;
import com.obrirel.xss.im.main.entities.Roster;
import com.obrirel.xss.im.main.generator.PresenceGenerator;
import com.obrirel.xss.im.main.services.XmppConnectionService;
import com.obrirel.xss.im.main.ui.EditAccountActivity;
import com.obrirel.xss.im.main.ui.EnterJidDialog;
import com.obrirel.xss.im.main.ui.XmppActivity;
import com.obrirel.xss.im.main.ui.util.SoftKeyboardUtils;
import com.obrirel.xss.im.main.utils.XmppUri;
import com.obrirel.xss.im.main.xmpp.Jid;
import com.obrirel.xss.im.main.xmpp.XmppConnection;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.CourseLogic;
import com.obrirel.xss.logic.LoginLogic;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.SchoolLogic;
import com.obrirel.xss.logic.UpdateLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.logic.callback.ICourseCallback;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.logic.callback.ISchoolCallback;
import com.obrirel.xss.logic.callback.ITokenError;
import com.obrirel.xss.logic.callback.IUpdateUnreadCount;
import com.obrirel.xss.logic.callback.LoginCallback;
import com.obrirel.xss.logic.callback.UpdateCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.model.SchoolBean;
import com.obrirel.xss.model.SettingBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.ui.login.LoginActivity;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.QMUIStatusBarHelper;
import com.obrirel.xss.utils.ToastHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 主页
 */
public class NaviActivity extends XmppActivity
        implements ISchoolCallback.ISchoolListCallback, ICourseCallback.ICourseListCallback, IMyCallback.ISettingCallback,
                IUpdateUnreadCount, UpdateCallback.homeCheckResult, IClassCallback.IFirstCallback, IClassCallback.INameModifyCallback,
                XmppConnectionService.OnAccountCreated, KeyChainAliasCallback, ITokenError,
                IClassCallback.IClassDestroyCallback, LoginCallback.IOffline {
    private static final String TAG = NaviActivity.class.getSimpleName();

    private LoadProgressDialog loadProgressDialog;
    private SchoolLogic mSchoolLogic;
    private CourseLogic mCourseLogic;
    private MyLogic mMyLogic;
    private ClassLogic mClassLogic;
    private List<CourseBean> mCourseBeanList = new ArrayList<>();

    private Context mContext;
    private XssUserInfo mUserInfo;
    private ClassBean mClassBean;

    @BindView(R.id.msg_total_unread)
    TextView mMsgUnread;

    private int unreadCount = -1;
    private Account mAccount;

    private int mRetry = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        inject(this);
        mContext = this;
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, R.color.status_bar));
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        loadProgressDialog = new LoadProgressDialog(getContext(), "数据加载中...", false);
        loadProgressDialog.show();

        try {
            checkRxPermissions();

            mSchoolLogic = getLogic(SchoolLogic.class);
            mSchoolLogic.querySchoolData(1, 30);

            mCourseLogic = getLogic(CourseLogic.class);
            mCourseLogic.getCourseData();

            mMyLogic = getLogic(MyLogic.class);
            mMyLogic.getSysSetting();

            mUserInfo = AppUtils.getCurrentUser();

            mClassLogic = getLogic(ClassLogic.class);
            mClassBean = AppUtils.getCurrentClass();
            if (mClassBean != null) {
                handleXmppLogin();
            } else {
                mClassLogic.getFirstList(mUserInfo.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadProgressDialog.dismiss();
        }

        updateUnreadCountBadgeIndex();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUserInfo = AppUtils.getCurrentUser();
        mClassBean = AppUtils.getCurrentClass();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        mRetryLogin = 0;
        mRetry = 0;
        super.onStop();
    }

    @Override
    protected void refreshUiReal() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void handleXmppLogin() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (disableOtherAccounts()) {
                        loginXmppNew(mClassBean);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_to_class, R.id.rl_to_focus, R.id.rl_to_msg, R.id.rl_to_my})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_to_class:
                // 到班级圈
                if (AppUtils.getCurrentClass() == null) {
                    ToastHelper.toastShortMessage("您暂未加入班级，请加入班级或创建班级");
                    return;
                }
                UIHelper.startMainClassActivity(this);
                break;
            case R.id.rl_to_focus:
                // 到加油吧
                if (AppUtils.getCurrentClass() == null) {
                    ToastHelper.toastShortMessage("您暂未加入班级，请加入班级或创建班级");
                    return;
                }
                try {
                    if (mClassBean.getUser_type() == 1 || mClassBean.getCreator_id() == mUserInfo.getId()) {
                        CourseBean bean = getCourse(mClassBean.getCourse_id());
                        UIHelper.startMainClassRoomActivity(mContext, mClassBean, bean);
                    } else {
                        if (mClassBean.getStudent_info() != null) {
                            UIHelper.startMainClassRoomStuActivity(this, mClassBean.getStudent_info().getId());
                        }
                    }
                } catch (Exception e) {
                    ToastHelper.toastShortMessage("出错啦，请重新登录");
                }
                break;
            case R.id.rl_to_msg:
                // 到消息
                if (AppUtils.getCurrentClass() == null) {
                    ToastHelper.toastShortMessage("您暂未加入班级，请加入班级或创建班级");
                    return;
                }
                UIHelper.startConversationActivity(this);
                break;
            case R.id.rl_to_my:
                // 到我的
                UIHelper.startMainMyActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSchoolListSuccess(List<SchoolBean> list) {
        try {
            List<SchoolBean> mlist = new LinkedList<>();
            mlist.addAll(list);
            PreferenceUtils.putListData("SCHOOL_LIST", mlist);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onSchoolListFailed(String reason) {
        Log.d(TAG, reason);
    }

    @Override
    public void onCourseListSuccess(List<CourseBean> list) {
        try {
            mCourseBeanList = list;
            List<CourseBean> mlist = new LinkedList<>();
            mlist.addAll(list);
            PreferenceUtils.putListData("ALL_COURSE_LIST", mlist);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onCourseListFailed(String reason) {
        Log.d(TAG, reason);
    }

    @Override
    protected void onBackendConnected() {
        this.xmppConnectionService.getNotificationService().setIsInForeground(true);
        updateUnreadCountBadgeIndex();
    }

    public void onAddContact(final String xid, String defaultname) {
        try {
            String mOldXmppJid = PreferenceUtils.getString("XMPP-JID", "");
            final Account account = xmppConnectionService.findAccountByJid(Jid.ofEscaped(mOldXmppJid));
            if (account == null) {
                return;
            }
            final Contact contact = account.getRoster().getContact(Jid.ofEscaped(xid));
            contact.setServerName(defaultname);
            contact.setPresenceName(defaultname);
            contact.setNickName(defaultname);

            if (contact.isSelf()) {
                return;
            } else if (contact.showInRoster()) {
                throw new EnterJidDialog.JidError(getString(R.string.contact_already_exists));
            } else {
                xmppConnectionService.createContact(contact, true);
            }
        } catch (Exception e) {
            // 添加失败时静默忽略
        }
    }

    public void onJoinGroup(ClassBean bean) {
        try {
            String mOldXmppJid = PreferenceUtils.getString("XMPP-JID", "");
            final Account account = xmppConnectionService.findAccountByJid(Jid.ofEscaped(mOldXmppJid));
            if (account == null) {
                return;
            }

            String name = bean.getClass_name();
            if (!name.contains("@")) {
                name = name + "@conference.xss.example/" + account.getDisplayName();
            }

            Jid jid;
            try {
                jid = Jid.ofEscaped(name);
            } catch (final IllegalArgumentException e) {
                // 不是合法的 JID 时按 XMPP URI 解析
                final XmppUri uri = new XmppUri(name);
                if (!uri.isValidJid() || !uri.isAction("join")) {
                    return;
                }
                jid = uri.getJid();
            }

            final String extractedNick = jid.getResource();
            final Bookmark bookmark = account.getBookmark(jid);

            if (bookmark != null) {
                bookmark.setBookmarkName(bean.getClass_name());
                bookmark.setAttribute("name", bean.getClass_name());
                openConversationsForBookmark(bookmark, jid, account);
            } else {
                Bookmark book = new Bookmark(account, jid.asBareJid(), bean.getClass_name());
                book.setAutojoin(getBooleanPreference("autojoin", R.bool.autojoin));
                if (extractedNick != null && !extractedNick.isEmpty()) {
                    book.setNick(extractedNick);
                }
                xmppConnectionService.createBookmark(account, book);
                final Conversation conversation = xmppConnectionService.findOrCreateConversation(
                        account, jid, true, true, true);
                book.setConversation(conversation);

                conversation.getMucOptions().setSubject(bean.getClass_name());

                xmppConnectionService.saveConversationAsBookmark(conversation, conversation.getMucOptions().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void deleteBookmark(final Jid jid) {
        final Bookmark bookmark = mAccount.getBookmark(jid);
        bookmark.setConversation(null);
        xmppConnectionService.deleteBookmark(mAccount, bookmark);
    }

    protected void openConversationsForBookmark(final Bookmark bookmark, final Jid jid, Account account) {
        try {
            final String extractedNick = jid.getResource();
            if (extractedNick != null && !extractedNick.isEmpty()) {
                bookmark.setNick(extractedNick);
            }
            final Jid fullJid = bookmark.getFullJid();
            if (fullJid == null) {
                Toast.makeText(this, R.string.invalid_jid, Toast.LENGTH_SHORT).show();
                return;
            }

            final Conversation conversation = xmppConnectionService.findOrCreateConversation(bookmark.getAccount(), fullJid, true, true, true);
            bookmark.setConversation(conversation);
            final boolean autojoinPref = getPreferences().getBoolean("autojoin", getResources().getBoolean(R.bool.autojoin));
            if (!bookmark.autojoin() && autojoinPref) {
                bookmark.setAutojoin(true);
                xmppConnectionService.createBookmark(bookmark.getAccount(), bookmark);
            }

            SoftKeyboardUtils.hideSoftKeyboard(this);

            xmppConnectionService.saveConversationAsBookmark(conversation, conversation.getMucOptions().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void updateUnreadCountBadgeIndex() {
        try {
            if (xmppConnectionService != null) {
                int count = xmppConnectionService.unreadCount();
                if (unreadCount != count) {
                    Log.d("xss", "update unread count to " + count);
                    if (count > 0) {
                        mMsgUnread.setVisibility(View.VISIBLE);
                        String text = String.valueOf(count);
                        if (count > 99) {
                            text = "99+";
                        }
                        mMsgUnread.setText(text);
                    } else {
                        mMsgUnread.setVisibility(View.GONE);
                    }
                    unreadCount = count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateUnread(int unread) {
        try {
            if (unread > 0) {
                mMsgUnread.setVisibility(View.VISIBLE);
                String text = String.valueOf(unread);
                if (unread > 99) {
                    text = "99+";
                }
                mMsgUnread.setText(text);
            } else {
                mMsgUnread.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void autoCheckUpdate() {
        /*
         自动检查更新
         */
        final UpdateLogic updateLogic = getLogic(UpdateLogic.class);
        updateLogic.setContext(getContext());
        updateLogic.autoCheckUpdate();
    }

    private void checkRxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(NaviActivity.this);
        rxPermissions.requestEachCombined(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO")
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 用户同意全部权限
                        autoCheckUpdate();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了部分权限，但未选中「不再询问」
                        ToastHelper.toastLongMessage("未全部授权，部分功能可能无法使用！");
                    } else {
                        // 用户拒绝了权限并选中「不再询问」
                        ToastHelper.toastLongMessage("部分功能无法使用，请设置相关权限！");
                    }
                });
    }

    @Override
    public void onNewVersionUpdate(String url, String content) {
        Log.d(TAG, "NavActivity::onNewVersionUpdate");
        UIHelper.startUpdateDialog(this, url, content, false);
    }

    @Override
    public void onForceUpdate(String url, String content) {
        Log.d(TAG, "NavActivity::onForceUpdate");
        UIHelper.startUpdateDialog(this, url, content, true);
    }

    private CourseBean getCourse(int id) {
        if (mCourseBeanList != null) {
            for (CourseBean bean : mCourseBeanList) {
                if (bean.getId() == id) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public void onFirstSuccess(List<ClassBean> classBeans) {
        try {
            if (classBeans != null) {
                if (classBeans.size() > 0) {
                    mClassBean = classBeans.get(0);
                    AppUtils.saveCurrentClass(mClassBean);
                    loginXmppNew(mClassBean);
                } else {
                    loadProgressDialog.dismiss();
                    ToastHelper.toastShortMessage("您暂未加入班级");
                    PreferenceUtils.remove("current_class");
                }
            } else {
                loadProgressDialog.dismiss();
                ToastHelper.toastShortMessage("您当前暂未加入班级");
                PreferenceUtils.remove("current_class");
            }
        } catch (Exception e) {
            loadProgressDialog.dismiss();
            ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
        }
    }

    @Override
    public void onFirstFailed(String error) {
        loadProgressDialog.dismiss();
        ToastHelper.toastShortMessage("您暂未加入班级");
    }

    @Override
    public void onClassDestroy(ClassBean bean) {
        try {
            mClassLogic.getFirstList(mUserInfo.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int mRetryLogin = 0;

    private void handleRetryXmppLogin() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginXmppNew(mClassBean);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loginXmppNew(ClassBean bean) {
        try {
            if (!xmppConnectionServiceBound) {
                if (mRetryLogin < 20) {
                    handleRetryXmppLogin();
                }
                mRetryLogin++;
                Log.d(TAG, "xmppConnectionService未准备好, retry loginXmppNew");
                return;
            }

            mRetryLogin = 0;

            if (bean == null) {
                loadProgressDialog.dismiss();
                return;
            }

            String nickname = bean.getNickname();
            String photo = mUserInfo.getImage();
            String jid = bean.getUser_im_id();
            String password = jid + "PASSWORD_SUFFIX_PLACEHOLDER";
            if (jid != null && !jid.contains("@")) {
                jid = jid + "@xss.example";
            }

            String mOldXmppJid = PreferenceUtils.getString("XMPP-JID", "");
            Log.d(TAG, "sharedPreferences old jid: " + mOldXmppJid);
            PreferenceUtils.setString("XMPP-JID", jid);
            final String mXmppJid = jid;
            Log.d(TAG, "sharedPreferences new jid: " + mXmppJid);

            final Jid xmppjackJid = Jid.ofEscaped(mXmppJid);
            if (xmppjackJid.getLocal() == null) {
                Log.d(TAG, "jid.getLocal() == null");
                loadProgressDialog.dismiss();
                return;
            }

            if (mAccount != null && !TextUtils.isEmpty(mOldXmppJid) && !mOldXmppJid.equalsIgnoreCase(mXmppJid)) {
                mAccount = xmppConnectionService.findAccountByJid(xmppjackJid);
            }

            if (mAccount != null) {
                //更新账号信息
                mAccount.setOption(1, false);
                if (mAccount.isOptionSet(4)) {
                    mAccount.setOption(4, mAccount.getPassword().contains(password));
                }
                mAccount.setJid(xmppjackJid);
                mAccount.setPort(5222);
                mAccount.setHostname("xss.example");
                mAccount.setPassword(password);
                mAccount.setDisplayName(nickname);
                mAccount.setAvatar(photo);
                mAccount.setOption(2, false);

                if (mUserInfo.getId() != mClassBean.getCreator_id()) {
                    String mCcreator = "xssid_" + mClassBean.getCreator_id() + "_" + mClassBean.getClass_id() + "_0@xss.example";
                    final Roster roster = mAccount.getRoster();

                    boolean isContainer = false;
                    if (roster.getContacts().size() > 0) {
                        Contact mContact = roster.getContact(Jid.ofEscaped(mCcreator));
                        if (mContact.showInRoster()) {
                            isContainer = true;
                            if (mContact.getOption(3)) {
                                final PresenceGenerator mPresenceGenerator = xmppConnectionService.getPresenceGenerator();
                                xmppConnectionService.sendPresencePacket(mAccount, mPresenceGenerator.sendPresenceUpdatesTo(mContact));
                            }
                        }
                    }

                    if (!isContainer) {
                        onAddContact(mCcreator, mClassBean.getCreator_name());
                    }
                }

                if (!xmppConnectionService.updateAccount(mAccount)) {
                    xmppConnectionService.deleteAccount(this.mAccount);
                    ToastHelper.toastShortMessage(getResources().getString(R.string.unable_to_update_account));

                    loadProgressDialog.dismiss();

                    getLogic(LoginLogic.class).logout();
                    skipToLoginActivity();
                    return;
                }
            } else {
                mAccount = xmppConnectionService.findAccountByJid(xmppjackJid);
                if (mAccount != null) {
                    //更新账号信息
                    mAccount.setDisplayName(nickname);
                    mAccount.setAvatar(photo);
                    mAccount.setHostname("xss.example");
                    mAccount.setOption(1, false);
                    final XmppConnection connection = mAccount.getXmppConnection();
                    if (connection != null) {
                        connection.resetEverything();
                    }
                    if (!xmppConnectionService.updateAccount(mAccount)) {
                        xmppConnectionService.deleteAccount(this.mAccount);
                        ToastHelper.toastShortMessage(getResources().getString(R.string.unable_to_update_account));

                        loadProgressDialog.dismiss();

                        getLogic(LoginLogic.class).logout();
                        skipToLoginActivity();
                        return;
                    }
                } else {
                    //新增账号
                    mAccount = new Account(xmppjackJid.asBareJid(), password, nickname, photo, "xss.example");
                    /**
                     * 设置端口号
                     */
                    mAccount.setPort(5222);
                    mAccount.setHostname("xss.example");
                    mAccount.setOption(0, true);
                    mAccount.setOption(3, true);
                    mAccount.setOption(2, false);
                    xmppConnectionService.createAccount(mAccount);
                }

                if (mAccount != null && mUserInfo.getId() != mClassBean.getCreator_id()) {
                    String mCcreator = "xssid_" + mClassBean.getCreator_id() + "_" + mClassBean.getClass_id() + "_0@xss.example";
                    final Roster roster = mAccount.getRoster();

                    boolean isContainer = false;
                    if (roster.getContacts().size() > 0) {
                        Contact mContact = roster.getContact(Jid.ofEscaped(mCcreator));
                        if (mContact.showInRoster()) {
                            isContainer = true;
                            if (mContact.getOption(3)) {
                                final PresenceGenerator mPresenceGenerator = xmppConnectionService.getPresenceGenerator();
                                xmppConnectionService.sendPresencePacket(mAccount, mPresenceGenerator.sendPresenceUpdatesTo(mContact));
                            }
                        }
                    }

                    if (!isContainer) {
                        onAddContact(mCcreator, mClassBean.getCreator_name());
                    }
                }
            }

            loadProgressDialog.dismiss();
        } catch (Exception e) {
            loadProgressDialog.dismiss();
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
            ToastHelper.toastShortMessage("登录失败，请重试或联系平台客服");
        }
    }

    @Override
    public void alias(String alias) {
        if (alias != null) {
            xmppConnectionService.createAccountFromKey(alias, this);
        }
    }

    @Override
    public void onAccountCreated(Account account) {
        final Intent intent = new Intent(this, EditAccountActivity.class);
        intent.putExtra("jid", account.getJid().asBareJid().toString());
        intent.putExtra("init", true);
        addInviteUri(intent);
    }

    @Override
    public void informUser(int r) {
        ToastHelper.toastShortMessage("informUser:" + r);
    }

    public void addInviteUri(final Intent intent) {
        getIntent();
    }

    @Override
    public void onNameModify(String name) {
        try {
            String modifiedName = name.trim();
            mAccount.setDisplayName(modifiedName);
            xmppConnectionService.publishDisplayName(mAccount);
            xmppConnectionService.updateAccountNameOnServer(mAccount, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetSettingSuccess(SettingBean bean) {
        if (bean != null) {
            try {
                if (1 == bean.getNew_msg()) {
                    PreferenceUtils.setBoolean("NewMsg", true);
                } else {
                    PreferenceUtils.setBoolean("NewMsg", false);
                }
                if (1 == bean.getIs_voice()) {
                    PreferenceUtils.setBoolean("NewMsgVoice", true);
                } else {
                    PreferenceUtils.setBoolean("NewMsgVoice", false);
                }
                if (1 == bean.getIs_vibrate()) {
                    PreferenceUtils.setBoolean("NewMsgVibrate", true);
                } else {
                    PreferenceUtils.setBoolean("NewMsgVibrate", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetSettingFail(String errormsg) {

    }

    private boolean disableOtherAccounts() {
        try {
            if (!xmppConnectionServiceBound) {
                if (mRetry < 5) {
                    handleXmppLogin();
                }
                mRetry++;
                Log.d(TAG, "xmppConnectionService未准备好, retry it");
                return false;
            }
            mRetry = 0;

            List<Account> accounts = new ArrayList<>();
            accounts.addAll(xmppConnectionService.getAccounts());
            final List<Account> mAccounts = new ArrayList<>();
            synchronized (accounts) {
                for (Account account : accounts) {
                    if (account.isEnabled()) {
                        mAccounts.add(account);
                    }
                }
            }
            if (mAccounts.size() > 1) {
                String mOldXmppJid = PreferenceUtils.getString("XMPP-JID", "");
                for (Account account : mAccounts) {
                    if (!account.getJid().toEscapedString().equalsIgnoreCase(mOldXmppJid)) {
                        disableAccount(account);
                        Log.d(TAG, "disableAccount:" + account.getJid().toEscapedString());
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
            if (loadProgressDialog != null) {
                loadProgressDialog.dismiss();
            }
            return false;
        }
    }

    private void disableAccount(Account account) {
        account.setOption(1, true);
        if (!xmppConnectionService.updateAccount(account)) {
            Toast.makeText(this, R.string.unable_to_update_account, Toast.LENGTH_SHORT).show();
        }
    }

    private void disableAllAccounts4Error() {
        try {
            if (!xmppConnectionServiceBound) {
                return;
            }

            List<Account> accounts = new ArrayList<>();
            accounts.addAll(xmppConnectionService.getAccounts());
            final List<Account> mAccounts = new ArrayList<>();
            synchronized (accounts) {
                for (Account account : accounts) {
                    if (account.isEnabled()) {
                        mAccounts.add(account);
                    }
                }
            }
            for (Account account : mAccounts) {
                disableAccount(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disableAllAccounts4Error(XmppConnectionService mConn) {
        try {
            List<Account> accounts = new ArrayList<>();
            accounts.addAll(mConn.getAccounts());
            final List<Account> mAccounts = new ArrayList<>();
            synchronized (accounts) {
                for (Account account : accounts) {
                    if (account.isEnabled()) {
                        mAccounts.add(account);
                    }
                }
            }
            for (Account account : mAccounts) {
                disableAccount(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDisableAccount() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    disableAllAccounts();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disableAllAccounts() {
        try {
            if (!xmppConnectionServiceBound) {
                if (mRetry < 10) {
                    handleDisableAccount();
                }
                mRetry++;
                Log.d(TAG, "xmppConnectionService未准备好, retry it");
                return;
            }
            mRetry = 0;

            List<Account> accounts = new ArrayList<>();
            accounts.addAll(xmppConnectionService.getAccounts());
            final List<Account> mAccounts = new ArrayList<>();
            synchronized (accounts) {
                for (Account account : accounts) {
                    if (account.isEnabled()) {
                        mAccounts.add(account);
                    }
                }
            }
            for (Account account : mAccounts) {
                disableAccount(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenError() {
        try {
            PreferenceUtils.remove("current_class");

            getLogic(LoginLogic.class).logout();

            disableAllAccounts4Error();

            skipToLoginActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImOffline(Jid jid, XmppConnectionService mConn) {
        try {
            PreferenceUtils.remove("current_class");

            getLogic(LoginLogic.class).logout();

            disableAllAccounts4Error(mConn);

            skipToLoginActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void skipToLoginActivity() {
        Intent intent1 = new Intent(this, LoginActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        ActivityLifecycleManager.get().finishAllActivity();
    }

}
