package com.obrirel.momentslib.view;

import android.graphics.Bitmap;

/**
 * UI控制显示的接口
 */
public interface CameraView {

    /**
     * 设置提示文字
     */
    void setTip(String txt);

    /**
     * 显示图片
     */
    void showPicture(Bitmap captureResult, boolean isVertical);

    /**
     * 播放视频
     */
    void playVideo(Bitmap firstFrame, String url);

    /**
     * 停止播放
     */
    void stopVideo();

    /**
     * 开启预览回调
     */
    void startPreviewCallback();

    /**
     * 处理对焦
     */
    boolean handlerFoucs(float x, float y);

    /**
     * 重置状态
     */
    void resetState(int retake);

    /**
     * 确认的状态
     */
    void confirmState(int type);
}
