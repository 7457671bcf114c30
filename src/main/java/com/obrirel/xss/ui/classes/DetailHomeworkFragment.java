/*
 * Shows one homework's detail for the current class. onCreateView reads the homework and article
 * type from the host activity's intent, and initView builds the pull-to-load list and requests the
 * detail while a progress dialog shows. Results then arrive through the ClassLogic callbacks as a
 * chain. The detail callback fills the header and sets up the action button, then loads page 1 of
 * student submissions. That callback requests the submitted statistics, whose callback requests
 * the unsubmitted ones and dismisses the dialog. A failed detail, submission-list or statistics
 * request closes the activity.
 */
package com.obrirel.xss.ui.classes;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.HwDetailAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.EditSelectDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.HomeworkBean;
import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.model.HomeworkStuBean;
import com.obrirel.xss.model.SetReadBean;
import com.obrirel.xss.model.StatUserBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.DimensionUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.SpacesItemDecoration;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.List;

public class DetailHomeworkFragment extends BaseFragment implements IClassCallback.IDetailHomeworkCallback,
        IClassCallback.IRecvHomeworkCallback,
        IClassCallback.IStuHomeworkCallback,
        IClassCallback.IStuDelHomeworkCallback,
        IClassCallback.IStuHwStatCallback, IClassCallback.IHadSubmitHwCallback {

  private static final String TAG = "DetailHomeworkFragment";

  @BindView(R.id.tv_bar_title)
  TextView mBarTitle;
  @BindView(R.id.pullToLoadView)
  PullToLoadView mPullToLoadView;
  @BindView(R.id.btn_summit) Button mBtnSummit;
  private View mRootView;

  private ClassLogic mClassLogic;
  private LinearLayoutManager layoutManager;
  private ClassBean mClassBean;
  private LoadProgressDialog loadProgressDialog;
  private HwDetailAdapter mHwDetailAdapter;
  private HomeworkBean mHomeworkBean;
  private HomeworkDetailBean mHomeworkDetailBean;
  /**
   * Taken from the "article_type" intent extra, default 0, and passed unchanged to every detail
   * request.
   */
  private int mArticleType = 0;
  /**
   * Page number of the submission list; it is reset to 1 on refresh and incremented before each
   * load-more request.
   */
  private int mPageIndex = 1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.fragment_homework_detail, container, false);
    ButterKnife.bind(this, mRootView);
    // Assumes the host activity's intent carries a serialized HomeworkBean under "homework";
    // initView and the later queries dereference it without a null check.
    Intent intent = getActivity().getIntent();
    mHomeworkBean = (HomeworkBean) intent.getSerializableExtra("homework");
    mArticleType = intent.getIntExtra("article_type", 0);
    // May be null; then the detail is requested with student id 0 and the submission list is never
    // queried.
    mClassBean = AppUtils.getCurrentClass();
    loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);

    initView();

    return mRootView;
  }

  private void initView() {
    mBarTitle.setText("作业");
    // Kept hidden until onDetailHomeworkSuccess knows the user type and read status, so a click
    // normally finds mHomeworkDetailBean already set.
    mBtnSummit.setVisibility(View.GONE);
    mClassLogic = getLogic(ClassLogic.class);
    mClassLogic.setContext(getContext());

    mHwDetailAdapter = new HwDetailAdapter();
    View headerView =
        LayoutInflater.from(getContext()).inflate(R.layout.holder_hw_detail_header, null);
    mHwDetailAdapter.setCustomHeaderView(headerView);
    layoutManager = new BaseLinearLayoutManager(getContext());
    mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
    // Turning off change animations makes updated rows rebind in place instead of cross-fading.
    SimpleItemAnimator simpleItemAnimator =
        (SimpleItemAnimator) mPullToLoadView.getRecyclerView().getItemAnimator();
    simpleItemAnimator.setSupportsChangeAnimations(false);
    mPullToLoadView.getRecyclerView().addItemDecoration(new SpacesItemDecoration(18));
    mPullToLoadView.setAdapter(mHwDetailAdapter);
    mPullToLoadView.setEmptyLayoutBottom();
    mPullToLoadView.isPullEnabled(true);
    mPullToLoadView.isLoadMoreEnabled(true);
    mPullToLoadView.setShowNodataLayout(false);
    mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mPullToLoadView.setLoading(true);
        queryHomeworkList();
      }
    });
    mPullToLoadView.setPullCallback(new PullCallback() {
      // Load-more marks the view as loading at once, then runs the next-page query 100 ms later on
      // the thread that created the Handler, which here is the main thread.
      @Override public void onLoadMore() {
        mPullToLoadView.setLoading(true);
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            queryMoreHomeworkList();
          }
        }, 100);
      }

      // Pull-to-refresh restarts from page 1 through queryHomeworkList.
      @Override public void onRefresh() {
        mPullToLoadView.setLoading(true);
        queryHomeworkList();
      }
    });
    mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mPullToLoadView.setLoading(true);
        queryHomeworkList();
      }
    });

    // With no class or no student info, the detail is requested with student id 0.
    StudentBean mStudentBean = mClassBean != null ? mClassBean.getStudent_info() : null;
    int student_id = 0;
    if (mStudentBean != null) {
      student_id = mStudentBean.getId();
    }
    mClassLogic.getHomeworkDetail(mHomeworkBean.getId(), student_id, mArticleType);
    // The dialog is dismissed by the statistics callback on success, or by a failure callback that
    // checks isShowing.
    loadProgressDialog.show();
  }

  @OnClick({
      R.id.btn_summit, R.id.rl_back
  }) public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.btn_summit:
        // Read status 1 is what onRecvHomeworkSuccess records after a confirmed receipt, so the
        // click opens the submit screen. Any other status sends a receipt confirmation with flag 1
        // for this homework, class and student.
        if (1 == mHomeworkDetailBean.getRead_status()) {
          UIHelper.startSubmitHomeworkFragment(getActivity(), mHomeworkDetailBean);
        } else {
          //确认收到作业
          if (mClassBean != null) {
            StudentBean mStudentBean = mClassBean.getStudent_info();
            if (mStudentBean != null) {
              // Skipped without a request when the class or its student info is missing.
              mClassLogic.setHomeworkRecv(mHomeworkBean.getId(), mClassBean.getClass_id(),
                  mStudentBean.getId(), 1);
            }
          }
        }
        break;
      case R.id.rl_back:
        getActivity().finish();
        break;
    }
  }

  /**
   * A refresh replaces the adapter items, and an empty result blanks the empty-layout message; a
   * load-more appends instead. After updating the paging state it always requests the submitted
   * statistics (status 1, page 1, 50 per page), so every page load also refreshes the submit and
   * unsubmit counts.
   */
  @Override
  public void onStuHomeworkSuccess(List<HomeworkStuBean> requestList, boolean isRefresh,
      boolean hasMore) {
    if (isRefresh) {
      mHwDetailAdapter.setItems(requestList);
      if (requestList == null || requestList.size() <= 0) {
        mPullToLoadView.getEmptyLayout().setMessage("");
      }
    } else {
      mHwDetailAdapter.addItems(requestList);
    }

    mPullToLoadView.setLoading(false);
    mPullToLoadView.setMore(isRefresh, hasMore);
    mPullToLoadView.setComplete();
    mClassLogic.getStuHomeworkStatList(mHomeworkBean.getId(), 1, 1, 50);
  }

  /**
   * Any failure to load submissions, including a load-more, closes the screen.
   */
  @Override public void onStuHomeworkFailed(String message) {
    if (loadProgressDialog.isShowing()) {
      loadProgressDialog.dismiss();
    }
    ToastHelper.toastLongMessage("获取学生作业失败");
    mPullToLoadView.setLoading(false);
    mPullToLoadView.setComplete();
    getActivity().finish();
  }

  /**
   * A null result is ignored, so on first load the progress dialog stays up and the button stays
   * hidden.
   */
  @Override public void onDetailHomeworkSuccess(HomeworkDetailBean detailBean) {
    if (detailBean == null) {
      return;
    }
    try {
      this.mHomeworkDetailBean = detailBean;
      // User type 1 never gets the button. For other users, read status 1 shows the submit label
      // unless the homework is already replied (is_reply 1), and any other read status shows the
      // confirm label. Example: read status 1 with is_reply 0 shows the submit button; read status
      // 0 shows confirm whatever is_reply is.
      if (AppUtils.getCurrentClass().getUser_type() == 1) {
        mBtnSummit.setVisibility(View.GONE);
      } else {
        if (1 == mHomeworkDetailBean.getRead_status()) {
          mBtnSummit.setText("去提交作业");
          mBtnSummit.setVisibility(View.VISIBLE);
          if (1 == mHomeworkBean.getIs_reply()) {
            mBtnSummit.setVisibility(View.GONE);
          }
        } else {
          mBtnSummit.setText("确认作业");
          mBtnSummit.setVisibility(View.VISIBLE);
        }
      }

      mHwDetailAdapter.setHeaderInfo(mHomeworkDetailBean);
      // Without a class the list is not queried, so only the header is filled and loading is
      // stopped here.
      if (mClassBean != null) {
        queryHomeworkList();
      } else {
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setComplete();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Shows the server message and closes the screen.
   */
  @Override public void onDetailHomeworkFailed(String message) {
    if (loadProgressDialog.isShowing()) {
      loadProgressDialog.dismiss();
    }
    ToastHelper.toastLongMessage(message);
    getActivity().finish();
  }

  /**
   * Records receipt locally, so the next click of the still-visible button goes to the submit
   * screen instead of confirming again.
   */
  @Override public void onRecvHomeworkSuccess(SetReadBean bean) {
    if (loadProgressDialog.isShowing()) {
      loadProgressDialog.dismiss();
    }
    this.mHomeworkDetailBean.setRead_status(1);
    mBtnSummit.setText("去提交作业");
    ToastHelper.toastLongMessage("成功确认收到作业");
  }

  /**
   * The screen stays open and the read status is unchanged, so the button still sends a
   * confirmation.
   */
  @Override public void onRecvHomeworkFailed(String message) {
    if (loadProgressDialog.isShowing()) {
      loadProgressDialog.dismiss();
    }
    ToastHelper.toastLongMessage(message);
  }

  /**
   * Status 1 fills the submitted list and then chains a request for status 0 with the same page 1
   * and size 50. Status 0 fills the unsubmitted list and ends the chain. The dialog is dismissed
   * on either status, so it closes when the first answer arrives. Example: one submission page
   * leads to two statistics requests, status 1 then status 0.
   */
  @Override public void onStuHwStatSuccess(int total, List<StatUserBean> requestList, int status,
      boolean isRefresh, boolean hasMore) {
    if (1 == status) {
      mHwDetailAdapter.setStudentSubmit(requestList, total);
      mClassLogic.getStuHomeworkStatList(mHomeworkBean.getId(), 0, 1, 50);
    } else {
      mHwDetailAdapter.setStudentUnsubmit(requestList, total);
    }

    if (loadProgressDialog.isShowing()) {
      loadProgressDialog.dismiss();
    }
  }

  @Override public void onStuHwStatFailed(String message) {
    if (loadProgressDialog.isShowing()) {
      loadProgressDialog.dismiss();
    }
    ToastHelper.toastLongMessage(message);
    getActivity().finish();
  }

  /**
   * Type 0 opens marking, 1 opens editing, 2 deletes through deleteStuHomework and 3 opens
   * resubmission; any other type is ignored.
   */
  @Override public void onClickStuItem(HomeworkStuBean itemData, int type) {
    //点击作业项
    switch (type) {
      case 0:
        //进入批阅
        UIHelper.startMarkingStuHwFragment(getContext(), itemData);
        break;
      case 1:
        //进入编辑
        UIHelper.startEditHomeworkStuFragment(getContext(), mHomeworkDetailBean, itemData);
        break;
      case 2:
        deleteStuHomework(itemData);
        break;
      case 3:
        //提交重交作业
        UIHelper.startResubmitHwStuFragment(getContext(), mHomeworkDetailBean, itemData);
        break;
    }
  }

  /**
   * Clearing is_reply and showing the button lets the user submit again after deleting their
   * submission; the list also reloads from page 1.
   */
  @Override public void onStuDelHomeworkSuccess(String message) {
    ToastHelper.toastLongMessage(message);
    mHomeworkBean.setIs_reply(0);
    queryHomeworkList();
    mBtnSummit.setVisibility(View.VISIBLE);
  }

  @Override public void onStuDelHomeworkFailed(String message) {
    ToastHelper.toastLongMessage(message);
  }

  /**
   * 查询作业作业列表
   */
  private void queryHomeworkList() {
    // Resets paging to page 1 with 10 rows per page. Without a class it only stops the loading
    // indicator, so a refresh does not stay spinning.
    Log.d(TAG, "queryNoticeList");
    mPageIndex = 1;
    if (mClassBean != null) {
      mClassLogic.getStuHomeworkList(mClassBean.getClass_id(), mHomeworkBean.getId(), mPageIndex,
          10);
    } else {
      mPullToLoadView.setLoading(false);
      mPullToLoadView.setComplete();
    }
  }

  /**
   * 查询作业作业列表
   */
  private void queryMoreHomeworkList() {
    Log.d(TAG, "queryMoreNoticeList");
    // Increments before the request, so after a refresh of page 1 the first load-more asks for
    // page 2. Without a class the index still advances, but no request is made and loading is not
    // cleared.
    mPageIndex++;
    if (mClassBean != null) {
      mClassLogic.getMoreStuHomeworkList(mClassBean.getClass_id(), mHomeworkBean.getId(),
          mPageIndex, 10);
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Marks the homework replied, hides the button and re-fetches the detail. The detail callback
   * keeps the button hidden when read status is 1, then reloads the list and statistics. A null
   * mClassBean throws here, and the exception is only printed.
   */
  @Override public void onHadSubmit() {
    try {
      StudentBean mStudentBean = mClassBean.getStudent_info();
      int student_id = 0;
      if (mStudentBean != null) {
        student_id = mStudentBean.getId();
      }
      mHomeworkBean.setIs_reply(1);
      mClassLogic.getHomeworkDetail(mHomeworkBean.getId(), student_id, mArticleType);
      mBtnSummit.setVisibility(View.GONE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Offers edit and delete for an item. Edit opens the homework editor with the class, the item id
   * and mode 3. Delete asks for confirmation, then deletes using the current class id and student
   * id.
   */
  private void showEditSelectDialog(final HomeworkStuBean itemData) {
    showDialog(new EditSelectDialog.Builder().setEditListener(new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        UIHelper.startEditHomeworkFragment(getActivity(), mClassBean, itemData.getId(), 3);
      }
    }).setDeleteListener(new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // 递送确认删除dialog
        new ConfirmDialog.Builder().setTitle("提示")
            .setMessage("是否确认删除？")
            .setPositiveText("删除")
            .setNegativeText("取消")
            .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
              @Override public void onPositiveButtonClicked(int which) {
                StudentBean mStudentBean = mClassBean != null ? mClassBean.getStudent_info() : null;
                if (mStudentBean != null) {
                  mClassLogic.deleteHomeworkStu(mClassBean.getClass_id(), mStudentBean.getId(),
                      itemData.getId());
                }
              }

              @Override public void onNegativeButtonClicked(int which) {
              }
            })
            .build()
            .show(getActivity());
      }
    }).setCancelListener(new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {

      }
    }).setWidth(DimensionUtil.getScreenWidth(getContext())).build());
  }

  /**
   * Only the item's owner may delete it: a user id that differs from the current user's gives a
   * refusal toast. On confirmation the delete uses the item's own class id with the current
   * student id; without student info nothing is sent.
   */
  private void deleteStuHomework(final HomeworkStuBean itemData) {
    if (itemData.getUser_id() != AppUtils.getCurrentUser().getId()) {
      ToastHelper.toastLongMessage("您无权删除");
      return;
    }
    new ConfirmDialog.Builder().setTitle("提示")
        .setMessage("是否确认删除？")
        .setPositiveText("删除")
        .setNegativeText("取消")
        .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
          @Override public void onPositiveButtonClicked(int which) {
            StudentBean mStudentBean = mClassBean != null ? mClassBean.getStudent_info() : null;
            if (mStudentBean != null) {
              mClassLogic.deleteHomeworkStu(itemData.getClass_id(), mStudentBean.getId(),
                  itemData.getId());
            }
          }

          @Override public void onNegativeButtonClicked(int which) {
          }
        })
        .build()
        .show(getActivity());
  }
}
