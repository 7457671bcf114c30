/*
 * Receives the two load requests from PullToLoadView, each sent after the view marks itself
 * loading.
 */
package com.obrirel.xss.widget.pulltoloadview;

/**
 * 下拉刷新、上拉加载更多回调
 */
public interface PullCallback {
    void onLoadMore();

    void onRefresh();
}
