/*
 * Loads a grid image into an ImageView through the app's ImageLoader, passing Glide request
 * options.
 */
package com.obrirel.xss.widget.ninegridview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.utils.imageload.ImageLoader;

/**
 * 用 Glide 显示九宫格图片（本地路径或网络地址），缩放方式随 ImageView 的 scaleType
 */
public class GlideImageLoader {

    public void displayNineGridImage(Context context, String url, ImageView imageView) {
        // The error drawable is what Glide shows when the load fails.
        ImageLoader.LoadImage(context, url, imageView, new RequestOptions().error(R.mipmap.ic_img_load_error));
    }
}
