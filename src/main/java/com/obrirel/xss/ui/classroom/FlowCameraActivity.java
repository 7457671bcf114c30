/*
 * Full-screen camera for capturing a photo or video for a class post. onCreate reads the class and
 * capture mode from the intent and, if the class is present, requests storage, camera and
 * microphone permissions. Once they are granted, showFlowCamera configures the FlowCameraView; a
 * captured photo or recorded video file path is passed to UIHelper.startPublishShowFragment with a
 * type flag, and the activity then finishes. Errors and the left button also finish the activity.
 */
package com.obrirel.xss.ui.classroom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.obrirel.momentslib.FlowCameraView;
import com.obrirel.momentslib.listener.ClickListener;
import com.obrirel.momentslib.listener.FlowCameraListener;
import com.obrirel.xss.R;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlowCameraActivity extends AppCompatActivity {
    FlowCameraView flowCamera;
    private static final String TAG = "FlowCameraActivity";

    private Context mContext;
    /**
     * Capture mode handed to FlowCameraView; 259 is kept when the intent has no "TYPE_CAPTURE"
     * extra.
     */
    private int typeCapture = 259;
    /**
     * Class read from the "class_info" extra and forwarded to the publish screen with each
     * captured file.
     */
    private ClassBean mClassBeanOnLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_camera);
        mContext = this;
        flowCamera = (FlowCameraView) findViewById(R.id.flow_camera);
        mClassBeanOnLine = (ClassBean) getIntent().getSerializableExtra("class_info");
        typeCapture = getIntent().getIntExtra("TYPE_CAPTURE", 259);
        // finish() does not end onCreate, so return before the permission request below when the
        // class info is missing.
        if (mClassBeanOnLine == null) {
            finish();
            return;
        }
        checkPermissions();
    }

    private void checkPermissions() {
        // Requests three permission groups together; the camera is set up only in onGranted, so
        // nothing is configured until all are allowed.
        PermissionUtils.permission("STORAGE", "CAMERA", "MICROPHONE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        showFlowCamera();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // On any denial the app settings screen is opened, and the activity stays
                        // open without a camera view.
                        if (!permissionsDeniedForever.isEmpty() || !permissionsDenied.isEmpty()) {
                            PermissionUtils.launchAppDetailsSettings();
                        }
                    }
                })
                .request();
    }

    private void showFlowCamera() {
        try {
            // Binds the camera to this activity's lifecycle, which mContext points to.
            flowCamera.setBindToLifecycle(mContext);
            flowCamera.setCaptureMode(typeCapture);
            // Caps video recording at 15 in the view's own time unit.
            flowCamera.setRecordVideoMaxTime(15);
            flowCamera.setFlowCameraListener(new FlowCameraListener() {
                @Override
                public void captureSuccess(File file) {
                    Log.d(TAG, file.getAbsolutePath());
                    try {
                        List<String> bytesImgList = new ArrayList<>();
                        // The publish screen takes a list, so the single file path is wrapped in
                        // one.
                        bytesImgList.add(file.getPath());
                        // 0: 图片
                        UIHelper.startPublishShowFragment(mContext, mClassBeanOnLine, bytesImgList, 0);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void recordSuccess(File file) {
                    Log.d(TAG, file.getAbsolutePath());
                    try {
                        List<String> bytesImgList = new ArrayList<>();
                        bytesImgList.add(file.getPath());
                        // 1: 视频
                        UIHelper.startPublishShowFragment(mContext, mClassBeanOnLine, bytesImgList, 1);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int type, String message, Throwable cause) {
                    // Any camera error shows the message briefly and closes the screen without
                    // publishing.
                    Log.d(TAG, message + "--" + cause.getMessage());
                    ToastHelper.toastShortMessage(message);
                    finish();
                }
            });

            flowCamera.setLeftClickListener(new ClickListener() {
                @Override
                public void onClick() {
                    // The left button simply closes the camera without publishing.
                    Log.d(TAG, "左边按钮点击事件");
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
