/*
 * Starts a service with plain startService on every Android version, without any
 * foreground-service handling.
 */
package com.obrirel.xss.im.main.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 系统版本兼容
 */
public class Compatibility {

    /**
     * 启动服务。DownloadService 不调用 startForeground，所以各版本都用普通的 startService。
     */
    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }
}
