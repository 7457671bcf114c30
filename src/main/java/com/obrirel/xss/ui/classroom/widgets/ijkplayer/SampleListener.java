/*
 * Player callback whose handlers for prepared and for entering and leaving fullscreen all do
 * nothing, so a caller can extend it and override only the events it cares about.
 */
package com.obrirel.xss.ui.classroom.widgets.ijkplayer;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * 播放器回调的空实现，只覆盖需要的方法。
 */
public class SampleListener implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
