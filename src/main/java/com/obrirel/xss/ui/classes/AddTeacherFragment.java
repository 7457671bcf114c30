/*
 * Lets a teacher join a class, or change their nickname and taught course in it when the launching
 * intent's IS_MODIFY flag is true. onCreateView reads the class from the activity intent and
 * requests the course list. It then fills the form through initView. The course list comes back
 * through onCourseListSuccess and becomes the entries of the picker dialog that the course row
 * opens. Submitting checks the nickname and course id, shows a progress dialog and calls
 * ClassLogic to join or to modify. The matching success and failure callbacks dismiss the dialog
 * and show a toast, and on success they notify observers through NotificationCenter and close the
 * activity. onAddContact is a separate helper that adds a JID to the XMPP roster of the account
 * whose JID is stored in preferences.
 */
package com.obrirel.xss.ui.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.entities.Contact;
import com.obrirel.xss.im.main.services.XmppConnectionService;
import com.obrirel.xss.im.main.ui.EnterJidDialog;
import com.obrirel.xss.im.main.ui.XmppActivity;
import com.obrirel.xss.im.main.xmpp.Jid;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.CourseLogic;
import com.obrirel.xss.logic.LoginLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.logic.callback.ICourseCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class AddTeacherFragment extends BaseFragment
        implements IClassCallback.IJoinClassesResult, IClassCallback.IModifyClassCallback,
        ContextMenuDialog.OnContextMenuDialogItemClick, ICourseCallback.ICourseListCallback {

    private static final String TAG = AddTeacherFragment.class.getSimpleName();

    private static final int REQUEST_CODE_SEX = 1;
    private static final int REQUEST_CODE_RELATION = 2;
    /**
     * Tags the course picker, so onContextMenuDialogItemClick can tell the course choice apart
     * from any other dialog result.
     */
    private static final int REQUEST_CODE_COURSE = 3;
    @BindView(R.id.tv_bar_title) TextView barTitle;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_class) TextView tvClass;
    @BindView(R.id.edt_teacher_name) EditText edtTeacherName;
    @BindView(R.id.tv_course) TextView tvCourse;
    @BindView(R.id.btn_join) Button btnJoin;

    private View mRootView;

    private ClassBean mClassBean;
    private ClassLogic mClassLogic;
    private CourseLogic mCourseLogic;
    /**
     * Kept after submitting so onModifyClassSuccess can pass the new nickname to observers.
     */
    private String mNickName;
    private LoadProgressDialog mLoadProgressDialog;
    /**
     * Read from the intent. It switches initView's prefill and labels, and makes onJoinClass call
     * modify instead of join.
     */
    private boolean mIsModify = false;
    private XssUserInfo mUserInfo;

    // 任课老师科目
    private List<CourseBean> mCourseBeanList = new ArrayList<>();
    /**
     * Picker entries rebuilt in onCourseListSuccess; entry i carries mCourseBeanList's bean i, so
     * a picker position indexes both lists.
     */
    private ArrayList<ContextMenuDialog.Item> mCourseItems = new ArrayList<>();
    /**
     * Zero means no course is chosen yet; onJoinClass refuses any id of zero or below.
     */
    private int mCourseId = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.fragment_add_teacher, container, false);
        ButterKnife.bind(this, mRootView);

        barTitle.setText("加入班级");

        Intent intent = getActivity().getIntent();
        mClassBean = (ClassBean) intent.getSerializableExtra("class_info");
        mIsModify = intent.getBooleanExtra("IS_MODIFY", false);

        mClassLogic = getLogic(ClassLogic.class);
        mCourseLogic = getLogic(CourseLogic.class);
        // Started early so the picker already has entries when the course row is tapped; the
        // result arrives through onCourseListSuccess.
        mCourseLogic.getCourseData();

        mUserInfo = AppUtils.getCurrentUser();

        mLoadProgressDialog = new LoadProgressDialog(getContext(), "提交中...", false);

        initView();
        return this.mRootView;
    }

    /**
     * Any exception here, such as a null mClassBean when the intent had no class_info, is
     * swallowed, and the default texts stay on screen.
     */
    private void initView() {
        try {
            int isInterest = mClassBean.getInterest_class();
            // An interest_class value of 1 marks an interest class and changes the title; any
            // other value shows the plain title.
            if (1 == isInterest) {
                tvTitle.setText("班级（兴趣班）");
            } else {
                tvTitle.setText("班级");
            }
            tvClass.setText(mClassBean.getClass_name());

            if (mIsModify) {
                edtTeacherName.setText(mClassBean.getNickname());

                // In modify mode the course is looked up in the list cached in preferences, so it
                // does not depend on the list requested in onCreateView.
                CourseBean courseBean = getCourse(mClassBean.getCourse_id());
                if (courseBean != null) {
                    tvCourse.setText(courseBean.getCourse_name());
                    // Presetting the id lets an unchanged course pass onJoinClass's course check.
                    mCourseId = courseBean.getId();
                }

                btnJoin.setText("确定修改");
                barTitle.setText("修改在班级的称呼");
            }
        } catch (Exception e) {

        }
    }

    @OnClick({R.id.rl_course, R.id.btn_join, R.id.rl_back})
    public void onViewClick(View view) {
        switch (view.getId()) {

            case R.id.btn_join:
                onJoinClass();
                break;
            case R.id.rl_course:
                onSelectCourse();
                break;
            case R.id.rl_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * 选择科目
     **/
    private void onSelectCourse() {
        Log.d(TAG, "选择任课学科");
        // With no entries yet, a tap asks for the list again instead of opening an empty dialog,
        // and the user has to tap again once the list has arrived.
        if (mCourseItems.size() < 1) {
            mCourseLogic.getCourseData();
            return;
        }
        ((ContextMenuDialog.Builder) new ContextMenuDialog.Builder().setRequestCode(REQUEST_CODE_COURSE).setTitle("选择任课学科"))
                .setItems(mCourseItems).build().show(this);
    }

    @Override
    public void onContextMenuDialogItemClick(
            int requestCode, int position, ContextMenuDialog.Item item) {
        if (requestCode == REQUEST_CODE_COURSE) {
            // A negative position means no item was chosen. Otherwise the position indexes
            // mCourseItems, and its data is the matching CourseBean.
            if (position > -1) {
                ContextMenuDialog.Item courseItem = mCourseItems.get(position);
                CourseBean bean = (CourseBean) courseItem.getData();
                tvCourse.setText(bean.getCourse_name());
                mCourseId = bean.getId();
            }
        }
    }

    @Override
    public void onCourseListSuccess(List<CourseBean> list) {
        // A null list keeps the old entries. A non-null list replaces mCourseBeanList and rebuilds
        // every picker entry with its index as the second argument.
        if (list != null) {
            mCourseBeanList = list;
            mCourseItems.clear();

            for (int i = 0; i < mCourseBeanList.size(); i++) {
                CourseBean bean = mCourseBeanList.get(i);
                ContextMenuDialog.Item item =
                        new ContextMenuDialog.Item(bean.getCourse_name(), i, bean);
                mCourseItems.add(item);
            }
        }
    }

    @Override
    public void onCourseListFailed(String message) {
        ToastHelper.toastLongMessage(message);
    }

    private void onJoinClass() {

        // The nickname is checked first and then the course, so an empty name is reported even
        // when no course is chosen.
        mNickName = edtTeacherName.getText().toString();
        if (TextUtils.isEmpty(mNickName)) {
            ToastHelper.toastShortMessage("请输入称呼");
            return;
        }

        if (mCourseId <= 0) {
            ToastHelper.toastShortMessage("请选择任教科目");
            return;
        }

        mLoadProgressDialog.show();
        if (!mIsModify) {
            // The last argument is the nickname followed by the join text; for example, the name
            // Li gives "Li加入班级".
            mClassLogic.joinClasses(mClassBean, mClassBean.getClass_id(), mClassBean.getGroup_id(), mUserInfo.getId(),
                            1, mCourseId, mNickName, "", mNickName + "加入班级");
        } else {
            // 调用修改接口
            mClassLogic.modifyClassInfo(mClassBean.getClass_id(), mCourseId, "", mNickName, null);
        }
    }

    /**
     * result is parsed with Integer.valueOf. A non-numeric value throws NumberFormatException, and
     * the catch block below dismisses the dialog without closing the screen.
     */
    @Override
    public void onJoinClassesSuccess(ClassBean classInfo, int adds, String result, String add, String show) {
        try {
            ToastHelper.toastLongMessage("加入班级成功");
            // If the current user or the class is missing, the user is told to log in again and is
            // logged out instead of being sent on.
            if (mUserInfo != null && mClassBean != null) {
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassJoinSuccessCallback.class).onClassJoinSuccess(classInfo, classInfo.getClass_id(), Integer.valueOf(result));
                getActivity().finish();
            } else {
                mLoadProgressDialog.dismiss();
                ToastHelper.toastLongMessage("出现意外，请重新登录");
                getLogic(LoginLogic.class).logout();
            }
            mLoadProgressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
            mLoadProgressDialog.dismiss();
        }

    }

    @Override
    public void onJoinClassesFailed(String error) {
        mLoadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(error);
    }

    @Override
    public void onModifyClassSuccess(String class_id) {
        mLoadProgressDialog.dismiss();
        ToastHelper.toastLongMessage("修改成功，数据更新中");
        // Two observer groups are told: one that the class data changed, and one about the new
        // nickname taken from mNickName.
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassModifyCallback.class).onClassModify();
        NotificationCenter.INSTANCE.getObserver(IClassCallback.INameModifyCallback.class).onNameModify(mNickName);

        getActivity().finish();
    }

    @Override
    public void onModifyClassFailed(String error) {
        mLoadProgressDialog.dismiss();
        ToastHelper.toastLongMessage("修改失败");
    }

    // 把联系人加入花名册
    public void onAddContact(final String jid) {
        try {
            Activity activity = (Activity) getContext();

            if (activity instanceof XmppActivity) {
                XmppConnectionService xmppConnectionService = ((XmppActivity) activity).xmppConnectionService;

                Account account = xmppConnectionService.findAccountByJid(Jid.ofEscaped(PreferenceUtils.getString("XMPP-JID", "")));
                if (account == null) {
                    return;
                }

                Contact contact = account.getRoster().getContact(Jid.ofEscaped(jid));
                if (contact.isSelf()) {
                    return;
                }
                if (contact.showInRoster()) {
                    throw new EnterJidDialog.JidError(getString(R.string.contact_already_exists));
                } else {
                    xmppConnectionService.createContact(contact, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search of the course list cached under ALL_COURSE_LIST; returns null when that list
     * is missing or empty or when no id matches.
     */
    private CourseBean getCourse(int id) {
        List<CourseBean> list = PreferenceUtils.getListData("ALL_COURSE_LIST", CourseBean.class);

        if (list != null && list.size() > 0) {
            for (CourseBean bean : list) {
                if (bean.getId() == id) {
                    return bean;
                }
            }
        }
        return null;
    }
}
