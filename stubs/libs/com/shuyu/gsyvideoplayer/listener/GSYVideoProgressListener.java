// Stands in for GSYVideoPlayer's GSYVideoProgressListener (com.shuyu.gsyvideoplayer): playback progress, about once a second.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    /**
     * progress 为百分比，secProgress 为缓冲百分比，currentPosition 与 duration 为毫秒。
     */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
