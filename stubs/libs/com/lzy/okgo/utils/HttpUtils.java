// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

/** Main-thread delivery used by the requests and callbacks. */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** Runs r now when already on the main thread, otherwise posts it to the main looper. */
    public static void runOnUiThread(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }

    /** Always posts r to the main looper (keeps the order of deliveries). */
    public static void postOnUiThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
