// Stands in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer): the player events the app listens to.
package com.shuyu.gsyvideoplayer.listener;

/**
 * objects[0] 为标题，objects[1] 为当前播放器。
 */
public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
