/*
 * Static wrappers around Glide that load a URL, file, bitmap or drawable into an ImageView, with
 * or without RequestOptions. Context-based overloads tie each request to that context's lifecycle;
 * the Fragment overload ties it to the fragment's. LoadImageWithPb shows a progress bar for the
 * length of one request.
 */
package com.obrirel.xss.utils.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 图片加载，统一走 Glide。
 */
public class ImageLoader {

    /**
     * No options, so Glide's default scaling and caching apply.
     */
    public static void LoadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * options is applied after load, so it can set placeholders, transforms such as
     * GlideRoundTransform, or cache rules for this request only.
     */
    public static void LoadImage(Context context, String url, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 在 Fragment 里加载，随 Fragment 的生命周期停止。
     */
    public static void LoadImage(Fragment fragment, String url, ImageView imageView, RequestOptions options) {
        Glide.with(fragment).load(url).apply(options).into(imageView);
    }

    public static void LoadImage(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    public static void LoadImage(Context context, File file, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(file).apply(options).into(imageView);
    }

    public static void LoadImage(Context context, Bitmap bitmap, ImageView imageView) {
        Glide.with(context).load(bitmap).into(imageView);
    }

    public static void LoadImage(Context context, Drawable drawable, ImageView imageView) {
        Glide.with(context).load(drawable).into(imageView);
    }

    public static void LoadImage(Context context, Drawable drawable, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(drawable).apply(options).into(imageView);
    }

    /**
     * 加载时显示进度条，成功或失败后隐藏。
     */
    public static void LoadImageWithPb(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        // The bar is shown before the request starts; a null bar just skips progress display.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Returning false lets Glide go on and apply the error drawable, if any, to the
                // view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Returning false lets Glide set the loaded drawable on the view itself.
                return false;
            }
        }).into(imageView);
    }
}
