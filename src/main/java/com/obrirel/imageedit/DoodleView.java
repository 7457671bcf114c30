/*
 * Shows an image scaled to fit and centered in the view, and records finger strokes as paths in
 * the image's own pixel coordinates by mapping each touch through the inverse of the display
 * matrix. Each stroke keeps its own width, converted from a fixed on-screen pen size to image
 * pixels at the scale in force when the stroke starts. onDraw replays the image and all strokes
 * through the display matrix. getResult replays the same strokes onto a full-size copy of the
 * image. Touches are ignored until setBitmap has supplied an image, and each setBitmap call
 * discards the earlier strokes.
 */
package com.obrirel.imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obrirel.xss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦：图片按比例居中显示，手指画的线记在图片坐标里，getResult() 把线画到图片副本上。
 */
public class DoodleView extends View {

    /**
     * Pen size as it should look on screen; penWidthInBitmap turns it into image pixels once per
     * stroke.
     */
    private static final float PEN_WIDTH_DP = 4f;

    private Bitmap mBitmap;
    /**
     * Maps image coordinates to view coordinates, and mInverse maps touches back. Both stay
     * identity until an image and a non-zero view size are known.
     */
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 已画的线，图片坐标 */
    private final List<Path> mPaths = new ArrayList<>();
    /** 每条线的粗细，图片坐标 */
    private final List<Float> mWidths = new ArrayList<>();
    /**
     * Stroke under the finger, or null between strokes, so MOVE, UP or CANCEL without a preceding
     * DOWN change nothing.
     */
    private Path mCurrent;
    /**
     * Reused buffer for mapPoints, so no array is allocated per touch event.
     */
    private final float[] mPoint = new float[2];
    private float mLastX;
    private float mLastY;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPenPaint.setColor(ContextCompat.getColor(context, R.color.media_doodle_pen));
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mPaths.clear();
        mWidths.clear();
        updateMatrix();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        mMatrix.reset();
        // With no image or no size yet, the matrix stays identity; onSizeChanged calls this again
        // once the view is laid out.
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        mMatrix.invert(mInverse);
    }

    /** 屏幕上的笔宽换算成图片坐标 */
    private float penWidthInBitmap() {
        // The image-to-view scale, e.g. 0.5 for a 2000 px wide image fitted into a 1000 px wide
        // view. With density 2 the pen is 8 px on screen, so 8 / 0.5 = 16 image pixels.
        float scale = mMatrix.mapRadius(1f);
        float px = PEN_WIDTH_DP * getResources().getDisplayMetrics().density;
        // Guards the division; a zero scale falls back to the screen pixel width unchanged.
        return scale > 0 ? px / scale : px;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.save();
        // Image and strokes are drawn under the same transform, so strokes stored in image
        // coordinates land on the right pixels.
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        for (int i = 0; i < mPaths.size(); i++) {
            mPenPaint.setStrokeWidth(mWidths.get(i));
            canvas.drawPath(mPaths.get(i), mPenPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        mPoint[0] = event.getX();
        mPoint[1] = event.getY();
        // Touch point converted to image coordinates; points off the image are kept, and
        // getResult's canvas cuts them to the image bounds.
        mInverse.mapPoints(mPoint);
        float x = mPoint[0];
        float y = mPoint[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new Path();
                mCurrent.moveTo(x, y);
                // 只点一下也留下一个点
                mCurrent.lineTo(x + 0.1f, y);
                mPaths.add(mCurrent);
                // The width is fixed when the stroke starts, so a later size change does not alter
                // strokes already drawn. mWidths stays index-aligned with mPaths.
                mWidths.add(penWidthInBitmap());
                mLastX = x;
                mLastY = y;
                invalidate();
                // Returning true on DOWN is what makes the view receive the following MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    // The previous point is the control point and the midpoint is the end, which
                    // smooths the line: last (10,10) and now (20,10) give control (10,10) and end
                    // (15,10).
                    mCurrent.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrent != null) {
                    // Finishes the stroke at the exact lift point, since MOVE only reaches the
                    // midpoints.
                    mCurrent.lineTo(x, y);
                    mCurrent = null;
                    invalidate();
                }
                return true;
        }
        // Other actions, such as extra fingers, go to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * 原图大小的结果图：图片副本加上画的线。没有图片时返回 null。
     */
    public Bitmap getResult() {
        if (mBitmap == null) {
            return null;
        }
        // Mutable ARGB_8888 copy, so the displayed image is not drawn on and getResult can be
        // called again.
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < mPaths.size(); i++) {
            mPenPaint.setStrokeWidth(mWidths.get(i));
            canvas.drawPath(mPaths.get(i), mPenPaint);
        }
        return result;
    }
}
