/*
 * Common base for the app's fragments. It registers with NotificationCenter for its lifetime,
 * exposes AppLogic lookups, and offers back-stack navigation helpers. Dialogs are shown through
 * the hosting BaseActivity. onKeyDown returns false here, reporting the key as unhandled.
 */
package com.obrirel.xss.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrirel.xss.dialog.BaseDialog;
import com.obrirel.xss.logic.AppLogic;
import com.obrirel.xss.notification.NotificationCenter;

public class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }


    protected <T> T getLogic(Class<T> userInfoLogicClass) {
        return AppLogic.INSTANCE.getLogic(userInfoLogicClass);
    }

    public void forward(Fragment nextFragment, boolean hide) {
        // Uses this fragment's own container id and an unnamed back stack entry, so the next
        // fragment appears where this one sits.
        forward(getId(), nextFragment, null, hide);
    }

    public void forward(int id, Fragment nextFragment, String backstackname, boolean hide) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // With hide, this fragment stays added but hidden, keeping its view and state; otherwise
        // replace removes it. In both cases the step goes on the back stack so backward() can undo
        // it.
        if (hide) {
            ft.hide(this);
            ft.add(id, nextFragment);
        } else {
            ft.replace(id, nextFragment);
        }
        ft.addToBackStack(backstackname);
        ft.commitAllowingStateLoss();
    }

    public void backward() {
        FragmentManager fm = getFragmentManager();
        // Pops the newest back stack entry, undoing the last forward step; the pop runs
        // asynchronously.
        fm.popBackStack();
    }

    public void showDialog(BaseDialog baseDialog) {
        // Does nothing once the fragment is detached. The host is cast to BaseActivity, so the
        // fragment must live in one.
        if (this.getActivity() != null) {
            ((BaseActivity) this.getActivity()).showXssDialog(baseDialog);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
