/*
 * Lets the user look up a class by its numeric class number, typed into a field or read from a QR
 * code scan, and join it as a teacher or a parent. The query button and a successful scan both
 * parse the text into mClassNo and pass it to ClassLogic.searchClassData. The search callbacks
 * then fill the list adapter or clear it. Tapping a listed class stores it in selectedClass and
 * opens an account-type menu, and the menu's answer starts the teacher or parent join screen with
 * that stored class.
 */
package com.obrirel.xss.ui.classes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.JoinClassAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.dialog.TipsDialog;
import com.obrirel.xss.im.main.ui.ScanActivity;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

/**
 * Acts as the receiver for search results, for the account-type menu's item clicks and for a
 * join-success notice.
 */
public class JoinClassFragment extends BaseFragment implements IClassCallback.ISearchClassResult,
        ContextMenuDialog.OnContextMenuDialogItemClick, IClassCallback.IClassJoinSuccessCallback {
    private static final String TAG = JoinClassFragment.class.getSimpleName();
    /**
     * Given to the account-type menu and matched in onContextMenuDialogItemClick, so only that
     * menu's answer is handled there.
     */
    private static final int REQUEST_CODE_ACCOUNT_TYPE = 0x0100;
    /**
     * Matched in onActivityResult so that only the scan activity's result is parsed as a class
     * number.
     */
    private static final int REQUEST_SCAN_QR_CODE = 0x1234;
    private View mRootView;
    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.rl_scan)
    RelativeLayout mRlScan;
    @BindView(R.id.edt_class_no)
    EditText mEdtClassNo;
    @BindView(R.id.pullToLoadView)
    PullToLoadView mPullToLoadView;

    /**
     * Null until a list item is clicked. It must survive until the menu answer arrives, because
     * the menu callback receives only an index, not the class.
     */
    private ClassBean selectedClass;
    private XssUserInfo mUserInfo;
    private ClassLogic mClassLogic;
    private JoinClassAdapter mJoinClassAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Assigned only after a parse succeeds, so a failed parse leaves the previous number in place.
     */
    private int mClassNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_join_class, container, false);
        // Must run before initView, which uses the injected views and would otherwise hit null
        // fields.
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    private void initView(){
        mBarTitle.setText("加入班级");

        mRlScan.setVisibility(View.VISIBLE);

        mUserInfo = AppUtils.getCurrentUser();
        mClassLogic = getLogic(ClassLogic.class);
        mJoinClassAdapter = new JoinClassAdapter();
        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.setAdapter(mJoinClassAdapter);
        // The list fills only through explicit searches, so pull-to-refresh and load-more are
        // turned off and the view starts out in its completed state.
        mPullToLoadView.isPullEnabled(false);
        mPullToLoadView.isLoadMoreEnabled(false);
        mPullToLoadView.setComplete();
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
            }
        });
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 100);

            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
            }
        });
    }

    @OnClick({R.id.tv_get_class_no, R.id.rl_back, R.id.btn_query, R.id.rl_scan})
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.rl_scan:
                startActivityForResult(new Intent(getActivity(), ScanActivity.class), REQUEST_SCAN_QR_CODE);
                break;
            case R.id.tv_get_class_no:
                // 弹出对话框，提示如何获取班级号
                showTipsDialog();
                break;
            case R.id.btn_query:
                String classNo = mEdtClassNo.getText().toString();
                // An empty field shows the prompt without searching.
                if(classNo!=null&&!classNo.equalsIgnoreCase("")){
                    try {
                        // Input such as "12a", " 5" or a number above Integer.MAX_VALUE throws
                        // here. "007" parses to 7.
                        mClassNo = Integer.valueOf(classNo);
                    } catch (NumberFormatException e) {
                        ToastHelper.toastLongMessage("请输入班级号");
                        // Leaves the switch from inside the catch, so no search runs on unparsable
                        // input.
                        break;
                    }
                    mClassLogic.searchClassData(mClassNo);
                }else{
                    ToastHelper.toastLongMessage("请输入班级号");
                }
                break;
        }
    }

    @Override
    public void onSearchClassSuccess(List<ClassBean> datas) {
        // Ends the loading state before the adapter's contents are replaced with the new results.
        mPullToLoadView.setLoading(false);

        mPullToLoadView.setComplete();
        mJoinClassAdapter.setDatas(datas);
    }

    @Override
    public void onSearchClassFailed(String error) {
        // Removes the results of any earlier search so they are not shown alongside the error
        // toast.
        mJoinClassAdapter.clearDatas();
        mPullToLoadView.setLoading(false);

        mPullToLoadView.setComplete();
        ToastHelper.toastLongMessage(error);
    }

    @Override
    public void onClickItem(ClassBean classBean) {
        Log.d(TAG, "onClickItem");
        selectedClass = classBean;
        // Opens the account-type menu, whose answer arrives later in onContextMenuDialogItemClick.
        onSelectAccountType();

    }

    private void showTipsDialog(){
        Log.d(TAG, "showTipsDialog");
        TipsDialog dialog = new TipsDialog.Builder()
                .setTitle("班级号说明")
                .setTips("班级号是老师创建班级的时候系统生成的编号，如果不知道班级号，请联系老师获取班级号。")
                .setNegativeButton("我知道啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button is the negative one, and it simply closes the tips
                        // dialog.
                        dialog.cancel();
                    }
                })
                .build();
        showDialog(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Other request codes get only the super call.
            case REQUEST_SCAN_QR_CODE:{
                if(resultCode == Activity.RESULT_OK){
                    // The scanner's text comes back under the "result" extra. It is shown in the
                    // field and then parsed with the same checks as typed input.
                    String code = data.getStringExtra("result");
                    if(code!=null){
                        mEdtClassNo.setText(code);
                        if(code!=null&&!code.equalsIgnoreCase("")){
                            try {
                                mClassNo = Integer.valueOf(code);
                            } catch (NumberFormatException e) {
                                ToastHelper.toastLongMessage("请输入班级号");
                                // Exits the case block, so an unparsable scan result triggers no
                                // search.
                                break;
                            }
                            mClassLogic.searchClassData(mClassNo);
                        }else{
                            ToastHelper.toastLongMessage("请输入班级号");
                        }
                    }
                }
                break;
            }
        }
    }

    private void onSelectAccountType(){
        // The order of the items matters: "教师" (teacher) gets index 0 and "家长" (parent) gets index
        // 1, and the click handler tells them apart by index.
        ContextMenuDialog dialog = new ContextMenuDialog.Builder()
                .setTitle("账号类型")
                .setRequestCode(REQUEST_CODE_ACCOUNT_TYPE)
                .addItem("教师")
                .addItem("家长")
                .setCancelable(true)
                .build();
        // Passes this fragment, which implements OnContextMenuDialogItemClick.
        dialog.show(this);
    }

    @Override
    public void onContextMenuDialogItemClick(int requestCode, int itemIndex, ContextMenuDialog.Item item) {
        switch (requestCode){
            case REQUEST_CODE_ACCOUNT_TYPE:{
                // Index 0 opens the teacher join screen, and any other index opens the parent's
                // bind-student screen. Both receive selectedClass.
                if(itemIndex == 0){
                    //教师
                    UIHelper.startTeacherJoinFragment(getActivity(), selectedClass,false);
                }else{
                    //家长
                    UIHelper.startBindStuInfoFragment(getActivity(), selectedClass, false);
                }
                break;
            }
        }
    }

    @Override
    public void onClassJoinSuccess(ClassBean classInfo, int identityCode, int accountType) {
        // Once the class is joined, the whole host activity closes, not just this fragment.
        getActivity().finish();
    }
}
