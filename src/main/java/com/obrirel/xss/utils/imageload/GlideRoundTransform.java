/*
 * Glide transformation that centre-crops to the target size and then clips the bitmap to rounded
 * corners. The radius is given in dp and converted to pixels with the system display density, so 8
 * dp at density 3 is 24 px. equals, hashCode and the disk cache key all derive from the dp value.
 * Glide therefore reuses cached results for transforms with the same radius and keeps different
 * radii apart.
 */
package com.obrirel.xss.utils.imageload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角变换：先居中裁剪（transform 会替换掉 RequestOptions 里的 centerCrop），再按 dp 画圆角。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.obrirel.xss.utils.imageload.GlideRoundTransform";

    private final int mDp;
    private final float mRadius;

    public GlideRoundTransform(int dp) {
        mDp = dp;
        mRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The output bitmap comes from Glide's pool; setHasAlpha keeps the corners outside the
        // rounded rectangle transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP tiling is enough because the drawn rectangle matches the source size exactly.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        // Detaches the canvas from the result bitmap once drawing is done.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mDp == mDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mDp).getBytes(Charset.forName("UTF-8")));
    }
}
