/*
 * Shows one clock-on task's detail and its per-date clock-on statistics by driving a chain of
 * ClassLogic requests whose callbacks land in this fragment. initView asks for the task detail.
 * onDetailDailySuccess fills the header, images and date list, then asks for today's clocked and
 * unclocked users. onAllClockOnListSuccess fills those grids, sets the submit bar and make-up
 * state, and asks for the students' replies for the same date, which onStuClockOnListSuccess
 * shows. Tapping a date re-enters the chain at the user-list step, and mClassBean, mDailyBean and
 * mDailyDetailBean are shared by every callback.
 */
package com.obrirel.xss.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.ClockOnDateAdapter;
import com.obrirel.xss.adapter.StatUserAdapter;
import com.obrirel.xss.adapter.StuClockOnListAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassDailyBean;
import com.obrirel.xss.model.ClockOnDateBean;
import com.obrirel.xss.model.DailyDetailBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.StatAllClockOnBean;
import com.obrirel.xss.model.StuReplyDailyBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.datepicker.DateFormatUtils;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.ninegridview.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打卡详情页
 */
public class DetailDailyFragment extends BaseFragment implements IClassCallback.IDetailDailyCallback, IClassCallback.IStuClockOnCallback, IClassCallback.IStuClockOnListCallback, IClassCallback.IAllClockOnStatCallback {
    private final static String TAG = "DetailDailyFragment";

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.progress_bar_h)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_rate)
    TextView mTvRate;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.ll_ctrl)
    LinearLayout llCtrl;
    @BindView(R.id.tv_read)
    TextView mTvRead;
    @BindView(R.id.v_read_flag)
    View mReadFlag;
    @BindView(R.id.tv_unread)
    TextView mTvUnRead;
    @BindView(R.id.v_unread_flag)
    View mUnReadFlag;

    @BindView(R.id.ngv_clock_on)
    MyGridView mGvClonkOnDate; // 打卡日期
    @BindView(R.id.gv_read_item)
    MyGridView mGvReader;
    @BindView(R.id.gv_unread_item)
    MyGridView mGvUnReader;
    @BindView(R.id.gv_clock_on_list)
    MyGridView mGvClonkOnList;

    private View mRootView;
    /**
     * Task detail from the last onDetailDailySuccess; it stays null until the first response
     * arrives, and the reply and submit screens receive whatever it holds at click time.
     */
    private DailyDetailBean mDailyDetailBean;
    private ClassLogic mClassLogic;
    private LoadProgressDialog loadProgressDialog;
    /**
     * Task read from the host activity's intent extra "class_clock"; its id keys every request
     * here and its is_complete flag hides the submit bar.
     */
    private ClassDailyBean mDailyBean;
    private ClassBean mClassBean;
    private StatUserAdapter mClockOnStatUserAdapter, mUnClockOnStatUserAdapter;
    private ClockOnDateAdapter mClockOnDateAdapter;
    private StuClockOnListAdapter mStuClockOnListAdapter;
    /**
     * Today's date as TimeUtil formats it, fixed when the fragment is constructed; used as the
     * date of the first user-list request after the detail loads.
     */
    private String nowDate = TimeUtil.getNowDate();
    /**
     * Page number sent to getStuClockOnList with a page size of 60; nothing in this class advances
     * it.
     */
    private int mPageIndex = 1;
    /**
     * Set by onAllClockOnListSuccess for the date being shown, together with mClockInDate, and
     * reset to false and an empty string after each submit.
     */
    private boolean isSetMissedDailyStudent = false;//是否为补卡
    private String mClockInDate = "";//补卡的日期

    /**
     * Binding must happen before initView, which touches the bound views; getActivity() is
     * dereferenced here, so the fragment must be attached to an activity whose intent carries the
     * "class_clock" extra.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_detail_daily, container, false);
        ButterKnife.bind(this, mRootView);

        mDailyBean = (ClassDailyBean) getActivity().getIntent().getSerializableExtra("class_clock");
        mClassBean = AppUtils.getCurrentClass();
        mClassLogic = this.getLogic(ClassLogic.class);
        loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);
        initView();
        return mRootView;
    }

    /**
     * Builds the adapters and starts the request chain only when a current class exists; otherwise
     * it only toasts, leaving every list empty and no request pending.
     */
    private void initView() {
        mBarTitle.setText("打卡详情");
        initNineGridView();
        //班级名称
        if (null != mClassBean) {
            mTvClassName.setText(mClassBean.getClass_name());

            // User type 1 never starts with the submit bar; type 2 starts with it visible, and the
            // detail and user-list callbacks then decide per task and date. Other values keep the
            // layout default.
            if (1 == mClassBean.getUser_type()) {
                llCtrl.setVisibility(View.GONE);
            } else if (2 == mClassBean.getUser_type()) {
                llCtrl.setVisibility(View.VISIBLE);
            }
            //已读、未读
            mGvReader.setVisibility(View.VISIBLE);
            mGvUnReader.setVisibility(View.GONE);
            //打卡列表
            mStuClockOnListAdapter = new StuClockOnListAdapter(getContext());
            mStuClockOnListAdapter.setCallBack(new StuClockOnListAdapter.Callback() {
                @Override
                public void onItemClick(int position, StuReplyDailyBean bean) {
                    // Reply audio started from the list is stopped before the single-reply screen
                    // opens.
                    if (null != mStuClockOnListAdapter) {
                        mStuClockOnListAdapter.releaseMediaPlayer();
                    }
                    UIHelper.startMyClockOnFragment(getContext(),mDailyDetailBean, bean);
                }

                @Override
                public boolean onItemLongClick(int position, StuReplyDailyBean bean) {
                    return false;
                }
            });
            mGvClonkOnList.setAdapter(mStuClockOnListAdapter);

            //打卡日期
            mClockOnDateAdapter = new ClockOnDateAdapter(getContext());
            mClockOnDateAdapter.setCallBack(new ClockOnDateAdapter.Callback() {
                @Override
                public void onItemClick(int position, ClockOnDateBean bean) {
                    // The selection changes before the request so the highlight matches the list
                    // that will load, and old replies are cleared at once so the previous date's
                    // items are not shown while waiting.
                    mClockOnDateAdapter.setSelection(position);
                    mClockOnDateAdapter.notifyDataSetChanged();
                    mStuClockOnListAdapter.clearData();
                    //显示加载对话框
                    if (!loadProgressDialog.isShowing()) {
                        loadProgressDialog.show();
                    }
                    //学生id
                    int student_id = 0;
                    if (null != mClassBean){
                        StudentBean student_info = mClassBean.getStudent_info();
                        if (null != student_info ){
                            student_id = student_info.getId();
                        }
                    }
                    //获取打卡列表
                    mClassLogic.getAllClockOnList(student_id,mDailyBean.getId(),bean.getClock_in_date());
                }

                @Override
                public boolean onItemLongClick(int position, ClockOnDateBean bean) {
                    return false;
                }
            });
            mGvClonkOnDate.setAdapter(mClockOnDateAdapter);

            //学生id
            int student_id = 0;
            // mClassBean is known non-null in this branch, so it is not rechecked before reading
            // student_info.
            StudentBean student_info = mClassBean.getStudent_info();
            if (null != student_info){
                student_id = student_info.getId();
            }
            //获取日常详情
            mClassLogic.getDailyDetail(mDailyBean.getId(),student_id,3);

            //已完成，隐藏提交打卡
            if (1 == mDailyBean.getIs_complete()) {
                // A completed task never shows the submit bar, overriding the type-2 choice above;
                // the callbacks repeat this check.
                llCtrl.setVisibility(View.GONE);
            }
            //显示加载对话框
            loadProgressDialog.show();
        } else {
            ToastHelper.toastShortMessage("请重新登录");
        }
    }

    /**
     * Stops any reply audio still playing when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mStuClockOnListAdapter) {
            mStuClockOnListAdapter.releaseMediaPlayer();
        }
    }

    /**
     * Handles clicks routed by the binding class; tv_read and tv_unread only switch which user
     * grid is visible, and both grids keep their adapters.
     */
    @OnClick({R.id.rl_back, R.id.btn_summit, R.id.ll_my_clock_on, R.id.tv_read, R.id.tv_unread})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_summit:
                //提交打卡
                UIHelper.startSubmitClockOnFragment(getContext(),mDailyDetailBean,isSetMissedDailyStudent,mClockInDate);
                // Make-up state is cleared right after launching, so a second submit before a
                // fresh user-list response passes false and an empty date.
                isSetMissedDailyStudent = false;
                mClockInDate = "";
                break;
            case R.id.tv_read: //已打卡
                // The active tab gets colorPrimary text and its underline; the other tab is greyed
                // and its underline hidden.
                mTvRead.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                mReadFlag.setVisibility(View.VISIBLE);
                mTvUnRead.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark));
                mUnReadFlag.setVisibility(View.GONE);
                mGvUnReader.setVisibility(View.GONE);
                mGvReader.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_unread: //未打卡
                mTvRead.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark));
                mReadFlag.setVisibility(View.GONE);
                mTvUnRead.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                mUnReadFlag.setVisibility(View.VISIBLE);
                mGvUnReader.setVisibility(View.VISIBLE);
                mGvReader.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetailDailySuccess(DailyDetailBean obj) {
        try {
            mDailyDetailBean = obj;
            //学生id
            int student_id = 0;
            if (null != obj) {
                //用户类型为2且没有打卡时显示提交打卡（已结束的任务不再打卡）
                if (2 == mClassBean.getUser_type() && 1 != mDailyBean.getIs_complete()) {
                    if (1 == obj.getIs_clock_in()) {
                        llCtrl.setVisibility(View.GONE);
                    }else {
                        llCtrl.setVisibility(View.VISIBLE);
                    }
                } else {
                    llCtrl.setVisibility(View.GONE);
                }

                //标题
                tvTitle.setText(obj.getTitle());
                //内容
                if (!TextUtils.isEmpty(obj.getContent())) {
                    tvContent.setText(obj.getContent());
                }
                //图片
                List<ImageBean> image = obj.getImage();
                List<NineGridBean> sources = new ArrayList<>();
                // Relative paths get the upload server as prefix and backslashes turned into
                // slashes, e.g. img\a.jpg becomes the upload server plus img/a.jpg; values
                // starting with "http" and empty ones pass unchanged, and every ImageBean yields
                // one grid entry.
                for (ImageBean imageBean : image) {
                    String overallImage = imageBean.getImage();
                    if (!TextUtils.isEmpty(overallImage)) {
                        if (!overallImage.startsWith("http")) {
                            overallImage = AppConfig.getUploadServer() + overallImage.replace("\\", "/");
                        }
                    }
                    sources.add(new NineGridBean(imageBean.getId(), overallImage));
                }
                mNineGridView.setDataList(sources);
                //时间范围
                String startTime = DateFormatUtils.long2Str(obj.getTime_start() * 1000L, true);
                String endTime = DateFormatUtils.long2Str(obj.getTime_end() * 1000L, true);
                tvRange.setText(startTime + " 至 " + endTime);

                //打卡日期列表
                if(null != mClockOnDateAdapter){
                    mClockOnDateAdapter.clear();
                    List<ClockOnDateBean> dateList = obj.getClock_in_date_list();
                    if (null != dateList && dateList.size() > 0) {
                        // The last date is selected, e.g. 5 dates give index 4, and the selection
                        // is set before the data so the first draw already shows it; a null or
                        // empty list leaves the adapter cleared.
                        mClockOnDateAdapter.setSelection(dateList.size() - 1);
                        mClockOnDateAdapter.setDataSource(dateList);
                    }
                }
            }
            //获取全部打卡列表
            if (null != mClassBean){
                StudentBean student_info = mClassBean.getStudent_info();
                if (null != student_info ){
                    student_id = student_info.getId();
                }
            }
            // The first load always asks for nowDate, whichever date is highlighted in the date
            // grid.
            mClassLogic.getAllClockOnList(student_id,mDailyBean.getId(),nowDate);
        } catch (Exception e) {
            loadProgressDialog.dismiss();
        }
    }

    @Override
    public void onDetailDailyFailed(String msg) {
        loadProgressDialog.dismiss();
        ToastHelper.toastShortMessage(msg);
    }

    //已打卡 未打卡 统计
    @Override
    public void onAllClockOnListSuccess(StatAllClockOnBean statAllClockOnBean,String date) {
        try {
            if (null != statAllClockOnBean) {
                List oKUserBeanList = statAllClockOnBean.getClock_in_user();
                List noUserBeanList = statAllClockOnBean.getUn_clock_in_user();
                int isClockOn = statAllClockOnBean.getIs_clock_in();

                // For type 2 and a task not complete, a date that is not clocked in shows submit;
                // a date before today makes the submit a make-up for that date.
                if (null != mClassBean && 2 == mClassBean.getUser_type() && 1 != mDailyBean.getIs_complete()) {
                    if (1 == isClockOn) {
                        llCtrl.setVisibility(View.GONE);
                        isSetMissedDailyStudent = false;
                        mClockInDate = "";
                    }else {
                        llCtrl.setVisibility(View.VISIBLE);
                        // Compares against a fresh TimeUtil.getNowDate() rather than the nowDate
                        // field, which was fixed when the fragment was created.
                        isSetMissedDailyStudent = !TimeUtil.getNowDate().equals(date);
                        mClockInDate = date;
                    }
                }else {
                    llCtrl.setVisibility(View.GONE);
                    isSetMissedDailyStudent = false;
                    mClockInDate = "";
                }
                //已打卡
                if (null != oKUserBeanList) {
                    mTvRead.setText("已打卡（" + oKUserBeanList.size() + ")");
                    // A new adapter is made on each response, so the grid is rebuilt for the new
                    // date rather than updated in place.
                    mClockOnStatUserAdapter = new StatUserAdapter(getContext(), oKUserBeanList);
                    mClockOnStatUserAdapter.setCallBack(new StatUserAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                        }

                        @Override
                        public boolean onItemLongClick(int position) {
                            return false;
                        }
                    });
                    mGvReader.setAdapter(mClockOnStatUserAdapter);
                } else {
                    // A missing list resets the rate display; because the rate block below needs
                    // both lists, it then stays at (0/0).
                    mProgressBar.setProgress(0);
                    mTvRate.setText("(0/0)");
                }
                //未打卡
                if (null != noUserBeanList) {
                    mTvUnRead.setText("未打卡（" + noUserBeanList.size() + ")");
                    mUnClockOnStatUserAdapter = new StatUserAdapter(getContext(), noUserBeanList);
                    mUnClockOnStatUserAdapter.setCallBack(new StatUserAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                        }

                        @Override
                        public boolean onItemLongClick(int position) {
                            return false;
                        }
                    });
                    mGvUnReader.setAdapter(mUnClockOnStatUserAdapter);
                } else {
                    mProgressBar.setProgress(0);
                    mTvRate.setText("(0/0)");
                }
                //打卡率
                if (null != oKUserBeanList && null != noUserBeanList) {
                    // The rate is an integer percentage: 3 clocked and 1 not gives 300/4 = 75 and
                    // "(3/4)", 2 of 3 gives 66 because division truncates, and a total of 0 yields
                    // 0 instead of dividing by zero.
                    int total = oKUserBeanList.size() + noUserBeanList.size();
                    int rate = total > 0 ? oKUserBeanList.size() * 100 / total : 0;
                    mProgressBar.setProgress(rate);
                    mTvRate.setText("(" + oKUserBeanList.size() + "/" + (oKUserBeanList.size() + noUserBeanList.size()) + ")");
                }
                // Runs only when the statistics object is non-null, so a null response ends the
                // chain here; an exception from this call is caught below and only dismisses the
                // dialog.
                mClassLogic.getStuClockOnList(mClassBean.getClass_id(),mDailyBean.getId(),date,mPageIndex,60);
            } else {
                mProgressBar.setProgress(0);
                mTvRate.setText("(0/0)");
            }
            loadProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            mProgressBar.setProgress(0);
            mTvRate.setText("(0/0)");
            loadProgressDialog.dismiss();
        }
    }

    @Override
    public void onAllClockOnListFail(String msg) {
        // The reply list keeps what it held before, which a date tap has already cleared.
        loadProgressDialog.dismiss();
        ToastHelper.toastShortMessage(msg);
    }

    /**
     * 加载图片
     */
    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(4);
        //非编辑模式
        mNineGridView.setIsEditMode(false);
        mNineGridView.setIsShowAddMore(false);
        //单张图片的尺寸
        mNineGridView.setSingleImageSize(80);
        //单张图片时候的宽高比例
        mNineGridView.setSingleImageRatio(1.0f);
        //最大显示数目
        mNineGridView.setMaxNum(8);
        //设置子View的之间的间距
        mNineGridView.setSpcaeSize(2);
        //删除按钮在宫格中的比率位置
        mNineGridView.setRatioOfDeleteIcon(0.2f);

        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int num) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean nineGridBean, NineGirdImageContainer imageContainer) {
                // Passes the whole current list so the preview can page through every image,
                // starting at the tapped one.
                galleryImages(position, mNineGridView.getDataList());
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean nineGridBean, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean nineGridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    //图片预览
    private void galleryImages(int position, List<NineGridBean> list) {
        // Sends the list as a Serializable under "IMAGE_INFO" and the start index under
        // "CURRENT_ITEM"; the cast needs the runtime list and its items to be serializable, and
        // any failure is only printed.
        try {
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) list);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            // Zero for both animation resources turns off the activity transition.
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStuClockOn() {
        try {
            //界面刷新
            int student_id = 0;
            StudentBean student_info = mClassBean.getStudent_info();
            if (null != student_info) {
                student_id = student_info.getId();
            }
            mClassLogic.getDailyDetail(mDailyBean.getId(), student_id,3);
            //隐藏提交打卡按钮
            llCtrl.setVisibility(View.GONE);
            loadProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStuClockOnListSuccess(List<StuReplyDailyBean> list, boolean isRefresh, boolean hasMore) {
        try {
            if (isRefresh) {
                if (null != mStuClockOnListAdapter) {
                    if (null == list || list.size() <= 0){
                        mStuClockOnListAdapter.clearData();
                    }
                    mStuClockOnListAdapter.setDataSource(list);
                }
            } else {
                if (null == list || list.size() <= 0){
                    mStuClockOnListAdapter.clearData();
                }
                mStuClockOnListAdapter.addDataSource(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadProgressDialog.dismiss();
    }

    @Override
    public void onStuClockOnListFail(String msg) {
        loadProgressDialog.dismiss();
        ToastHelper.toastShortMessage(msg);
    }
}
