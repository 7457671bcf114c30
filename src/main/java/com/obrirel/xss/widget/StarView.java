/*
 * Row of five star images that shows a rating level and, when selection is enabled, lets the user
 * set it by tapping. Every change of level or hide mode redraws all stars through updateStars. It
 * lights the first level stars and, in hide mode, removes the rest from layout.
 */
package com.obrirel.xss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrirel.xss.R;

/**
 * 五星评分。可选时点击第 n 颗星把等级设为 n 并回调；setIsHide(true) 时只显示点亮的星。
 */
public class StarView extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private final ImageView[] mStars = new ImageView[STAR_COUNT];
    private int mLevel;
    private boolean mCanSelected;
    private boolean mIsHide;
    private onClickStarCallback mCallback;

    public StarView(Context context) {
        super(context);
        init(context);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 20dp and 4dp are converted to pixels; at density 3, each star is a 60px square with a
        // 12px gap on its right.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = margin;
            // The level is captured per star, so the star at index 2 always reports level 3.
            final int level = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setCanSelected(true) is called; the default is false.
                    if (!mCanSelected) {
                        return;
                    }
                    setLevel(level);
                    if (mCallback != null) {
                        mCallback.onClickStar(level);
                    }
                }
            });
            addView(star, lp);
            mStars[i] = star;
        }
        updateStars();
    }

    /**
     * This does not call the callback; only a tap does. A level of 0 turns all stars off, and any
     * value above 5 lights all five.
     */
    public void setLevel(int level) {
        mLevel = level;
        updateStars();
    }

    public void setCanSelected(boolean canSelected) {
        mCanSelected = canSelected;
    }

    /**
     * true 时不显示未点亮的星
     */
    public void setIsHide(boolean isHide) {
        mIsHide = isHide;
        updateStars();
    }

    public void setCallback(onClickStarCallback callback) {
        mCallback = callback;
    }

    private void updateStars() {
        for (int i = 0; i < STAR_COUNT; i++) {
            // Star i is lit when i is less than the level, so level 3 lights indices 0 to 2. Unlit
            // stars become GONE only in hide mode, so level 0 in hide mode shows nothing.
            boolean on = i < mLevel;
            mStars[i].setImageResource(on ? R.mipmap.ic_star_on : R.mipmap.ic_star_off);
            mStars[i].setVisibility(on || !mIsHide ? VISIBLE : GONE);
        }
    }

    public interface onClickStarCallback {
        void onClickStar(int level);
    }
}
