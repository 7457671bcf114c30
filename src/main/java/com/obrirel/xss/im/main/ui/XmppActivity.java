/*
 * Base for screens that need XmppConnectionService. In onStart it starts and binds the service.
 * When the connection arrives, it stores the service, registers a state listener and calls
 * onBackendConnected. State changes from the service reach subclasses through refreshUiReal on the
 * main thread. onStop removes the listener and unbinds, and mBindRequested ensures unbindService
 * follows only a bindService.
 */
package com.obrirel.xss.im.main.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.obrirel.xss.base.BaseActivity;
import com.obrirel.xss.im.main.services.XmppConnectionService;

/**
 * 需要聊天服务的页面的基类：onStart 时启动并绑定 XmppConnectionService，onStop 时解绑。
 * 绑定是异步的，连上后 xmppConnectionServiceBound 为 true，并回调 onBackendConnected()。
 */
public abstract class XmppActivity extends BaseActivity {

    public XmppConnectionService xmppConnectionService;
    protected boolean xmppConnectionServiceBound = false;
    /**
     * Binding completes asynchronously, so the bound flag alone would miss a bind still pending
     * when onStop runs. This flag makes onStop unbind in that case too.
     */
    private boolean mBindRequested = false;

    private final XmppConnectionService.OnStateChanged mStateListener = new XmppConnectionService.OnStateChanged() {
        @Override
        public void onStateChanged() {
            // Posted with runOnUiThread so refreshUiReal runs on the main thread, whatever thread
            // reports the change.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUiReal();
                }
            });
        }
    };

    protected ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            XmppConnectionService.LocalBinder binder = (XmppConnectionService.LocalBinder) service;
            xmppConnectionService = binder.getService();
            xmppConnectionServiceBound = true;
            xmppConnectionService.addOnStateChangedListener(mStateListener);
            onBackendConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag is cleared here; the listener stays registered on the old service
            // object.
            xmppConnectionServiceBound = false;
        }
    };

    /**
     * 服务连上后调用（主线程）
     */
    protected abstract void onBackendConnected();

    /**
     * 账号、联系人、书签或会话有变化时调用（主线程）
     */
    protected abstract void refreshUiReal();

    @Override
    protected void onStart() {
        super.onStart();
        if (!xmppConnectionServiceBound) {
            connectToBackend();
        }
    }

    public void connectToBackend() {
        Intent intent = new Intent(this, XmppConnectionService.class);
        // Starting before binding keeps the service running after this activity unbinds.
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mBindRequested = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (xmppConnectionServiceBound) {
            // Removed so the service no longer calls back into a stopped activity.
            xmppConnectionService.removeOnStateChangedListener(mStateListener);
            xmppConnectionServiceBound = false;
        }
        if (mBindRequested) {
            unbindService(mConnection);
            mBindRequested = false;
        }
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    public boolean getBooleanPreference(String name, int res) {
        return getPreferences().getBoolean(name, getResources().getBoolean(res));
    }
}
