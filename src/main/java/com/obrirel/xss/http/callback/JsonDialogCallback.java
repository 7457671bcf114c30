/*
 * A JsonCallback that builds a LoadProgressDialog in its constructor, shows it in onStart and
 * dismisses it in onFinish if it is still showing.
 */
package com.obrirel.xss.http.callback;

import android.content.Context;

import com.lzy.okgo.request.base.Request;
import com.obrirel.xss.dialog.LoadProgressDialog;

/**
 * 请求期间显示加载对话框的 JsonCallback。
 */
public abstract class JsonDialogCallback<T> extends JsonCallback<T> {
    private final LoadProgressDialog mDialog;

    public JsonDialogCallback(Context context, String text) {
        mDialog = new LoadProgressDialog(context, text, false);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        mDialog.show();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The isShowing check avoids dismissing a dialog that is already closed.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
