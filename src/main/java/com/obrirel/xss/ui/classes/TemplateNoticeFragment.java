/*
 * Lists the notice templates for the class passed in the hosting activity's "class_info" extra. On
 * creation it requests the first page of 10 templates and shows a progress dialog, which both the
 * success and the failure callback dismiss. Tapping a template opens the publish-notice screen
 * with that template, and the custom button opens the same screen with a null template.
 */
package com.obrirel.xss.ui.classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.TemplateNoticeAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.NoticeTplBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.MyGridView;

import java.util.List;

/**
 * 通知模板
 */
public class TemplateNoticeFragment extends BaseFragment implements IClassCallback.IClassNoticeTempCallback,
        IClassCallback.IClassPublishNoticeCallback {

    private static final String TAG = "TemplateNoticeFragment";
    private View mRootView;
    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;                         //标题
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;                      //班级名称
    @BindView(R.id.gv_template_item)
    MyGridView mGvTemplate;                     //所有模板
    private TemplateNoticeAdapter mTemplateNoticeAdapter;
    /**
     * Never changes, so only the first page of templates is ever requested.
     */
    private int mPageIndex = 1;
    private ClassBean mClassBean;
    private ClassLogic mClassLogic;
    private LoadProgressDialog loadProgressDialog;      //等待弹窗

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_template_notice, container, false);
        ButterKnife.bind(this, mRootView);
        // initView reads the class name and id from this bean without a null check, so the extra
        // must be supplied.
        mClassBean = (ClassBean) getActivity().getIntent().getSerializableExtra("class_info");

        mClassLogic = getLogic(ClassLogic.class);
        // The false argument is passed to LoadProgressDialog as given; the dialog is shown once
        // the template request is sent.
        loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);
        initView();
        return mRootView;
    }


    private void initView() {
        mBarTitle.setText("通知模板");
        mTvClassName.setText(mClassBean.getClass_name());

        mTemplateNoticeAdapter = new TemplateNoticeAdapter(getContext());
        mGvTemplate.setAdapter(mTemplateNoticeAdapter);

        mTemplateNoticeAdapter.setCallBack(new TemplateNoticeAdapter.Callback() {
            @Override
            public void onItemClick(int position, NoticeTplBean bean) {
                UIHelper.startPublishNoticeFragment(getActivity(), mClassBean, bean);
            }
        });

        // Requests page 1 with a page size of 10. The answer arrives in onClassNoticeTempSuccess
        // or onClassNoticeTempFail.
        mClassLogic.getNoticeTempList(mClassBean.getClass_id(), mPageIndex, 10, true);
        loadProgressDialog.show();
    }

    @OnClick({R.id.rl_back, R.id.btn_custom})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_custom:
                UIHelper.startPublishNoticeFragment(getActivity(), mClassBean, null);
                break;
            default:
                // Only the two ids listed in @OnClick reach this method, so this branch throws
                // only if that list and the cases stop matching.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    @Override
    public void onClassNoticeTempSuccess(List<NoticeTplBean> newData, boolean isRefresh, boolean hasMoreData) {
        // Replaces the adapter's items with this page; isRefresh and hasMoreData are not used.
        mTemplateNoticeAdapter.setItems(newData);
        loadProgressDialog.dismiss();
    }

    @Override
    public void onClassNoticeTempFail(String msg) {
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(msg);
    }

    @Override
    public void onPublishNoticeSuccess(String message) {
        // After a notice is published successfully, this screen closes.
        getActivity().finish();
    }

    @Override
    public void onPublishNoticeFailed(String message) {

    }
}
