/*
 * Wraps an inflated audio-item layout in a frame that holds a delete icon and a clickable
 * recording row, and passes taps on each one to its own listener. The delete icon shows only while
 * delete mode is on. The view always takes the full size its parent offers. NineGridAudio creates
 * one of these per item, sets its mode and icon, and registers both listeners so it can map taps
 * back to a list position.
 */
package com.obrirel.xss.widget.ninegridvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrirel.xss.R;

public class NineGirdAudioContainer extends FrameLayout {

    private int mWidth = 0;
    private int mHeight = 0;
    private ImageView mImgDelete;
    private boolean mIsDeleteMode;
    private int mIcDelete = R.mipmap.ic_close;
    private float mRatio = 0.35f;

    private onClickDeleteListener mListener;
    private LinearLayout mLlAudioRec;
    private onClickPlayListener mListenerPlay;

    public NineGirdAudioContainer(Context context) {
        super(context);
        init(context, null);
    }

    public NineGirdAudioContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Clears the skip-draw flag that a ViewGroup sets by default, so drawing callbacks run for
        // this frame.
        setWillNotDraw(false);
        // Inflates the item layout as children of this frame; the two findViewById calls below
        // depend on it containing iv_delete and ll_audio_rec.
        inflate(context, R.layout.holder_audio_rec_file, this);
        mImgDelete = findViewById(R.id.iv_delete);
        mImgDelete.setImageResource(mIcDelete);
        mImgDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is registered, a tap does nothing.
                if (mListener != null) {
                    mListener.onClickDelete();
                }
            }
        });

        // Applies the initial mode, which is false unless changed, so the icon starts GONE and
        // takes no space.
        setIsDeleteMode(mIsDeleteMode);

        mLlAudioRec = findViewById(R.id.ll_audio_rec);
        mLlAudioRec.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenerPlay != null) {
                    mListenerPlay.onClickPlay();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions come straight from the specs whatever their mode; NineGridAudio passes
        // EXACTLY specs of one cell, so the item fills its cell.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setIsDeleteMode(boolean isEditMode) {
        mIsDeleteMode = isEditMode;
        if (isEditMode) {
            mImgDelete.setVisibility(View.VISIBLE);
        } else {
            mImgDelete.setVisibility(View.GONE);
        }

        // Switching between GONE and VISIBLE changes the layout, so a new layout pass is
        // requested.
        requestLayout();

    }

    public void setDeleteIcon(int icDelete) {
        mIcDelete = icDelete;

        if (mImgDelete != null) {
            mImgDelete.setImageResource(icDelete);
        }
    }

    public interface onClickDeleteListener {
        void onClickDelete();
    }

    public boolean isDeleteMode() {
        return mIsDeleteMode;
    }

    public void setRatioOfDeleteIcon(float ratio) {
        mRatio = ratio;
    }

    public void setOnClickDeleteListener(onClickDeleteListener listener) {
        mListener = listener;
    }

    public void setOnClickPlayListener(onClickPlayListener listener) {
        mListenerPlay = listener;
    }

    public interface onClickPlayListener {
        void onClickPlay();
    }
}
