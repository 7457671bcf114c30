/*
 * Screen for sending feedback and listing the user's earlier feedback page by page. At creation it
 * requests the feedback types and the first list page from MyLogic; the results return through the
 * IMyCallback methods. The type list feeds a ContextMenuDialog whose item positions equal the
 * indices in mFeedbackTypeList, so the chosen position maps straight back to a type. Submitting
 * needs a chosen type and non-empty text. Success clears the form and reloads page 1. Paging uses
 * the same mPageIndex and mIsFirst pair as the list screens, and a failed load-more rolls the page
 * back.
 */
package com.obrirel.xss.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.MyFeedbackAdapter;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.FeedbackTypeBean;
import com.obrirel.xss.model.MyFeedbackBean;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class MyFeedbackFragment extends BaseFragment implements
        IMyCallback.IFeedbackTypeCallback,IMyCallback.IFeedbackListCallback, IMyCallback.IAddFeedbackCallback,
        ContextMenuDialog.OnContextMenuDialogItemClick {

    private static final String TAG = "MyFeedbackFragment";
    @BindView(R.id.tv_bar_title) TextView mBarTitle;
    @BindView(R.id.pullToLoadView) PullToLoadView mPullToLoadView;
    @BindView(R.id.tv_type) TextView mTvType;
    @BindView(R.id.content_edit_text) EditText mEdtQuestion;

    private View mRootView;

    private MyFeedbackAdapter mFeedbackAdapter;
    private MyLogic mMyLogic;

    private LinearLayoutManager layoutManager;

    /**
     * Kept parallel to mFeedbackTypeList: item i is built from type i, with i as its position.
     */
    private ArrayList<ContextMenuDialog.Item> mTypeItems = new ArrayList<>();//问题类型

    /**
     * Null until the first type request succeeds; onSelectType requests the types again while it
     * is null or empty.
     */
    private List<FeedbackTypeBean.FeedbackType> mFeedbackTypeList;

    private int mPageIndex = 1;
    private boolean mIsFirst = true;
    /**
     * -1 means no type chosen. Submit rejects any id of 0 or below, so those values count as no
     * choice.
     */
    private int mTypeId = -1;
    private String mQuestion = "";


    /**
     * Passed to the dialog and checked again when an item click comes back.
     */
    private static final int REQUEST_CODE_TYPE = 0;//类型筛选

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_feedback, container, false);
        ButterKnife.bind(this, mRootView);
        mMyLogic = getLogic(MyLogic.class);
        // The type request is issued before the list setup; its result arrives separately in
        // onGetFeedbackTypeSuccess.
        mMyLogic.getFeedbackType();
        initView();
        return mRootView;
    }

    private void initView() {
        mBarTitle.setText("意见反馈");
        mFeedbackAdapter = new MyFeedbackAdapter();
        layoutManager = new BaseLinearLayoutManager(getContext());
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.setAdapter(mFeedbackAdapter);
        mPullToLoadView.isPullEnabled(true);
        mPullToLoadView.isLoadMoreEnabled(true);
        mPullToLoadView.setFirstLoad();
        mPullToLoadView.setLoading(true);
        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                mIsFirst = true;
                mPageIndex = 1;
                mMyLogic.getFeedbackList(mIsFirst,mPageIndex);
            }
        });
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPullToLoadView.setLoading(true);
                Handler handler = new Handler();
                // Same delayed load-more as the collected list: the page is incremented inside the
                // runnable, and the list is then appended to.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsFirst = false;
                        mPageIndex = mPageIndex + 1;
                        mMyLogic.getFeedbackList(mIsFirst,mPageIndex);
                    }
                },100);
            }

            @Override
            public void onRefresh() {
                mPullToLoadView.setLoading(true);
                mIsFirst = true;
                mPageIndex = 1;
                mMyLogic.getFeedbackList(mIsFirst,mPageIndex);
            }
        });


        mPullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToLoadView.setLoading(true);
                mIsFirst = true;
                mPageIndex = 1;
                mMyLogic.getFeedbackList(mIsFirst,mPageIndex);
            }
        });
        mIsFirst = true;
        // mPageIndex is sent as it is, which is 1 on a new instance.
        mMyLogic.getFeedbackList(mIsFirst,mPageIndex);
    }

    @OnClick({R.id.rl_back,R.id.rl_feedback_type,R.id.btn_summit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.rl_feedback_type:
                onSelectType();
                break;
            case R.id.btn_summit://提交反馈问题
                // Checks run in this order: type first, then text. Each failure shows a prompt and
                // sends nothing.
                if (mTypeId <= 0) {
                    ToastHelper.toastLongMessage("请选择问题类型");
                    return;
                }
                mQuestion = mEdtQuestion.getText().toString();
                // TextUtils.isEmpty is true for null or zero length, so text made only of spaces
                // still passes.
                if (TextUtils.isEmpty(mQuestion)) {
                    ToastHelper.toastLongMessage("请填入要反馈的问题");
                    return;
                }
                mMyLogic.addMyFeedback(mTypeId, mQuestion);
                break;
        }
    }

    @Override
    public void onGetFeedbackTypeSuccess(List<FeedbackTypeBean.FeedbackType> typeList) {
        // A null list leaves the previous types in place. Clearing first stops a repeated success
        // from duplicating the dialog items.
        if (typeList != null) {
            mFeedbackTypeList = typeList;
            mTypeItems.clear();
            for (int i = 0; i < mFeedbackTypeList.size(); i++) {
                FeedbackTypeBean.FeedbackType type = mFeedbackTypeList.get(i);
                // The loop index is stored as the item's position, which
                // onContextMenuDialogItemClick uses to index mFeedbackTypeList.
                ContextMenuDialog.Item item = new ContextMenuDialog.Item(type.getTitle(), i, type);
                mTypeItems.add(item);
            }
        }
    }

    @Override
    public void onGetFeedbackTypeFail(String msg) {
        ToastHelper.toastLongMessage(msg);
    }

    @Override
    public void onGetFeedbackListSuccess(List<MyFeedbackBean> data, boolean isFirst,
            boolean hasMore) {
        Log.d(TAG,"获取数据成功");
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setComplete();
        mPullToLoadView.setMore(isFirst, hasMore);
        // A true result replaces the adapter data; false appends the page to it.
        mIsFirst = isFirst;
        if (isFirst) {
            mFeedbackAdapter.setFeedbackData(data);
        } else {
            mFeedbackAdapter.addFeedbackData(data);
        }
    }

    @Override
    public void onGetFeedbackListFail(String msg) {
        ToastHelper.toastLongMessage(msg);
        // Undoes a load-more increment so the same page is asked for again. For example, if page 3
        // fails, mPageIndex drops back to 2 and the next load-more requests 3 again. The value
        // never goes below 1.
        if (mPageIndex > 1) {
            mPageIndex--;
        }
        mPullToLoadView.setLoading(false);
        mPullToLoadView.setRefreshError();
    }

    @Override
    public void onContextMenuDialogItemClick(int requestCode, int position, ContextMenuDialog.Item item) {
        if (requestCode == REQUEST_CODE_TYPE) {
            // Only a non-negative position selects a type; the label and mTypeId are updated
            // together.
            if (position > -1) {
                FeedbackTypeBean.FeedbackType feedbackType = mFeedbackTypeList.get(position);
                mTvType.setText(feedbackType.getTitle());
                mTypeId = feedbackType.getId();
            }
        }
    }

    @Override
    public void onAddFeedbackSuccess(String msg) {
        ToastHelper.toastLongMessage(msg);
        // Clears the form back to its no-type state, then reloads from page 1 so the list is
        // replaced rather than appended.
        mTypeId = -1;
        mTvType.setText("请选择");
        mEdtQuestion.setText("");
        mPageIndex = 1;
        mIsFirst = true;
        mMyLogic.getFeedbackList(true,1);

    }

    @Override
    public void onAddFeedbackFail(String msg) {
        ToastHelper.toastLongMessage(msg);
    }

    private void onSelectType() {
        // Types not loaded yet (or load failed): fetch them again instead of showing the dialog
        if (mFeedbackTypeList == null || mFeedbackTypeList.size() < 1) {
            mMyLogic.getFeedbackType();
            return;
        }
        // The dialog is rebuilt on each call from the current items. This fragment, which
        // implements OnContextMenuDialogItemClick, is passed to show to receive the choice tagged
        // with REQUEST_CODE_TYPE.
        new ContextMenuDialog.Builder()
                .setRequestCode(REQUEST_CODE_TYPE)
                .setTitle("选择反馈类型")
                .setItems(mTypeItems)
                .build()
                .show(MyFeedbackFragment.this);
    }

}
