/*
 * Downloads the file named by the "url" extra into the app's Apk directory with OkGo, then opens
 * the system installer on it. Each start request runs its own download and stops its own startId
 * when that download succeeds or fails. stopSelf(startId) ends the service only when startId is
 * the latest start. A download that finishes while a newer one has been requested therefore leaves
 * the service running.
 */
package com.obrirel.xss.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.UpdateCallback;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.UriUtil;

import java.io.File;

/**
 * 下载新版本安装包：extra "url" 是下载地址，文件存到 Apk 目录。
 * 进度、完成、失败通过 UpdateCallback.updateProgress 通知（第一个参数都是 url，主线程），
 * 下载完成后打开安装界面，然后停止服务。
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    public static final String URL = "url";

    private static final String APK_MIME = "application/vnd.android.package-archive";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A restarted service can receive a null intent. With no url there is nothing to download,
        // so this start request is stopped at once.
        final String url = intent == null ? null : intent.getStringExtra(URL);
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String dir = AppUtils.getXssFilePath(this, "Apk");
        OkGo.<File>get(url).tag(this).execute(new FileCallback(dir, null) {
            // The last whole percent reported. It starts at -1 so that the first progress event is
            // sent, even at 0%.
            private int mLastPercent = -1;

            @Override
            public void downloadProgress(Progress progress) {
                int percent = (int) (progress.fraction * 100);
                // Progress fires many times within one percent, and only changes are passed on.
                // For example, fractions 0.421 and 0.429 both give 42, so the second is dropped.
                if (percent != mLastPercent) {
                    mLastPercent = percent;
                    NotificationCenter.INSTANCE.getObserver(UpdateCallback.updateProgress.class).onUpdateProgress(url, percent);
                }
            }

            @Override
            public void onSuccess(Response<File> response) {
                NotificationCenter.INSTANCE.getObserver(UpdateCallback.updateProgress.class).onUpdateComplete(url);
                // The installer opens after observers hear of completion. An install failure is
                // only logged, and the service stops either way.
                install(response.body());
                stopSelf(startId);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                ToastHelper.toastShortMessage(getString(R.string.download_apk_failed));
                NotificationCenter.INSTANCE.getObserver(UpdateCallback.updateProgress.class).onUpdateProgressFailed(url);
                stopSelf(startId);
            }
        });
        // If the process is killed during a download, the system does not restart the service.
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        try {
            Uri uri = UriUtil.fromFile(this, apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, APK_MIME);
            // The read grant lets the installer open the file's uri. NEW_TASK is required because
            // a service has no activity task to start into.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "install failed: " + e);
        }
    }
}
