/*
 * One cell of an image grid: a FrameLayout that stacks a centre-cropped image, a bottom marking
 * bar and a top-right delete icon, with later children drawing above earlier ones. Both overlays
 * start hidden and are switched by the two mode setters, and their taps go to optional listeners.
 * The delete icon has no fixed size; each measure pass sizes it from the cell width and mRatio.
 */
package com.obrirel.xss.widget.ninegridview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrirel.xss.R;

/**
 * 九宫格的一格：图片，编辑模式下右上角的删除图标，批改模式下底部的"批改"按钮
 */
public class NineGirdImageContainer extends FrameLayout {
    private ImageView mImageView;
    private ImageView mImgDelete;
    private TextView mTvMarking;
    /**
     * Sets the delete icon's edge as a fraction of the cell width.
     */
    private float mRatio = 0.25f;

    private onClickDeleteListener mDeleteListener;
    private onClickMarkingListener mMarkingListener;

    public NineGirdImageContainer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTvMarking = new TextView(context);
        mTvMarking.setText(R.string.ngv_marking);
        mTvMarking.setTextColor(Color.WHITE);
        mTvMarking.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvMarking.setGravity(Gravity.CENTER);
        mTvMarking.setBackgroundColor(Color.parseColor("#992C9CF4"));
        // 4dp of padding is converted to pixels, for example 12px at density 3.
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        mTvMarking.setPadding(pad, pad, pad, pad);
        addView(mTvMarking, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mTvMarking.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while no listener is set.
                if (mMarkingListener != null) {
                    mMarkingListener.onClickMarking();
                }
            }
        });

        mImgDelete = new ImageView(context);
        mImgDelete.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImgDelete.setImageResource(R.mipmap.ic_close);
        // The icon starts at 0 by 0 and is sized in onMeasure. It is added last so it draws over
        // the image and the bar.
        addView(mImgDelete, new LayoutParams(0, 0, Gravity.TOP | Gravity.RIGHT));
        mImgDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onClickDelete();
                }
            }
        });

        setIsDeleteMode(false);
        setIsMarkingMode(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 删除图标边长按格子宽度的比例
        int size = (int) (MeasureSpec.getSize(widthMeasureSpec) * mRatio);
        // The size is set before super.onMeasure so it is used in this pass. For example, a width
        // of 300px with ratio 0.25 gives a 75px square.
        LayoutParams lp = (LayoutParams) mImgDelete.getLayoutParams();
        lp.width = size;
        lp.height = size;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setIsDeleteMode(boolean isDeleteMode) {
        // GONE also removes the icon from layout and from taps.
        mImgDelete.setVisibility(isDeleteMode ? VISIBLE : GONE);
    }

    public void setIsMarkingMode(boolean isMarkingMode) {
        mTvMarking.setVisibility(isMarkingMode ? VISIBLE : GONE);
    }

    public void setRatioOfDeleteIcon(float ratio) {
        mRatio = ratio;
        // requestLayout reruns onMeasure so the new ratio takes effect.
        requestLayout();
    }

    public void setDeleteIcon(int resId) {
        mImgDelete.setImageResource(resId);
    }

    public void setOnClickDeleteListener(onClickDeleteListener listener) {
        mDeleteListener = listener;
    }

    public void setOnClickMarkingListener(onClickMarkingListener listener) {
        mMarkingListener = listener;
    }

    public interface onClickDeleteListener {
        void onClickDelete();
    }

    public interface onClickMarkingListener {
        void onClickMarking();
    }
}
