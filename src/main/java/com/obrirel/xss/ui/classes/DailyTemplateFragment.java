/*
 * Shows one class's daily templates in a grid and lets the user pick one or start a custom one.
 * onCreateView inflates and binds the layout, reads the class from the host activity's intent and
 * creates the progress dialog before initView, which fills the header, installs the grid adapter,
 * requests the first page and shows that dialog. The list callbacks fill the grid or show an error
 * and always dismiss the dialog, and a publish completion with code 105 closes the host activity.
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
import com.obrirel.xss.adapter.TemplateDailyAdapter;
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
 * Template-list results and publish completion reach this fragment through these two callback
 * interfaces.
 */
public class DailyTemplateFragment extends BaseFragment implements IClassCallback.IClassDailyTempCallback,IClassCallback.IPublishCallback{


    private static final String TAG = "DailyTemplateFragment";
    private View mRootView;

    private LoadProgressDialog loadProgressDialog;


    @BindView(R.id.gv_template_item)
    MyGridView mGvTemplate;

    private ClassLogic mClassLogic;

    /**
     * Never changed in this class, so every request asks for page 1.
     */
    private int mPageIndex = 1;

    private TemplateDailyAdapter mDailyTemplateAdapter;

    private ClassBean mClassBean;


    @BindView(R.id.tv_class_name)
    TextView mTvClassName;

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_template_daily, container, false);
        ButterKnife.bind(this, mRootView);
        // initView reads the class name and id from this bean, so the host intent must carry it
        // under "class_info".
        mClassBean = (ClassBean) getActivity().getIntent().getSerializableExtra("class_info");
        mClassLogic = getLogic(ClassLogic.class);
        // Created before initView because initView shows it straight after starting the request.
        loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);
        initView();
        return mRootView;
    }

    private void initView(){
        mBarTitle.setText("打卡任务模板");
        mTvClassName.setText(mClassBean.getClass_name());
        mDailyTemplateAdapter = new TemplateDailyAdapter(getContext());
        mGvTemplate.setAdapter(mDailyTemplateAdapter);

        // Tapping a grid item opens the publish screen with that template, while btn_custom opens
        // it with null in place of a template.
        mDailyTemplateAdapter.setCallBack(new TemplateDailyAdapter.Callback() {
            @Override
            public void onItemClick(int i, NoticeTplBean noticeTplBean) {
                UIHelper.startPublishDailyFragment(getActivity(),mClassBean,noticeTplBean);
            }
        });

        // Asks for page 1 with a page size of 10, so at most one page of templates appears in the
        // grid.
        mClassLogic.getDailyTempList(mClassBean.getClass_id(), mPageIndex, 10,true);
        loadProgressDialog.show();
    }

    @OnClick({R.id.rl_back, R.id.btn_custom})
    public void onViewClick(View view) {
        // Any click from a view other than these two throws with the offending id.
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_custom:
                UIHelper.startPublishDailyFragment(getActivity(),mClassBean,null);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    @Override
    public void onClassDailyTempSuccess(List<NoticeTplBean> data, boolean isRefresh, boolean hasMore) {
        // Replaces the grid contents with the fetched page, whatever isRefresh and hasMore say.
        mDailyTemplateAdapter.setItems(data);
        loadProgressDialog.dismiss();
    }

    @Override
    public void onClassDailyTempFail(String msg) {
        // The dialog is dismissed before the message is shown as a long toast, so a failed load
        // does not leave it on screen.
        loadProgressDialog.dismiss();
        ToastHelper.toastLongMessage(msg);
    }

    @Override
    public void onPublishComplete(int requestCode) {
        // Only code 105 closes the host activity, and any other code leaves the screen open.
        if(requestCode == 105){
            getActivity().finish();
        }
    }
}
