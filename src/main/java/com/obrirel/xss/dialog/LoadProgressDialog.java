/*
 * Shows a loading dialog with a text message, using its own style and layout. setMessage can
 * replace the text after creation by sending it through a Handler, and canCancel decides whether
 * touching outside the dialog cancels it.
 */
package com.obrirel.xss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.obrirel.xss.R;

/**
 * 加载进度对话框
 */
public class LoadProgressDialog extends Dialog {

    private String message;
    private TextView textView;
    private boolean canCancel;

    /**
     * Text changes run on the thread that created this Handler, so setMessage may be called from
     * another thread. Only message code 0 is handled.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what == 0) {
                textView.setText(message);
            }
        }
    };

    public LoadProgressDialog(Context context, String message){
        // canCancel defaults to true, so touching outside the dialog cancels it.
        this(context, message, true);
    }

    public LoadProgressDialog(Context context, String message, boolean canCancel){
        super(context, R.style.LoadProgressDialog);
        this.message = message;
        this.canCancel = canCancel;
    }

    /**
     * 设置要显示的信息
     */
    public void setMessage(String message) {
        this.message = message;
        handler.sendEmptyMessage(0);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        textView = (TextView) findViewById(R.id.tv_message);
        // canCancel is applied here, when the dialog is created, rather than in the constructor.
        this.setCanceledOnTouchOutside(canCancel);

        // This shows the message given at construction or by an earlier setMessage call.
        textView.setText(message);
    }
}
