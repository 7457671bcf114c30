/*
 * Holds one shared main-thread Handler. initInstance must run before getInstance, which otherwise
 * returns null.
 */
package com.obrirel.xss.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务切到主线程；由 XssApplication 在主线程创建。
 */
public class BackgroundTasks {
    private static BackgroundTasks sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void initInstance() {
        sInstance = new BackgroundTasks();
    }

    public static BackgroundTasks getInstance() {
        return sInstance;
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs at once, synchronously; from any other thread it is
        // queued to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
