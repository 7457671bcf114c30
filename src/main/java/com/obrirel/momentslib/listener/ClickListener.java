/*
 * No-argument click callback, used by FlowCameraView for its back button.
 */
package com.obrirel.momentslib.listener;

/**
 * 按钮点击回调
 */
public interface ClickListener {

    void onClick();
}
