// Stands in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): tracks the playing player, mute and fullscreen state.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private StandardGSYVideoPlayer mCurrentPlayer;
    private boolean mNeedMute;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /**
     * 停止正在播放的视频。
     */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = instance().mCurrentPlayer;
        instance().mCurrentPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    /**
     * 该 Activity 里是否有全屏中的播放器。
     */
    public static boolean isFullState(Activity activity) {
        return findFullPlayer(activity) != null;
    }

    /**
     * 退出全屏；没有全屏的播放器时返回 false。
     */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer full = findFullPlayer(findActivity(context));
        if (full == null) {
            return false;
        }
        full.backFromFull();
        return true;
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
        if (mCurrentPlayer != null) {
            mCurrentPlayer.applyMute();
        }
    }

    public boolean isNeedMute() {
        return mNeedMute;
    }

    /**
     * 开始播放时由播放器调用，上一个播放器停下；停止时传 null，只清掉记录。
     */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer old = mCurrentPlayer;
        mCurrentPlayer = player;
        if (old != null && player != null && old != player) {
            old.release();
        }
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return mCurrentPlayer;
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static StandardGSYVideoPlayer findFullPlayer(Activity activity) {
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof StandardGSYVideoPlayer && ((StandardGSYVideoPlayer) child).isIfCurrentIsFullscreen()) {
                return (StandardGSYVideoPlayer) child;
            }
        }
        return null;
    }
}
