package com.obrirel.momentslib.listener;

import java.io.File;

/**
 * 拍摄结果回调
 */
public interface FlowCameraListener {

    /** 拍照成功 */
    void captureSuccess(File file);

    /** 录像成功 */
    void recordSuccess(File file);

    /** 出错；cause 不为 null */
    void onError(int type, String message, Throwable cause);
}
