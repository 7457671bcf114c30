/*
 * Wraps a RecyclerView with a drag-to-refresh header, a footer shown while more is loading, and an
 * EmptyLayout. State lives in a few flags: mLoading blocks new requests, mHasMore and
 * mLoadMoreFailed gate paging, and mLoaded and mError choose the empty state. Callers report
 * progress with setFirstLoad, setComplete, setRefreshError, setMore and setLoading. The adapter
 * observer, the scroll listener and the touch handlers read these flags and call back through
 * PullCallback.
 */
package com.obrirel.xss.widget.pulltoloadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.R;

/**
 * 带下拉刷新、滑到底部加载更多和空布局的列表。
 * <p>
 * 分页规则：
 * <ul>
 * <li>onLoadMore 只在允许加载更多、上一次 setMore 说明还有下一页、当前不在加载中、列表不为空且已滑到底部时回调，
 * 回调前即置为加载中，所以同一页不会重复请求；</li>
 * <li>onRefresh 只在允许下拉、当前不在加载中、列表在顶部下拉超过刷新距离松手时回调，同样先置为加载中；</li>
 * <li>setMore(isFirstPage, hasMore) 的 hasMore 决定之后能否再加载更多；</li>
 * <li>setComplete / setRefreshError / setLoading(false) 结束加载中；</li>
 * <li>空布局只在一次加载结束后（setComplete 或 setRefreshError）列表为空时显示，加载失败时带重试按钮；
 * 列表有数据时隐藏。加载中且列表为空时显示加载进度。</li>
 * </ul>
 */
public class PullToLoadView extends FrameLayout {
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private View mHeader;
    private ProgressBar mPbHeader;
    private TextView mTvHeader;
    private View mFooter;

    private PullToLoadAdapter<?> mAdapter;
    private PullCallback mPullCallback;

    private boolean mPullEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mShowNodataLayout = true;

    private boolean mLoading;
    /**
     * Set only by setMore and false until then, so no load more happens before the first setMore.
     */
    private boolean mHasMore;
    // 一次加载已结束（成功或失败），此后列表为空才显示空布局
    private boolean mLoaded;
    /**
     * Chooses retry over the plain message; setComplete and setFirstLoad clear it.
     */
    private boolean mError;
    // 加载更多失败后，不再由布局变化自动触发，等用户再次上滑
    private boolean mLoadMoreFailed;

    /**
     * Minimum finger travel before a move counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Header height at which a release triggers refresh: 60 dp, for example 180 px at density 3.
     */
    private final int mRefreshDistance;
    /**
     * Y of the last down event; both touch methods measure drag distance from here.
     */
    private float mDownY;
    private boolean mDragging;

    /**
     * Insertions, removals and full changes can move the list between empty and non-empty, so each
     * of them re-evaluates the empty layout.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyLayout();
        }
    };

    /**
     * Posted by setComplete to check again after pending adapter updates have run.
     */
    private final Runnable mUpdateEmptyRunnable = new Runnable() {
        @Override
        public void run() {
            updateEmptyLayout();
        }
    };

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        inflate(context, R.layout.layout_pull_to_load_view, this);
        mRecyclerView = findViewById(R.id.rv_pull_to_load);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mHeader = findViewById(R.id.ll_pull_header);
        mPbHeader = findViewById(R.id.pb_pull_header);
        mTvHeader = findViewById(R.id.tv_pull_header);
        mFooter = findViewById(R.id.ll_load_more);

        // Scroll callbacks also arrive after layout changes, which lets a short first page trigger
        // loading the next one.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 为用户上滑；dy == 0 为布局变化后的回调（如一页数据不满一屏）
                checkLoadMore(dy > 0);
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public EmptyLayout getEmptyLayout() {
        return mEmptyLayout;
    }

    public void setAdapter(PullToLoadAdapter<?> adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // drives the empty layout.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        mRecyclerView.setAdapter(adapter);
        updateEmptyLayout();
    }

    public void setPullCallback(PullCallback callback) {
        mPullCallback = callback;
    }

    /**
     * 是否允许下拉刷新
     */
    public void isPullEnabled(boolean enabled) {
        mPullEnabled = enabled;
    }

    /**
     * 是否允许滑到底部加载更多
     */
    public void isLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /**
     * 列表为空时是否显示"暂无数据"布局
     */
    public void setShowNodataLayout(boolean show) {
        mShowNodataLayout = show;
        updateEmptyLayout();
    }

    /**
     * 空布局放在底部（列表有头部时不遮住头部）
     */
    public void setEmptyLayoutBottom() {
        // Casts to this FrameLayout's params because the empty layout is its direct child.
        LayoutParams lp = (LayoutParams) mEmptyLayout.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        mEmptyLayout.setLayoutParams(lp);
    }

    /**
     * 首次加载：进入加载中，列表为空时显示加载进度
     */
    public void setFirstLoad() {
        // Clears the previous result so the empty layout shows progress instead of an earlier
        // error or message.
        mLoading = true;
        mLoaded = false;
        mError = false;
        updateEmptyLayout();
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        if (!loading) {
            // Ending a load here also collapses the header and hides the footer.
            hideIndicators();
        }
        updateEmptyLayout();
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * @param isFirstPage 本次结果是否为第一页
     * @param hasMore     是否还有下一页，决定之后能否加载更多
     */
    public void setMore(boolean isFirstPage, boolean hasMore) {
        // Clearing the failure flag lets layout-driven checks request the next page again.
        mHasMore = hasMore;
        mLoadMoreFailed = false;
    }

    /**
     * 一次加载成功结束
     */
    public void setComplete() {
        mLoading = false;
        mLoaded = true;
        mError = false;
        hideIndicators();
        mEmptyLayout.setMessage(getContext().getString(R.string.pull_empty));
        updateEmptyLayout();
        // 部分 adapter 更新数据后不通知，稍后再检查一次
        removeCallbacks(mUpdateEmptyRunnable);
        // Combined with the removal just above, at most one re-check is pending however often this
        // is called.
        post(mUpdateEmptyRunnable);
    }

    /**
     * 一次加载失败结束：列表为空时显示失败提示和重试按钮
     */
    public void setRefreshError() {
        mLoading = false;
        mLoaded = true;
        mError = true;
        // Also stops automatic load more, so a failing request is not repeated on every layout
        // pass; an upward scroll by the user retries, and mHasMore is left unchanged.
        mLoadMoreFailed = true;
        hideIndicators();
        mEmptyLayout.setMessage(getContext().getString(R.string.pull_error));
        updateEmptyLayout();
    }

    private int getDataCount() {
        if (mAdapter == null) {
            return 0;
        }
        int count = mAdapter.getItemCount();
        // Subtracts the header, so a list holding only the header still counts as empty.
        if (mAdapter.customHeaderView != null) {
            count--;
        }
        return count;
    }

    private void updateEmptyLayout() {
        // Order matters: any data hides the layout, loading shows progress, and before any load
        // has finished the layout stays hidden; only after that do the error or the no-data
        // message appear.
        if (getDataCount() > 0) {
            mEmptyLayout.hide();
        } else if (mLoading) {
            mEmptyLayout.showLoading();
        } else if (!mLoaded) {
            mEmptyLayout.hide();
        } else if (mError) {
            mEmptyLayout.showError();
        } else if (mShowNodataLayout) {
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.hide();
        }
    }

    private void checkLoadMore(boolean byUser) {
        // No request is made without permission, without a next page, while another load runs, or
        // without a callback.
        if (!mLoadMoreEnabled || !mHasMore || mLoading || mPullCallback == null) {
            return;
        }
        if (!byUser && mLoadMoreFailed) {
            return;
        }
        // Empty lists are left to refresh; canScrollVertically(1) being false means the list is at
        // its bottom.
        if (getDataCount() <= 0 || mRecyclerView.canScrollVertically(1)) {
            return;
        }
        // Marked as loading before the callback, so scroll events fired during it cannot send a
        // second request for the same page.
        mLoading = true;
        mFooter.setVisibility(VISIBLE);
        mPullCallback.onLoadMore();
    }

    private boolean canPull() {
        // Refresh is refused while any load, including load more, is running.
        return mPullEnabled && !mLoading && mPullCallback != null;
    }

    private void startRefresh() {
        mLoading = true;
        // The header stays open at refresh height until hideIndicators collapses it.
        setHeaderHeight(mRefreshDistance);
        mPbHeader.setVisibility(VISIBLE);
        mTvHeader.setText(R.string.pull_refreshing);
        updateEmptyLayout();
        // canPull has already checked that the callback is set.
        mPullCallback.onRefresh();
    }

    private void hideIndicators() {
        setHeaderHeight(0);
        mPbHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // Skipping equal heights avoids a layout request on every move event.
        if (lp.height != height) {
            lp.height = height;
            mHeader.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Resetting mDragging here keeps a later gesture from starting in a stale drag state.
        if (!canPull()) {
            mDragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            // Intercepts only a downward move past the touch slop while the list cannot scroll
            // further up; every other gesture stays with the list.
            case MotionEvent.ACTION_MOVE:
                // 列表已在顶部且继续下拉时接管触摸
                if (ev.getY() - mDownY > mTouchSlop && !mRecyclerView.canScrollVertically(-1)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        // The header follows half the finger travel, so refresh needs twice mRefreshDistance of
        // movement, for example 360 px at density 3.
        float distance = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Claims the gesture so that later moves arrive here when no child took the down
                // event.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    setHeaderHeight((int) Math.max(0, distance));
                    mTvHeader.setText(distance >= mRefreshDistance ? R.string.pull_release : R.string.pull_to_refresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Only a release past the threshold refreshes; a cancel or a short release
                    // collapses the header.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= mRefreshDistance) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
