package com.obrirel.xss.widget.ninegridview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;

/**
 * 用 Glide 显示九宫格图片（本地路径或网络地址），缩放方式随 ImageView 的 scaleType
 */
public class GlideImageLoader {

    public void displayNineGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().error(R.mipmap.ic_img_load_error))
                .into(imageView);
    }
}
