/*
 * Presents three mutually exclusive states for an empty list (loading, message, and message with
 * retry) by toggling child visibility. PullToLoadView drives the package-private show and hide
 * methods. The message text does not depend on the state and is set separately.
 */
package com.obrirel.xss.widget.pulltoloadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrirel.xss.R;

/**
 * PullToLoadView 列表为空时显示的布局：加载中、无数据（提示文字）、加载失败（提示文字和重试按钮）。
 * 提示文字由 setMessage 设置，切换状态不会改写它。
 */
public class EmptyLayout extends LinearLayout {
    private ProgressBar mPbLoading;
    private TextView mTvLoading;
    private TextView mTvMessage;
    private TextView mTvRetry;

    public EmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Children come from the layout inflated into this view; their ids are looked up once and
        // reused by every state method.
        inflate(context, R.layout.layout_pull_empty, this);
        mPbLoading = findViewById(R.id.pb_empty_loading);
        mTvLoading = findViewById(R.id.tv_empty_loading);
        mTvMessage = findViewById(R.id.tv_empty_message);
        mTvRetry = findViewById(R.id.tv_empty_retry);
    }

    /**
     * 点击重试按钮或空白布局时回调
     */
    public void setOnRetryClick(OnClickListener listener) {
        mTvRetry.setOnClickListener(listener);
        // The same listener is also set on the whole layout, so a tap anywhere on it fires in
        // every state, loading included.
        setOnClickListener(listener);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    /**
     * Each state method makes the container visible itself, so callers need not reverse an earlier
     * hide.
     */
    void showLoading() {
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(VISIBLE);
        mTvLoading.setVisibility(VISIBLE);
        mTvMessage.setVisibility(GONE);
        mTvRetry.setVisibility(GONE);
    }

    void showEmpty() {
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        mTvLoading.setVisibility(GONE);
        mTvMessage.setVisibility(VISIBLE);
        mTvRetry.setVisibility(GONE);
    }

    void showError() {
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        mTvLoading.setVisibility(GONE);
        mTvMessage.setVisibility(VISIBLE);
        mTvRetry.setVisibility(VISIBLE);
    }

    void hide() {
        setVisibility(View.GONE);
    }
}
