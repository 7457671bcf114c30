/*
 * Shows a message as a toast on the UI thread, keeping at most one on screen: each call cancels
 * the toast held in the shared static field before showing its own. The two methods differ only in
 * duration.
 */
package com.obrirel.xss.utils;

import android.widget.Toast;

import com.obrirel.xss.XssApplication;

public class ToastHelper {
    private static Toast mToast;

    public static final void toastLongMessage(final String message) {
        // With no BackgroundTasks instance the message is dropped without being shown.
        if (BackgroundTasks.getInstance() != null) {
            BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancelling first keeps an earlier long or short toast from staying on screen
                    // behind the new one.
                    if (mToast != null) {
                        mToast.cancel();
                        mToast = null;
                    }
                    mToast = Toast.makeText(XssApplication.instance(), message, Toast.LENGTH_LONG);
                    mToast.show();
                }
            });
        }
    }

    public static final void toastShortMessage(final String message) {
        if (BackgroundTasks.getInstance() != null) {
            BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mToast != null) {
                        mToast.cancel();
                        mToast = null;
                    }
                    mToast = Toast.makeText(XssApplication.instance(), message, Toast.LENGTH_SHORT);
                    mToast.show();
                }
            });
        }
    }
}
