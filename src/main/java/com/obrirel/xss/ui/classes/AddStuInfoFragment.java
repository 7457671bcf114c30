/*
 * Shows a form where the current user enters a student's seat number, name, phone, sex and
 * relation to join a class, or edits that student's existing entry when the host activity's intent
 * sets IS_MODIFY. onCreateView reads the class and the mode from the intent, and initView
 * pre-fills the form. Sex and relation are chosen in ContextMenuDialog pickers, whose result comes
 * back through onContextMenuDialogItemClick into mSex, mRelation and mRelationText. On submit,
 * onBindStuInfo validates the fields, shows the progress dialog and calls ClassLogic.joinClasses
 * or bindStuInfo. The matching success or failure callback dismisses the dialog, and on success it
 * notifies observers through NotificationCenter and finishes the activity.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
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
import com.obrirel.xss.logic.LoginLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.ValidatorUtils;

/**
 * Receives picker choices and join and bind results through the three implemented interfaces; each
 * result callback is where the progress dialog shown in onBindStuInfo gets dismissed.
 */
public class AddStuInfoFragment extends BaseFragment implements
        ContextMenuDialog.OnContextMenuDialogItemClick,
        IClassCallback.IJoinClassesResult, IClassCallback.IBindStuInfoCallback {
    private static final String TAG = "AddStuInfoFragment";
    private View mRootView;

    @BindView(R.id.tv_bar_title)
    TextView barTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_org_class)
    TextView tvOrgClass;
    @BindView(R.id.edt_org_class_name)
    EditText edtOrgClassName;
    @BindView(R.id.edt_stu_num)
    EditText edtStuNum;
    @BindView(R.id.edt_stu_name)
    EditText edtStuName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.btn_bind)
    Button btnJoin;


    /**
     * Passed to ContextMenuDialog so onContextMenuDialogItemClick can tell the sex picker's result
     * from the relation picker's.
     */
    private static final int REQUEST_CODE_SEX = 1;
    private static final int REQUEST_CODE_RELATION = 2;
    /**
     * mRelation is the zero-based index into the relation picker's items and starts at 1, with
     * mRelationText matching that second item, so a user who never opens the picker submits this
     * default.
     */
    private int mSex = 0;
    private int mRelation = 1;
    private String mRelationText = "妈妈";

    /**
     * Kept after submit so onBindStuInfoSuccess can pass the name that was sent to
     * INameModifyCallback observers.
     */
    private String mStuName;
    private XssUserInfo mUserInfo;
    private ClassBean mClassBean;
    private ClassLogic mClassLogic;
    private LoadProgressDialog mLoadProgressDialog;
    /**
     * Set from the IS_MODIFY extra; it switches the title, the submit call and the failure
     * messages between joining and editing.
     */
    private boolean mIsModify = false;
    private StudentBean mStudentInfo;

    public AddStuInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_add_stu_info, container, false);
        // Fills the @BindView fields and wires onViewClick; the view fields are null until this
        // call, so it must come before initView.
        ButterKnife.bind(this, mRootView);
        barTitle.setText("加入班级");
        mUserInfo = AppUtils.getCurrentUser();
        Intent intent = getActivity().getIntent();
        // If the class_info extra is absent, mClassBean is null and initView's try block stops at
        // its first access, leaving the form as laid out.
        mClassBean = (ClassBean) intent.getSerializableExtra("class_info");
        mIsModify = intent.getBooleanExtra("IS_MODIFY", false);
        mClassLogic = getLogic(ClassLogic.class);
        mLoadProgressDialog = new LoadProgressDialog(getContext(), "加入中...", false);
        initView();
        return mRootView;
    }

    private void initView() {
        try {
            // Only interest classes (interest_class == 1) show the original-class field, and
            // onBindStuInfo requires it only then; otherwise it is hidden but its text is still
            // submitted.
            if (1 == mClassBean.getInterest_class()) {
                tvOrgClass.setVisibility(View.VISIBLE);
                edtOrgClassName.setVisibility(View.VISIBLE);
                tvTitle.setText("班级（兴趣班）");
            } else {
                tvOrgClass.setVisibility(View.GONE);
                edtOrgClassName.setVisibility(View.GONE);
                tvTitle.setText("班级");
            }
            tvClass.setText(mClassBean.getClass_name());
            if (mIsModify) {
                barTitle.setText("修改学生在班级信息");
                btnJoin.setText("确定修改");
                // Edit mode pre-fills from the class's student_info; when that is null the fields
                // stay blank and onBindStuInfo later reports failure instead of calling
                // bindStuInfo.
                mStudentInfo = mClassBean.getStudent_info();
                if (mStudentInfo != null) {
                    edtOrgClassName.setText(mStudentInfo.getOrg_class());
                    // The stored seat number is turned into text here, and onBindStuInfo reads
                    // that text back.
                    edtStuNum.setText(String.valueOf(mStudentInfo.getStu_seat_num()));
                    edtStuName.setText(mStudentInfo.getStu_name());
                    edtPhone.setText(mStudentInfo.getStu_phone());
                    tvSex.setText(mStudentInfo.getStu_sex());
                    // Each code gets the label the relation picker shows at the same index, so
                    // mRelation and the picker index agree; a code outside 0–9 leaves mRelation at
                    // 1 and the label as laid out.
                    switch (mStudentInfo.getStu_relation()){
                        case 0:
                            tvRelation.setText("学生本人");
                            mRelation = 0;
                            break;
                        case 1:
                            tvRelation.setText("妈妈");
                            mRelation = 1;
                            break;
                        case 2:
                            tvRelation.setText("爸爸");
                            mRelation = 2;
                            break;
                        case 3:
                            tvRelation.setText("爷爷");
                            mRelation = 3;
                            break;
                        case 4:
                            tvRelation.setText("奶奶");
                            mRelation = 4;
                            break;
                        case 5:
                            tvRelation.setText("姥姥");
                            mRelation = 5;
                            break;
                        case 6:
                            tvRelation.setText("姥爷");
                            mRelation = 6;
                            break;
                        case 7:
                            tvRelation.setText("哥哥");
                            mRelation = 7;
                            break;
                        case 8:
                            tvRelation.setText("姐姐");
                            mRelation = 8;
                            break;
                        case 9:
                            tvRelation.setText("其它");
                            mRelation = 9;
                            break;
                    }
                    // Read back from the label so the nickname built on submit uses the pre-filled
                    // relation.
                    mRelationText = tvRelation.getText().toString();
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * One handler for every bound click; the id of the clicked view selects the action.
     */
    @OnClick({R.id.rl_back, R.id.rl_sex, R.id.btn_bind, R.id.rl_relation, R.id.rl_class})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bind:
                onBindStuInfo();
                break;
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.rl_relation:

                // Item order defines the relation codes: the index picked comes back as which and
                // is stored directly as mRelation, so reordering these items changes the codes
                // submitted and must match the switch in initView.
                new ContextMenuDialog.Builder()
                        .setTitle("请选择关系")
                        .setRequestCode(REQUEST_CODE_RELATION)
                        .addItem("学生本人")
                        .addItem("妈妈")
                        .addItem("爸爸")
                        .addItem("爷爷")
                        .addItem("奶奶")
                        .addItem("姥姥")
                        .addItem("姥爷")
                        .addItem("哥哥")
                        .addItem("姐姐")
                        .addItem("其它")
                        .build()
                        .show(this);
                break;
            case R.id.rl_sex:
                // The first item comes back as which 0 and the second as 1, which
                // onContextMenuDialogItemClick maps to mSex.
                new ContextMenuDialog.Builder()
                        .addItem("男")
                        .setRequestCode(REQUEST_CODE_SEX)
                        .addItem("女")
                        .setTitle("性别选择")
                        .build()
                        .show(this);
                break;
        }
    }

    /**
     * 加入班级或修改学生信息
     */
    private void onBindStuInfo() {
        try {
            Log.d(TAG, "绑定学生信息");
            // Checks run in form order and stop at the first failure with a toast, so the progress
            // dialog is shown only after every field passes.
            if (TextUtils.isEmpty(edtStuNum.getText().toString())) {
                ToastHelper.toastShortMessage("请输入学生座位号");
                return;
            }
            mStuName = edtStuName.getText().toString();
            if (TextUtils.isEmpty(mStuName)) {
                ToastHelper.toastShortMessage("请输入学生姓名");
                return;
            }
            if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                ToastHelper.toastShortMessage("请输入联系电话");
                return;
            }
            if (!ValidatorUtils.isMobile(edtPhone.getText().toString())) {
                ToastHelper.toastShortMessage("手机号码格式错误");
                return;
            }
            // Matches the visibility rule in initView: the original class name is required only
            // for interest classes.
            if (1 == mClassBean.getInterest_class() && TextUtils.isEmpty(edtOrgClassName.getText().toString())) {
                ToastHelper.toastShortMessage("请输入原班级名称");
                return;
            }
            if (mSex < 0) {
                ToastHelper.toastShortMessage("请选择性别");
                return;
            }

            if (mRelation < 0) {
                ToastHelper.toastShortMessage("请选择身份关系");
                return;
            }
            // From here every path, whether success, failure, missing student_info or an
            // exception, has to dismiss this dialog.
            mLoadProgressDialog.show();
            // Student name followed by the relation label, e.g. "Li" with the index-1 relation
            // becomes "Li" plus that label; the join request also uses it in its message text.
            String accountNickName = mStuName + mRelationText;
            if (!mIsModify) {
                // Integer.valueOf throws NumberFormatException for a non-numeric or out-of-range
                // seat number; the catch below then dismisses the dialog and shows the failure
                // toast.
                StudentBean bean = new StudentBean(mClassBean.getClass_id(),
                        edtOrgClassName.getText().toString(), Integer.valueOf(edtStuNum.getText().toString()),
                        mStuName, tvSex.getText().toString(), edtPhone.getText().toString(),
                        mRelation);
                // The student record reaches joinClasses as a JSON string that Gson builds from
                // the StudentBean's fields.
                Gson gson = new Gson();
                mClassLogic.joinClasses(mClassBean, mClassBean.getClass_id(), mClassBean.getGroup_id(),
                        mUserInfo.getId(), 2, 0, accountNickName,
                        gson.toJson(bean), accountNickName + "加入班级");
            } else {
                StudentBean studentInfo = mClassBean.getStudent_info();
                if (studentInfo != null) {
                    // Edit mode identifies the record by the stored student id and passes the seat
                    // number as raw text rather than parsing it.
                    mClassLogic.bindStuInfo(studentInfo.getId(), mClassBean.getClass_id(),
                            edtOrgClassName.getText().toString(), edtStuNum.getText().toString(),
                            mStuName, edtPhone.getText().toString(),
                            tvSex.getText().toString(), mRelation, accountNickName);
                } else {
                    mLoadProgressDialog.dismiss();
                    ToastHelper.toastShortMessage("修改失败");
                }

            }
        } catch (Exception e) {
            // Any exception while validating or building the request ends here, with the message
            // chosen by mode.
            mLoadProgressDialog.dismiss();
            ToastHelper.toastShortMessage(mIsModify ? "修改失败" : "加入失败");
            Log.d(TAG, e.getMessage());

        }
    }


    /***
     * 选择对话框回调
     */
    @Override
    public void onContextMenuDialogItemClick(int requestCode, int which, ContextMenuDialog.Item item) {
        // Any index other than 0 counts as the second item.
        if (requestCode == REQUEST_CODE_SEX) {
            if (which == 0) {
                tvSex.setText("男");
                mSex = 0;
            } else {
                tvSex.setText("女");
                mSex = 1;
            }
        } else if (requestCode == REQUEST_CODE_RELATION) {
            // Label, text and code all come from the picked item, so its index becomes the
            // relation code submitted.
            tvRelation.setText(item.getTitle());
            mRelationText = item.getTitle();
            mRelation = which;
        }
    }

    /**
     * 加入班级回调
     */
    @Override
    public void onJoinClassesSuccess(ClassBean classBean, int masterId, String key, String result, String result1) {
        try {
            ToastHelper.toastLongMessage("加入班级成功");
            // Notifies IClassJoinSuccessCallback observers with the class, its id and key parsed
            // as an int, then closes the screen; a non-numeric key throws, and the catch only logs
            // and dismisses the dialog.
            if (mUserInfo != null && mClassBean != null) {
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassJoinSuccessCallback.class)
                        .onClassJoinSuccess(mClassBean, mClassBean.getClass_id(), Integer.valueOf(key));
                getActivity().finish();
            } else {
                // Without user info or class data the user is logged out instead of being
                // notified.
                ToastHelper.toastLongMessage("出现意外，请重新登录");
                getLogic(LoginLogic.class).logout();
            }
            // Reached on both branches, after finish() too, so the dialog is always dismissed on
            // the normal path.
            mLoadProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
            mLoadProgressDialog.dismiss();
        }
    }


    /**
     * 加入班级失败回调
     */
    @Override
    public void onJoinClassesFailed(String message) {
        mLoadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(message);
    }

    /**
     * 添加通讯联系人
     */
    public void onAddContact(final String jid) {

        // Adds jid to the roster of the XMPP account stored under the XMPP-JID preference; it
        // returns without change when the host isn't an XmppActivity, no account matches, or jid
        // is the user's own.
        try {
            if ((Activity) getContext() instanceof XmppActivity) {
                XmppConnectionService service = ((XmppActivity) getContext()).xmppConnectionService;
                Account account = service.findAccountByJid(Jid.ofEscaped(PreferenceUtils.getString("XMPP-JID", "")));
                if (account == null) {
                    return;
                }
                Contact contact = account.getRoster().getContact(Jid.ofEscaped(jid));
                if (contact.isSelf()) {
                    return;
                }
                if (contact.showInRoster()) {

                    // A contact already shown in the roster is signalled by throwing JidError,
                    // which the catch below only prints, so nothing is created.
                    throw new EnterJidDialog.JidError(getString(R.string.contact_already_exists));
                }
                service.createContact(contact, true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the class-modify and name-modify observers before finishing, passing the mStuName
     * captured at submit.
     */
    @Override
    public void onBindStuInfoSuccess(String message) {
        mLoadProgressDialog.dismiss();
        ToastHelper.toastShortMessage("修改成功，数据更新中");
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassModifyCallback.class).onClassModify();
        NotificationCenter.INSTANCE.getObserver(IClassCallback.INameModifyCallback.class).onNameModify(mStuName);
        getActivity().finish();
    }

    /**
     * Shows a fixed message and ignores the one passed in, unlike onJoinClassesFailed.
     */
    @Override
    public void onBindStuInfoFailed(String message) {
        mLoadProgressDialog.dismiss();
        ToastHelper.toastLongMessage("修改失败");
    }

}
