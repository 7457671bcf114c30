/*
 * Provides the screen for creating an interest class: the user picks a school year and a term,
 * types a name and a description, and submits them. Year selection goes through a
 * CustomYearPicker, whose callback fills mYear. Term selection goes through a ContextMenuDialog
 * whose item callback fills mSeason. On submit, onCreateInfo checks the account taken from the
 * host activity's intent and the four inputs, shows a progress dialog and calls
 * MyLogic.createInterestClass. The success callback dismisses the dialog and closes the activity.
 */
package com.obrirel.xss.ui.my;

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
import butterknife.Unbinder;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.AccountsBean;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.datepicker.CustomYearPicker;
import com.obrirel.xss.widget.datepicker.DateFormatUtils;

import java.util.Calendar;

public class AddInterestClassesFragment extends BaseFragment implements ContextMenuDialog.OnContextMenuDialogItemClick, IMyCallback.ICreateInterestCallback {

    private static final String TAG = AddInterestClassesFragment.class.getSimpleName();
    /**
     * Tags the term dialog so onContextMenuDialogItemClick handles only selections coming from it.
     */
    private static final int REQUEST_CODE_SEASON = 1;

    @BindView(R.id.tv_bar_title)
    TextView barTitle;

    @BindView(R.id.tv_year)
    TextView tvYear;

    @BindView(R.id.tv_season)
    TextView tvSeason;

    @BindView(R.id.edt_class_name)
    EditText edtClassName;

    @BindView(R.id.edt_content)
    EditText edtContent;

    @BindView(R.id.btn_create)
    Button btnCreate;

    private LoadProgressDialog mLoadProgressDialog;
    private Calendar calendar = Calendar.getInstance();
    private View mRootView;
    private Unbinder mUnbinder;
    private AccountsBean mAccountsBean;

    private MyLogic mMyLogic;

    private CustomYearPicker mYearPicker;

    /**
     * Both stay empty until the user picks a value, and onCreateInfo refuses to submit while
     * either is empty, so selection is a precondition of creation.
     */
    private String mYear = "";
    private String mSeason = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_add_interest_classes, container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        // May be null if the launching intent lacks the extra, in which case onCreateInfo returns
        // without any message.
        mAccountsBean = (AccountsBean) getActivity().getIntent().getSerializableExtra("ACCOUNT_BEAN");
        // Created once and not cancelable; it is shown just before the request and dismissed only
        // in onCreateSuccess.
        mLoadProgressDialog = new LoadProgressDialog(getContext(), "创建中...", false);
        barTitle.setText("创建兴趣班");
        mMyLogic = getLogic(MyLogic.class);
        // The picker must exist before any click on the year row and before onDestroy, which calls
        // mYearPicker.onDestroy unconditionally.
        initYearPicker();
        return mRootView;
    }

    @OnClick({R.id.rl_back, R.id.btn_create, R.id.rl_year, R.id.rl_season})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.rl_year:
                // Opens at the same fixed string used as the picker's lower bound in
                // initYearPicker.
                mYearPicker.show("2020-01-01 00:00");
                break;
            case R.id.rl_season:
                ContextMenuDialog.Builder builder = new ContextMenuDialog.Builder();
                // Items are added in order, so the first item is position 0 and the second is
                // position 1; only the item title is used later.
                ContextMenuDialog dialog = builder.addItem("春季")
                        .setRequestCode(REQUEST_CODE_SEASON)
                        .addItem("秋季")
                        .setTitle("选择学期")
                        .build();
                dialog.show(this);
                break;
            case R.id.btn_create:
                onCreateInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Depends on onCreateView having run initYearPicker, otherwise mYearPicker is null here.
        mYearPicker.onDestroy();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: the account ids must
     * be positive, then the year, the term, the name and the description must be non-empty. For
     * example, an empty description with everything else set shows only the description prompt,
     * and no request is sent.
     */
    private void onCreateInfo() {
        try {
            Log.d(TAG, "创建兴趣班");
            if (null == mAccountsBean) {
                return;
            }
            if (0 >= mAccountsBean.getId()) {
                ToastHelper.toastShortMessage("出错");
                return;
            }
            if (0 >= mAccountsBean.getSchool_id()) {
                ToastHelper.toastShortMessage("出错");
                return;
            }
            if (TextUtils.isEmpty(mYear)) {
                ToastHelper.toastShortMessage("请选择学年");
                return;
            }
            if (TextUtils.isEmpty(mSeason)) {
                ToastHelper.toastShortMessage("请选择学期");
                return;
            }
            String className = edtClassName.getText().toString();
            if (TextUtils.isEmpty(className)) {
                ToastHelper.toastShortMessage("请输入兴趣班名称");
                return;
            }
            String content = edtContent.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastHelper.toastShortMessage("请输入兴趣班简介");
                return;
            }
            mLoadProgressDialog.show();
            // The request carries the school id before the account id, and mYear and mSeason are
            // passed as the display strings shown in the views.
            mMyLogic.createInterestClass(mAccountsBean.getSchool_id(), mAccountsBean.getId(), className, content, mYear, mSeason);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onContextMenuDialogItemClick(int requestCode, int position, ContextMenuDialog.Item item) {

        // The selected title is both displayed and sent as the term value, so the dialog's item
        // text is what reaches the server.
        if (requestCode == REQUEST_CODE_SEASON) {
            tvSeason.setText(item.getTitle());
            mSeason = item.getTitle();
        }
    }

    @Override
    public void onCreateSuccess(String message) {
        // Dismisses the progress dialog shown in onCreateInfo, then closes the host activity,
        // which also ends this fragment.
        ToastHelper.toastShortMessage(message);
        mLoadProgressDialog.dismiss();
        getActivity().finish();
    }

    /**
     * 初始化 年份
     */
    private void initYearPicker() {
        DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        // Ten times the current epoch milliseconds, which gives the picker an upper bound far in
        // the future.
        String max = DateFormatUtils.long2Str(System.currentTimeMillis() * 10, true);
        //日期格式为yyyy-MM-dd HH:mm
        mYearPicker = new CustomYearPicker(getContext(), new CustomYearPicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Stores the year digits followed by the 年 character, and this string is sent
                // unchanged by createInterestClass.
                mYear = DateFormatUtils.long2StrYear(timestamp) + "年";
                tvYear.setText(mYear);
            }
        }, "2020-01-01 00:00", max);
        mYearPicker.setCancelable(true);
        mYearPicker.setCanShowPreciseTime(false);
        mYearPicker.setScrollLoop(true);
        mYearPicker.setCanShowAnim(true);
    }
}
