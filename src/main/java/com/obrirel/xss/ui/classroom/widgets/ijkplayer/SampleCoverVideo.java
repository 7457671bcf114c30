/*
 * Video player view built on the GSY standard player that adds one operation: filling the
 * inherited cover image view either straight from a drawable resource or through Glide.
 */
package com.obrirel.xss.ui.classroom.widgets.ijkplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 带封面图的播放器。
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 封面显示 url 指向的图（本地路径或网址）；url 为空或加载失败时显示 res。
     */
    public void loadCoverImage(String url, int res) {
        if (TextUtils.isEmpty(url)) {
            mCoverImageView.setImageResource(res);
            return;
        }
        // Glide is tied to the application context, so the request is not cancelled by the hosting
        // Activity's lifecycle. res serves both as placeholder while loading and as error image,
        // and centerCrop fills the whole cover area.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions().centerCrop().placeholder(res).error(res))
                .into(mCoverImageView);
    }
}
