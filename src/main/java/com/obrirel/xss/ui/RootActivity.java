/*
 * Hosts one fragment chosen at runtime and passes it key presses and activity results. On first
 * creation the named class is built by reflection and added to the container. After recreation the
 * fragment manager restores the fragment itself, so the savedInstanceState check prevents a second
 * copy. The backend and refresh hooks from XmppActivity are left empty.
 */
package com.obrirel.xss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.im.main.ui.XmppActivity;

/**
 * 承载 UIHelper 打开的各个 Fragment：类名在 extra UIHelper.FRAGMENT_CLASS 中，参数由 Fragment 从 getIntent() 读取。
 */
public class RootActivity extends XmppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        if (savedInstanceState == null) {
            Fragment fragment;
            try {
                // The activity closes if the extra is missing, the class is unknown or is not a
                // Fragment, or it lacks a public no-argument constructor.
                fragment = (Fragment) Class.forName(getIntent().getStringExtra(UIHelper.FRAGMENT_CLASS)).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    private Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = currentFragment();
        // The fragment sees the key first. The activity's default handling runs only when the
        // fragment is not a BaseFragment or returns false.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragment 自己发起的请求（高 16 位非 0）已由 super 交给它；由本 Activity 发起的交给当前 Fragment
        Fragment fragment = currentFragment();
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onBackendConnected() {
    }

    @Override
    protected void refreshUiReal() {
    }
}
