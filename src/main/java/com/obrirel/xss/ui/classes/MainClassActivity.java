/*
 * Shows the current class's header (name, class number, school, avatar) above a five-page pager of
 * class sections, with a five-item menu grid kept in step with that pager. onCreate builds the
 * menu, then fills the header from the stored user and class, then attaches the pager. A menu
 * click moves the pager and a page change moves the menu highlight, so both lists must stay in the
 * same order. Class callbacks update mMyClassBean and redraw the header, and onGetClassSuccess
 * saves the class before resetClass reads it back from AppUtils. The floating publish button opens
 * a dialog of publishing actions and is shown only to users of type 1 or the class creator.
 */
package com.obrirel.xss.ui.classes;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.adapter.FragmentAdapter;
import com.obrirel.xss.adapter.MyClassMenuAdapter;
import com.obrirel.xss.dialog.CreateJoinClassDialog;
import com.obrirel.xss.dialog.PublishDialog;
import com.obrirel.xss.im.main.ui.XmppActivity;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.SchoolLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassMenuBean;
import com.obrirel.xss.model.SchoolBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.DimensionUtil;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.MyMoveView;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being an activity, it receives class fetch, change, modify, create, destroy, user-info
 * and publish-complete events through the IClassCallback interfaces it implements.
 */
public class MainClassActivity extends XmppActivity implements IClassCallback.IGetClassResult,
        IClassCallback.IClassChangeCallback, IClassCallback.IClassModifyCallback,
        IClassCallback.IUserInfoChangeCallback, IClassCallback.IClassCreatedCallback, IClassCallback.IPublishCallback,
        IClassCallback.IClassDestroyCallback {
    private static final String TAG = MainClassActivity.class.getSimpleName();
    @BindView(R.id.tv_bar_title)
    TextView barTitle;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_class_id)
    TextView tvClassId;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.mv_publish)
    MyMoveView myPublish;
    @BindView(R.id.iv_more)
    ImageView ivChange;
    @BindView(R.id.rl_more)
    RelativeLayout rlChange;

    @BindView(R.id.gv_menu)
    MyGridView gvMenu;

    @BindView(R.id.view_pager)
    ViewPager mViewPagerClass;

    @BindView(R.id.rl_edit_class)
    RelativeLayout mRlEditClass;
    @BindView(R.id.tv_nodata)
    TextView mTvNoJoin;

    private XssUserInfo mUserInfo;
    private ClassBean mMyClassBean;
    private ClassLogic mClassLogic;
    private SchoolLogic mSchoolLogic;
    /**
     * Holds placeholder text until initView or resetClass looks up the class's school; initView
     * may overwrite it with an empty string when no school matches. The value is handed to the
     * class settings screen when the creator taps the edit area.
     */
    private String mSchoolName = "暂未加入学校";

    private MyClassMenuAdapter mMenuAdapter;
    private List<ClassMenuBean> mMenuBeanList;
    /**
     * initView replaces this empty list with the cached SCHOOL_LIST data, which may be null, so
     * getSchoolName checks for null before searching.
     */
    List<SchoolBean> mSchoolBeanList = new ArrayList<>();
    private int mRetryLogin = 0;

    @Override
    protected void onBackendConnected() {
        // Runs once the XMPP backend service is connected and marks its notification service as
        // being in the foreground.
        xmppConnectionService.getNotificationService().setIsInForeground(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_class);

        // The menu, header and pager steps all touch @BindView fields, so they follow
        // inject(this). initFragment comes last because its page listener calls mMenuAdapter,
        // which initMenu creates.
        inject(this);
        initMenu();
        initView();
        initFragment();
    }

    /**
     * Builds the five menu entries in the same order as the pages added in initFragment, so menu
     * position i always matches page i. Only the first entry starts selected, matching the pager's
     * starting page 0.
     */
    private void initMenu() {
        mMenuBeanList = new ArrayList<>();

        ClassMenuBean bean = new ClassMenuBean();
        bean.setTitle("班级通知");
        bean.setImgUrl("");
        bean.setImRes(R.mipmap.ic_class_notice);
        bean.setSelected(true);
        mMenuBeanList.add(bean);

        ClassMenuBean bean1 = new ClassMenuBean();
        bean1.setTitle("班级作业");
        bean1.setImgUrl("");
        bean1.setImRes(R.mipmap.ic_class_homework);
        mMenuBeanList.add(bean1);

        ClassMenuBean bean2 = new ClassMenuBean();
        bean2.setTitle("打卡");
        bean2.setImgUrl("");
        bean2.setImRes(R.mipmap.ic_class_clock);
        mMenuBeanList.add(bean2);

        ClassMenuBean bean3 = new ClassMenuBean();
        bean3.setTitle("课程表");
        bean3.setImgUrl("");
        bean3.setImRes(R.mipmap.ic_class_schedule);
        mMenuBeanList.add(bean3);

        ClassMenuBean bean4 = new ClassMenuBean();
        bean4.setTitle("班级课件");
        bean4.setImgUrl("");
        bean4.setImRes(R.mipmap.ic_class_courseware);
        mMenuBeanList.add(bean4);

        mMenuAdapter = new MyClassMenuAdapter(getContext(), mMenuBeanList);
        mMenuAdapter.setCallBack(new MyClassMenuAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // The menu position is used directly as the page index; any position outside 0 to
                // 4 is ignored.
                switch (position) {
                    case 0:
                        mViewPagerClass.setCurrentItem(0);
                        break;
                    case 1:
                        mViewPagerClass.setCurrentItem(1);
                        break;
                    case 2:
                        mViewPagerClass.setCurrentItem(2);
                        break;
                    case 3:
                        mViewPagerClass.setCurrentItem(3);
                        break;
                    case 4:
                        mViewPagerClass.setCurrentItem(4);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        // One column per entry keeps all five menu items in a single row.
        gvMenu.setNumColumns(mMenuBeanList.size());
        gvMenu.setAdapter(mMenuAdapter);
    }

    /**
     * Fills the header from the stored user and class. Without a user it only shows a re-login
     * toast and leaves the name, number and school lines unchanged, but the avatar and publish
     * button steps below still run when a class is stored.
     */
    private void initView() {
        barTitle.setText("班级");
        myPublish.setVisibility(View.GONE);
        ivChange.setBackgroundResource(R.mipmap.ic_switch);
        rlChange.setVisibility(View.VISIBLE);

        mClassLogic = getLogic(ClassLogic.class);
        mUserInfo = AppUtils.getCurrentUser();
        mMyClassBean = AppUtils.getCurrentClass();
        if (mUserInfo != null) {
            // The class nickname is preferred over the account's username; with nickname "N" and
            // class name "C" the line reads "N   班:C".
            if (mMyClassBean != null && !TextUtils.isEmpty(mMyClassBean.getClass_name())) {
                if (!TextUtils.isEmpty(mMyClassBean.getNickname()))
                    tvClassName.setText(mMyClassBean.getNickname() + "   班:" + mMyClassBean.getClass_name());
                else
                    tvClassName.setText(mUserInfo.getUsername() + "   班:" + mMyClassBean.getClass_name());
            }
            if (mMyClassBean != null) {
                tvClassId.setText("班级号:" + mMyClassBean.getClass_id());
                tvClassId.setVisibility(View.VISIBLE);
            }
            // The school line is hidden when the cached list is null, when there is no current
            // class, or when no school in the list has the class's school id.
            mSchoolBeanList = PreferenceUtils.getListData("SCHOOL_LIST", SchoolBean.class);
            if (mSchoolBeanList != null) {
                if (mMyClassBean != null) {
                    mSchoolName = getSchoolName(mMyClassBean.getSchool_id());
                    if (!TextUtils.isEmpty(mSchoolName)) {
                        tvSchoolName.setText("校:" + mSchoolName);
                        tvSchoolName.setVisibility(View.VISIBLE);
                    } else {
                        tvSchoolName.setText("");
                        tvSchoolName.setVisibility(View.GONE);
                    }
                } else {
                    tvSchoolName.setText("");
                    tvSchoolName.setVisibility(View.GONE);
                }
            } else {
                tvSchoolName.setText("");
                tvSchoolName.setVisibility(View.GONE);
            }
        } else {
            ToastHelper.toastLongMessage("请退出账号重新登录");
        }
        if (mMyClassBean != null) {
            String imgUrl = mMyClassBean.getImage();
            if (!TextUtils.isEmpty(imgUrl)) {
                RequestOptions options = new RequestOptions().centerCrop()
                        .error(R.mipmap.ic_classes).priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // A URL starting with "http" is loaded as it is; otherwise backslashes become
                // forward slashes and the path is prefixed with the upload server, so "img\a.png"
                // loads from getUploadServer() + "img/a.png".
                if (imgUrl.startsWith("http")) {
                    ImageLoader.LoadImage(this, imgUrl, ivAvatar, options);
                } else {
                    imgUrl = imgUrl.replace("\\", "/");
                    ImageLoader.LoadImage(this, AppConfig.getUploadServer() + imgUrl, ivAvatar, options);
                }

            }
            // Publishing is offered when the class user type is 1 or when the current user created
            // the class; with no stored class the button stays hidden because it was set to GONE
            // above.
            if (mMyClassBean.getUser_type() == 1 || (mUserInfo != null && mMyClassBean.getCreator_id() == mUserInfo.getId())) {
                myPublish.setVisibility(View.VISIBLE);
            } else {
                myPublish.setVisibility(View.GONE);
            }
        }
        // The callback is attached even while the button is hidden, so it works as soon as
        // resetClass makes the button visible.
        myPublish.setOnPublishCallback(new MyMoveView.OnPublishCallback() {
            @Override
            public void onPublishCallback() {
                Log.d(TAG, "on publish");
                //显示发布菜单弹窗
                showPublishDialog();
            }
        });
    }

    @Override
    protected void onStop() {
        mRetryLogin = 0;
        super.onStop();
    }

    /**
     * Page order here must match the menu order in initMenu. An offscreen limit of 5 keeps every
     * page on both sides of the current one, so all five fragments stay created while switching.
     */
    private void initFragment() {
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.addFragment(new ClassNoticeFragment());
        fragmentAdapter.addFragment(new ClassHomeworkFragment());
        fragmentAdapter.addFragment(new ClassDailyFragment());
        fragmentAdapter.addFragment(new ClassScheduleFragment());
        fragmentAdapter.addFragment(new ClassCoursewareFragment());
        mViewPagerClass.setAdapter(fragmentAdapter);
        mViewPagerClass.setOffscreenPageLimit(5);
        mViewPagerClass.setCurrentItem(0);
        mViewPagerClass.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Mirrors the selected page onto the menu highlight, so swiping and menu clicks leave both
     * views on the same index.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    mMenuAdapter.setSelected(0);
                    break;
                case 1:
                    mMenuAdapter.setSelected(1);
                    break;
                case 2:
                    mMenuAdapter.setSelected(2);
                    break;
                case 3:
                    mMenuAdapter.setSelected(3);
                    break;
                case 4:
                    mMenuAdapter.setSelected(4);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Maps a published message type to its page: 103 goes to page 0, 104 to 1, 105 to 2, 106 to 3
     * and 102 to 4; any other type leaves the pager where it is.
     */
    @Override
    public void onPublishComplete(int msgType) {
        switch (msgType) {
            case 103:
                mMenuAdapter.setSelected(0);
                mViewPagerClass.setCurrentItem(0);
                break;
            case 104:
                mMenuAdapter.setSelected(1);
                mViewPagerClass.setCurrentItem(1);
                break;
            case 105:
                mMenuAdapter.setSelected(2);
                mViewPagerClass.setCurrentItem(2);
                break;
            case 106:
                mMenuAdapter.setSelected(3);
                mViewPagerClass.setCurrentItem(3);
                break;
            case 102:
                mMenuAdapter.setSelected(4);
                mViewPagerClass.setCurrentItem(4);
                break;
        }
    }

    /**
     * 发布弹窗
     */
    private void showPublishDialog() {
        // Each publishing action opens its screen with the current mMyClassBean, which may be null
        // if no class is loaded; the vote action only shows a toast. The dialog is sized to the
        // full screen width.
        Log.d(TAG, "showPublishDialog");
        PublishDialog.Builder builder = new PublishDialog.Builder();
        builder.setNoticeOnClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "发布通知");
                UIHelper.startNoticeTempFragment(MainClassActivity.this, mMyClassBean);
            }
        }).setHomeworkOnClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "发布作业");
                UIHelper.startPublishHomeworkFragment(MainClassActivity.this, mMyClassBean);
            }
        }).setClockOnClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "发布打卡");
                UIHelper.startDailyTempFragment(MainClassActivity.this, mMyClassBean);
            }
        }).setCoursewareOnClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "发布课件");
                UIHelper.startPublishCoursewareFragment(MainClassActivity.this, mMyClassBean);
            }
        }).setScheduleOnClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "发布课程表");
                UIHelper.startPublishScheduleFragment(MainClassActivity.this, mMyClassBean);
            }
        }).setVoteOnClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "发布投票");
                ToastHelper.toastLongMessage("发布投票");
            }
        }).setWidth(DimensionUtil.getScreenWidth(getContext()));
        showXssDialog(builder.build());
    }

    /**
     * 创建加入班级弹窗
     */
    private void showCreatJoinDialog() {
        // Opened from the no-data text, this offers creating a class or joining one; neither
        // choice needs a current class.
        Log.d(TAG, "showCreatJoinDialog");
        CreateJoinClassDialog.Builder builder = new CreateJoinClassDialog.Builder();
        builder.setCreateButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "创建的班级");
                UIHelper.startCreateClassFragment(getContext());
            }
        }).setJoinButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "加入的班级");
                UIHelper.startJoinClassFragment(getContext());
            }
        }).setWidth(DimensionUtil.getScreenWidth(getContext()));
        showXssDialog(builder.build());
    }

    /**
     * Linear search that returns the name of the first school whose id matches, or an empty string
     * when the list is null or nothing matches; for example, id 5 with no school 5 in the list
     * gives "".
     */
    private String getSchoolName(int id) {
        String name = "";
        if (mSchoolBeanList == null) {
            return "";
        }
        for (int i = 0; i < mSchoolBeanList.size(); i++) {
            if (mSchoolBeanList.get(i).getId() == id) {
                name = mSchoolBeanList.get(i).getSchool_name();
                break;
            }
        }
        return name;
    }

    /**
     * Switches the header to the no-class state and hides the class number, school line, edit area
     * and publish button.
     */
    private void setNoClass() {
        tvClassName.setText("暂未加入班级");
        mTvNoJoin.setVisibility(View.VISIBLE);
        tvClassId.setText("");
        tvClassId.setVisibility(View.GONE);
        tvSchoolName.setText("");
        tvSchoolName.setVisibility(View.GONE);
        mRlEditClass.setVisibility(View.GONE);
        myPublish.setVisibility(View.GONE);
    }

    @OnClick({R.id.rl_back, R.id.rl_edit_class, R.id.rl_more, R.id.tv_nodata})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_edit_class:
                // Any exception here, such as a NullPointerException when no class or user is
                // loaded, is caught and the tap does nothing.
                try {
                    // The creator check comes first, so a creator whose user type is also 1 opens
                    // class settings rather than the teacher-join screen. User type 2 opens
                    // student binding, and any other type does nothing.
                    if (mMyClassBean.getCreator_id() == mUserInfo.getId()) {//是创建班级，角色为班主任
                        UIHelper.startClassSettinFragment(MainClassActivity.this, mMyClassBean, mSchoolName);
                    } else if (mMyClassBean.getUser_type() == 1 && mMyClassBean.getCreator_id() != mUserInfo.getId()) {//老师加入的班级
                        UIHelper.startTeacherJoinFragment(MainClassActivity.this, mMyClassBean, true);
                    } else if (mMyClassBean.getUser_type() == 2) {//家长加入的班级
                        UIHelper.startBindStuInfoFragment(MainClassActivity.this, mMyClassBean, true);
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.rl_more://班级切换
                UIHelper.startMyAllClassStuActivity(MainClassActivity.this);
                break;
            case R.id.tv_nodata:
                showCreatJoinDialog();
                break;
        }
    }

    @Override
    public void onGetClassSuccess(ClassBean bean) {
        if (bean == null) {
            return;
        }

        try {
            // The previous class is kept only to tell a switch to a different class apart from a
            // refresh of the same one.
            ClassBean preBean = mMyClassBean;
            mTvNoJoin.setVisibility(View.GONE);

            mMyClassBean = bean;

            // The class must be saved before resetClass runs, because resetClass reads the class
            // back from AppUtils rather than from this field.
            AppUtils.saveCurrentClass(bean);

            String classID = String.valueOf(mMyClassBean.getClass_id());

            if (TextUtils.isEmpty(classID)) {
                return;
            }
            // With no previous class or a different class id, the IClassChangeCallback observer
            // from NotificationCenter is told of the switch; with the same id, say 7 then 7 again,
            // the header is redrawn directly through resetClass.
            if (preBean == null || preBean.getClass_id() != bean.getClass_id()) {
                //班级切换
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassChangeCallback.class).onClassChange();
            } else {
                resetClass();
            }
            // Uses the same avatar URL rule as initView: "http" URLs load as they are, other paths
            // get forward slashes and the upload server prefix.
            String imgUrl = mMyClassBean.getImage();
            if (!TextUtils.isEmpty(imgUrl)) {
                RequestOptions options = new RequestOptions().centerCrop()
                        .error(R.mipmap.ic_classes).priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (imgUrl.startsWith("http")) {
                    ImageLoader.LoadImage(this, imgUrl, ivAvatar, options);
                } else {
                    imgUrl = imgUrl.replace("\\", "/");
                    ImageLoader.LoadImage(this, AppConfig.getUploadServer() + imgUrl, ivAvatar, options);
                }

            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onGetClassFailed(String message) {

    }

    @Override
    public void onClassChange() {
        try {
            resetClass();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClassModify() {
        // Requests fresh data for the current class id with a second argument of 0; mMyClassBean
        // must be set, since its id is read without a null check.
        mClassLogic.getClassData(mMyClassBean.getClass_id(), 0);
    }

    @Override
    public void onClassDestroy(ClassBean beanlClass) {
        // Closes the screen for any destroyed class; the passed bean is not compared with the
        // current class.
        this.finish();
    }

    /**
     * Re-reads the stored user and redraws the name and class number lines; if mMyClassBean is
     * null the exception is caught and its stack trace printed.
     */
    @Override
    public void onUserInfoChange() {
        try {
            mUserInfo = AppUtils.getCurrentUser();
            if (mUserInfo != null) {
                if (!TextUtils.isEmpty(mMyClassBean.getNickname()))
                    tvClassName.setText(mMyClassBean.getNickname() + "   班:" + mMyClassBean.getClass_name());
                else
                    tvClassName.setText(mUserInfo.getUsername() + "   班:" + mMyClassBean.getClass_name());
                tvClassId.setText("班级号:" + mMyClassBean.getClass_id());
                tvClassId.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClassCreated(int classId) {
        // Fetches the new class by its id, with the same 0 second argument used by onClassModify.
        mClassLogic.getClassData(classId, 0);
    }

    @Override
    protected void refreshUiReal() {

    }

    /**
     * Redraws the header from the class stored in AppUtils, and makes the edit area visible even
     * when no class is stored. mUserInfo is used without a null check, so a missing user throws
     * partway through, and the catch below leaves whatever was already updated in place.
     */
    private void resetClass() {
        try {
            mTvNoJoin.setVisibility(View.GONE);
            mMyClassBean = AppUtils.getCurrentClass();
            mRlEditClass.setVisibility(View.VISIBLE);
            if (mMyClassBean != null) {
                if (mMyClassBean.getUser_type() == 1 || mMyClassBean.getCreator_id() == mUserInfo.getId()) {
                    myPublish.setVisibility(View.VISIBLE);
                } else {
                    myPublish.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mMyClassBean.getNickname()))
                    tvClassName.setText(mMyClassBean.getNickname() + "   班:" + mMyClassBean.getClass_name());
                else
                    tvClassName.setText(mUserInfo.getUsername() + "   班:" + mMyClassBean.getClass_name());
                tvClassName.setVisibility(View.VISIBLE);
                tvClassId.setText("班级号:" + mMyClassBean.getClass_id());
                tvClassId.setVisibility(View.VISIBLE);
                // The school lookup uses the list loaded in initView and runs twice, once for the
                // check and once to keep the name in mSchoolName.
                if (!TextUtils.isEmpty(getSchoolName(mMyClassBean.getSchool_id()))) {
                    mSchoolName = getSchoolName(mMyClassBean.getSchool_id());
                    tvSchoolName.setText("校:" + mSchoolName);
                    tvSchoolName.setVisibility(View.VISIBLE);
                } else {
                    tvSchoolName.setText("");
                    tvSchoolName.setVisibility(View.GONE);
                }
            } else {
                tvSchoolName.setText("");
                tvSchoolName.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }
}
