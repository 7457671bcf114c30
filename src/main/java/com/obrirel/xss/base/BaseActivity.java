/*
 * Common base for the app's activities. On creation it registers with NotificationCenter, and on
 * Lollipop and later it colours the status and navigation bars and requests light-style bars; each
 * lifecycle step is logged under one tag. It tracks one current BaseDialog shown through
 * showXssDialog. onDestroy dismisses that dialog, releases the ButterKnife binding made by inject
 * and drops the NotificationCenter registration. getLogic hands out shared logic objects from
 * AppLogic.
 */
package com.obrirel.xss.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrirel.xss.R;
import com.obrirel.xss.dialog.BaseDialog;
import com.obrirel.xss.logic.AppLogic;
import com.obrirel.xss.notification.NotificationCenter;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Set in onCreate, so getContext returns null before then.
     */
    private Context mContext;
    private Unbinder mUnbinder;

    /**
     * The last dialog passed to showXssDialog. It stays referenced after being dismissed until
     * another dialog replaces it.
     */
    protected BaseDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mContext = this;
        NotificationCenter.INSTANCE.addObserver(this);

        // The window bar colour setters exist from API 21 on. Clearing the translucent navigation
        // flag lets the chosen navigation bar colour show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navigation_bar_color));

            // The light-bar flags are OR-ed into the current visibility so flags already set are
            // kept.
            int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        // Dismisses the last shown dialog, if any, so its fragment is not left behind when the
        // activity ends.
        if (mDialog != null) {
            dismissXssDialog(mDialog);
        }

        // An Unbinder exists only if inject was called.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        // Balances the addObserver call made in onCreate.
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    public void showXssDialog(BaseDialog baseDialog) {
        if (baseDialog == null) {
            return;
        }
        //关闭上一个弹窗
        if (mDialog != null && mDialog.isShown()) {
            mDialog.dismissAllowingStateLoss();
        }
        mDialog = baseDialog;
        try {
            // Removing and then adding the dialog in one transaction lets the same instance be
            // shown again; it is tagged with its class name. commitAllowingStateLoss avoids the
            // exception a plain commit throws after state is saved. Any exception from the
            // transaction is ignored.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(baseDialog);
            ft.add(baseDialog, baseDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
    /**
     * 关闭弹窗
     *
     * @param baseDialog 要关闭的弹窗
     */
    public void dismissXssDialog(BaseDialog baseDialog) {
        if (baseDialog == null) {
            return;
        }
        BaseDialog dialog = baseDialog;
        dialog.dismissAllowingStateLoss();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * ButterKnife binds against the activity's views, so call this after the content view is set.
     * The returned Unbinder is released in onDestroy.
     */
    public void inject(Activity activity) {
        mUnbinder = ButterKnife.bind(activity);
    }

    protected <T> T getLogic(Class<T> userInfoLogicClass) {
        return AppLogic.INSTANCE.getLogic(userInfoLogicClass);
    }
}
