// Stand-in for the camera: this machine has no camera, so there is no preview and nothing is recorded.
package com.obrirel.momentslib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obrirel.momentslib.listener.ClickListener;
import com.obrirel.momentslib.listener.FlowCameraListener;
import com.obrirel.xss.R;

import java.io.File;
import java.util.Locale;

/**
 * 拍摄控件的替身：暗色预览区、拍摄按钮和左边的返回按钮。
 * 没有相机，点拍摄不会造出照片：若之前用 setSuppliedFile 交来一个已有的文件（测试或驱动程序代替相机），
 * 就把它当作拍摄结果交出（视频扩展名走 recordSuccess，其余走 captureSuccess）；否则回调 onError 说明没有相机。
 */
public class FlowCameraView extends FrameLayout {

    /** onError 的 type：没有相机 */
    public static final int ERROR_NO_CAMERA = 1;

    /**
     * capture does nothing while this is null.
     */
    private FlowCameraListener mFlowCameraListener;
    private ClickListener mLeftClickListener;
    private int mCaptureMode;
    private int mRecordVideoMaxTime;
    /**
     * One-shot: cleared once it has been delivered.
     */
    private File mSuppliedFile;

    public FlowCameraView(Context context) {
        this(context, null);
    }

    public FlowCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the layout's views become children here and the
        // findViewById calls below can reach the buttons.
        LayoutInflater.from(context).inflate(R.layout.view_flow_camera, this, true);
        findViewById(R.id.tv_flow_camera_capture).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        findViewById(R.id.tv_flow_camera_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button does nothing until setLeftClickListener has been called.
                if (mLeftClickListener != null) {
                    mLeftClickListener.onClick();
                }
            }
        });
    }

    /** 没有相机可绑定到生命周期，只接受参数 */
    public void setBindToLifecycle(Context context) {
    }

    public void setCaptureMode(int captureMode) {
        mCaptureMode = captureMode;
    }

    /** 录像最长秒数 */
    public void setRecordVideoMaxTime(int seconds) {
        mRecordVideoMaxTime = seconds;
    }

    public void setFlowCameraListener(FlowCameraListener listener) {
        mFlowCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        mLeftClickListener = listener;
    }

    /** 代替相机交来的文件，下次点拍摄时交出 */
    public void setSuppliedFile(File file) {
        // Only stored; whether the file exists is checked at capture time, so it may be created
        // after this call.
        mSuppliedFile = file;
    }

    private void capture() {
        if (mFlowCameraListener == null) {
            return;
        }
        File file = mSuppliedFile;
        // A path that is missing or is a directory is not cleared and falls through to onError, so
        // it is tried again on the next tap.
        if (file != null && file.isFile()) {
            // Cleared before the callback, so a listener that supplies a new file from inside the
            // callback does not have it wiped.
            mSuppliedFile = null;
            if (isVideo(file)) {
                mFlowCameraListener.recordSuccess(file);
            } else {
                mFlowCameraListener.captureSuccess(file);
            }
            return;
        }
        String message = getContext().getString(R.string.flow_camera_no_camera);
        // A new exception carrying the same message is passed, so cause is never null, as
        // FlowCameraListener.onError states.
        mFlowCameraListener.onError(ERROR_NO_CAMERA, message, new IllegalStateException(message));
    }

    private static boolean isVideo(File file) {
        // Lower-cased with Locale.ROOT, so the device language cannot change the result. For
        // example, "Clip.MP4" counts as video, while "photo.jpg" or a name with no extension goes
        // to captureSuccess.
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm");
    }
}
