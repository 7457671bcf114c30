/*
 * Image view that the user can drag within its parent or tap to fire a publish callback. A
 * movement that stays within the system touch slop is left to ImageView as a tap, which ends in
 * performClick. Past the slop the view follows the finger, clamped to the parent, and the release
 * is turned into a cancel so no click fires.
 */
package com.obrirel.xss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.obrirel.xss.R;

/**
 * 可拖动的悬浮发布按钮：拖动时跟随手指（不出父布局），点击时回调发布
 */
public class MyMoveView extends ImageView {
    private final int mTouchSlop;
    /**
     * These are screen coordinates taken at ACTION_DOWN. Raw values are used because the view
     * itself moves during the drag, which would shift view-relative event coordinates.
     */
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    private OnPublishCallback mOnPublishCallback;

    public MyMoveView(Context context) {
        this(context, null);
    }

    public MyMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (getDrawable() == null) {
            setImageResource(R.mipmap.ic_publish);
        }
        // ImageView is not clickable by default. Without this, the base class would not accept the
        // DOWN and no MOVE or UP events would arrive.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once the distance from the down point exceeds the slop, the gesture stays a drag
                // until UP. For example, with a slop of 24, moving 20 right and 20 down gives
                // about 28, so dragging starts.
                if (!mMoved && Math.hypot(dx, dy) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    moveTo(mDownX + dx, mDownY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    // 拖动结束不算点击：按取消处理
                    mMoved = false;
                    // The copy is sent as CANCEL so the base class clears its pressed state
                    // without performing a click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // Each coordinate is clamped to the range from 0 to the parent size minus the view's
            // own size. For example, with a parent 1080 wide and a view 150 wide, x 1000 becomes
            // 930. If the view is larger than the parent, the upper bound is negative and x ends
            // at 0.
            x = Math.max(0, Math.min(parent.getWidth() - getWidth(), x));
            y = Math.max(0, Math.min(parent.getHeight() - getHeight(), y));
        }
        setX(x);
        setY(y);
    }

    @Override
    public boolean performClick() {
        // Any standard click listener runs first. When a publish callback is set, the click is
        // always reported as handled.
        boolean handled = super.performClick();
        if (mOnPublishCallback != null) {
            mOnPublishCallback.onPublishCallback();
            return true;
        }
        return handled;
    }

    public void setOnPublishCallback(OnPublishCallback callback) {
        mOnPublishCallback = callback;
    }

    public interface OnPublishCallback {
        void onPublishCallback();
    }
}
