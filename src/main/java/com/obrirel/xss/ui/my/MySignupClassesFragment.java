/*
 * Shows a paged, pull-to-refresh list of interest classes for one school and lets the user act on
 * each class. onCreateView reads the account from the activity's intent, then initView sets up the
 * PullToLoadView, prefetches the school list and sends the first list query. Results arrive
 * through the callback methods implemented here: list success or failure updates the widget and
 * adapter, and the school list fills the picker items. mSchoolId, mPageIndex and mPageSize are
 * sent with every list query, and the progress dialog is shown before each query and dismissed by
 * the list callbacks.
 */
package com.obrirel.xss.ui.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.MyClassSignUpAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.dialog.TipsDialog;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.SchoolLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.logic.callback.ISchoolCallback;
import com.obrirel.xss.model.AccountsBean;
import com.obrirel.xss.model.ClassSingUpBean;
import com.obrirel.xss.model.SchoolBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的报名班级
 */
public class MySignupClassesFragment extends BaseFragment implements IMyCallback.IMyInterestClassCallback,
        ISchoolCallback.ISchoolListCallback, ContextMenuDialog.OnContextMenuDialogItemClick,
        IMyCallback.ICreateInterestCallback {
  private static final String TAG = "MySignupClassesFragment";
  /**
   * Request code given to the school picker dialog and checked in onContextMenuDialogItemClick.
   */
  private static final int REQUEST_CODE_SCHOOL = 0;
  @BindView(R.id.tv_bar_title) TextView mBarTitle;
  @BindView(R.id.tv_right) TextView mTvRight;
  @BindView(R.id.pullToLoadView) PullToLoadView mPullToLoadView;
  @BindView(R.id.tv_school_name) TextView tvSchoolName;
  private View mRootView;
  private LoadProgressDialog loadProgressDialog;
  private LinearLayoutManager layoutManager;
  private MyLogic mMyLogic;
  private SchoolLogic mSchoolLogic;
  private MyClassSignUpAdapter mMyClassSignUpAdapter;
  private List<SchoolBean> mSchoolBeanList = new ArrayList<>();
  private AccountsBean mAccountsBean;
  /**
   * Picker entries built from mSchoolBeanList, each carrying its SchoolBean as data so a picked
   * position maps back to a school.
   */
  private ArrayList<ContextMenuDialog.Item> mSchoolItems = new ArrayList<>();
  /**
   * School id sent with every list query. This initial value is used only when the intent carries
   * no account bean.
   */
  private int mSchoolId = 7;
  /**
   * The same page index and size are also passed to the school list query.
   */
  private int mPageIndex = 1;
  private int mPageSize = 20;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment returns the view and the framework adds it to the
    // container.
    mRootView = inflater.inflate(R.layout.fragment_signup_classes, container, false);
    // Binding must run before the fields below are used, or they are still null.
    ButterKnife.bind(this, mRootView);
    mBarTitle.setText("我的兴趣班");
    mTvRight.setText("创建");
    mTvRight.setVisibility(View.VISIBLE);
    // The intent extra may be absent, and then mAccountsBean stays null and initView keeps the
    // default school.
    mAccountsBean = (AccountsBean) getActivity().getIntent().getSerializableExtra("ACCOUNT_BEAN");
    initView();
    return mRootView;
  }

  private void initView() {
    // The dialog is created before any query, because querySignUpList shows it.
    loadProgressDialog = new LoadProgressDialog(getContext(), "数据获取中...", false);
    mMyLogic = getLogic(MyLogic.class);
    mSchoolLogic = getLogic(SchoolLogic.class);
    // 预先加载学校列表
    mSchoolLogic.querySchoolData(mPageIndex, mPageSize);
    mMyClassSignUpAdapter = new MyClassSignUpAdapter();
    layoutManager = new BaseLinearLayoutManager(getContext());
    mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
    mPullToLoadView.setAdapter(mMyClassSignUpAdapter);
    mPullToLoadView.isPullEnabled(true);
    mPullToLoadView.isLoadMoreEnabled(true);
    // 设置初始状态
    mPullToLoadView.setFirstLoad();
    mPullToLoadView.setLoading(true);
    // 加载空数据按钮
    mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPullToLoadView.setLoading(true);
        querySignUpList();
      }
    });
    mPullToLoadView.setPullCallback(new PullCallback() {
      @Override
      public void onLoadMore() {
        mPullToLoadView.setLoading(true);
        // Load-more waits 100 ms through a Handler on the calling thread's looper before it
        // queries.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            queryMoreSignUpList();
          }
        }, 100);
      }

      @Override
      public void onRefresh() {
        mPullToLoadView.setLoading(true);
        querySignUpList();
      }
    });
    mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPullToLoadView.setLoading(true);
        querySignUpList();
      }
    });
    // The account's school overrides the default, both for the label and for the id used by the
    // query on the next line.
    if (mAccountsBean != null) {
      tvSchoolName.setText(mAccountsBean.getSchool_name());
      mSchoolId = mAccountsBean.getSchool_id();
    }
    // The first query runs last, once the adapter and the callbacks are in place to receive its
    // result.
    querySignUpList();
  }

  /**
   * Reached through the debounced listeners in MySignupClassesFragment_ViewBinding. tv_right opens
   * the add-class screen with the current account.
   */
  @OnClick({R.id.rl_back, R.id.rl_school, R.id.tv_right})
  public void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.rl_back:
        getActivity().finish();
        break;
      case R.id.rl_school:
        break;
      case R.id.tv_right:
        UIHelper.startAddClassFragment(getContext(), mAccountsBean);
        break;
      default:
        break;
    }
  }

  @Override
  public void onClickHolder(int id, ClassSingUpBean classSingUpBean) {
    switch (id) {
      case 0:
        // 兴趣班简介
        showSummary(classSingUpBean.getContent());
        break;
      case 1:
        // 删除兴趣班
        new ConfirmDialog.Builder().setTitle("提示").setMessage("是否确认删除兴趣班： " +
                classSingUpBean.getInterest_class_name()).setPositiveText("确定").setNegativeText("取消").setDialogListener
                (new ConfirmDialog.Builder.ConfirmDialogListener() {
                  @Override
                  public void onPositiveButtonClicked(int requestCode) {
                    // 执行删除兴趣班请求
                    mMyLogic.destroyInterestClass(mAccountsBean.getId(), classSingUpBean.getSchool_id(),
                            classSingUpBean
                            .getInterest_class_id());
                  }

                  @Override
                  public void onNegativeButtonClicked(int requestCode) {
                  }
                }).build().show(getActivity());
        break;
      case 2:
        // 参与报名
        UIHelper.startSignAccountsFragment(getContext(), mAccountsBean, classSingUpBean);
        break;
      default:
        break;
    }
  }


  // 获取我的兴趣班列表成功
  @Override
  public void onInterestListSuccess(List<ClassSingUpBean> data, boolean isFirstPage, boolean canLoadMore) {
    loadProgressDialog.dismiss();
    Log.d(TAG, "获取数据成功");
    mPullToLoadView.setLoading(false);
    mPullToLoadView.setComplete();
    mPullToLoadView.setMore(isFirstPage, canLoadMore);
    if (isFirstPage) {
      mMyClassSignUpAdapter.setSignUpData(data);
    } else {
      mMyClassSignUpAdapter.addSignUpData(data);
    }
  }

  // 获取我的兴趣班列表失败
  @Override
  public void onInterestListFail(String message) {
    loadProgressDialog.dismiss();
    ToastHelper.toastLongMessage("获取数据失败");
    Log.d(TAG, "获取数据失败");
    mPullToLoadView.setLoading(false);
    mPullToLoadView.setRefreshError();
    // On any failed page, null is passed to the adapter's replace method and the widget shows its
    // refresh error.
    mMyClassSignUpAdapter.setSignUpData(null);
  }

  // 选择学校回调
  @Override
  public void onContextMenuDialogItemClick(int requestCode, int which, ContextMenuDialog.Item item) {
    // which must be a valid position, since -1 or below is rejected. Because items were built in
    // list order, position which holds the matching school, which becomes the new mSchoolId before
    // the list is queried again.
    if (requestCode == REQUEST_CODE_SCHOOL && which > -1) {
      SchoolBean schoolBean = (SchoolBean) mSchoolItems.get(which).getData();
      tvSchoolName.setText(schoolBean.getSchool_name());
      mSchoolId = schoolBean.getId();
      querySignUpList();
    }
  }

  @Override
  public void onSchoolListSuccess(List<SchoolBean> data) {
    // A null result leaves the old list. Items are appended in order, so item i carries index i
    // and school i.
    if (data != null) {
      mSchoolBeanList = data;
      for (int i = 0; i < mSchoolBeanList.size(); i++) {
        SchoolBean schoolBean = mSchoolBeanList.get(i);
        ContextMenuDialog.Item item = new ContextMenuDialog.Item(schoolBean.getSchool_name(), i, schoolBean);
        mSchoolItems.add(item);
      }
    }
  }

  @Override
  public void onSchoolListFailed(String message) {
    ToastHelper.toastLongMessage(message);
  }


  /**
   * 获取报名列表
   */
  private void querySignUpList() {
    // Shows the progress dialog, which onInterestListSuccess or onInterestListFail later
    // dismisses.
    Log.d(TAG, "querySignUpList");
    loadProgressDialog.show();
    mMyLogic.queryMySignUpList(mSchoolId, mPageIndex, mPageSize);
  }

  /**
   * 更多数据获取
   */
  private void queryMoreSignUpList() {
    Log.d(TAG, "queryMoreSignUpList");
    loadProgressDialog.show();
    mMyLogic.queryMySignUpList(mSchoolId, mPageIndex, mPageSize);
  }

  /**
   * 兴趣班简介
   */
  private void showSummary(String summary) {
    // The dialog has one button, and it only cancels the dialog.
    showDialog(new TipsDialog.Builder().setTitle("兴趣班简介").setTips(summary).setNegativeButton("知道啦", new
            DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
              }
            }).build());
  }

  /**
   * 选择学校列表
   */
  private void onSelectSchool() {
    // With no items yet, the schools are requested again and nothing opens. The user has to choose
    // again once onSchoolListSuccess has filled the items.
    if (mSchoolItems.size() < 1) {
      mSchoolLogic.querySchoolData(mPageIndex, mPageSize);
      return;
    }
    ((ContextMenuDialog.Builder) new ContextMenuDialog.Builder()
            .setRequestCode(REQUEST_CODE_SCHOOL)
            .setTitle("选择所在学校"))
            .setItems(mSchoolItems)
            .build()
            .show(this);
  }

  /**
   * 报名兴趣班
   */
  private void onSignUp(final int interestClassId) {
    // Confirms by nickname, then sends the account id and the class id in the sign-up request.
    new ConfirmDialog.Builder()
            .setTitle("提示")
            .setMessage("是否确认为" + mAccountsBean.getNickname() + "报名？")
            .setPositiveText("确定")
            .setNegativeText("取消")
            .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
              @Override
              public void onPositiveButtonClicked(int requestCode) {
                // 执行报名请求
                mMyLogic.signUpInterest(mAccountsBean.getId(), interestClassId);
              }

              @Override
              public void onNegativeButtonClicked(int requestCode) {

              }
            })
            .build()
            .show(getActivity());
  }

  @Override
  public void onDelete(String message) {
    // Shows the returned message, then reloads so the deleted class disappears.
    ToastHelper.toastShortMessage(message);
    querySignUpList();
  }

  @Override
  public void onCreateSuccess(String message) {
    // Reloads the list so the newly created class appears.
    querySignUpList();
  }
}
