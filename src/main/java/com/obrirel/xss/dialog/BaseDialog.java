/*
 * Base for the app's dialog fragments: it adds show entry points that skip paused hosts and invent
 * a tag when none is set, tracks whether the dialog is showing, and applies settings from a
 * serializable Builder. Subclasses supply onCreateView and have the builder field set, typically
 * by their own Builder.build. onCreate reads cancelability from the builder, and onStart sizes the
 * window and installs the cancel listener. The isShown flag is set by both framework show
 * overloads and cleared by onDismiss, onCancel, and by dismiss and dismissAllowingStateLoss when
 * they succeed.
 */
package com.obrirel.xss.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrirel.xss.R;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.DimensionUtil;

import java.io.Serializable;
import java.util.Random;

public abstract class BaseDialog extends DialogFragment {
    private static final String TAG = "BaseDialog";
    private static final String KEY_TITLE = "title";

    /**
     * True from a successful show call until the next dismiss, cancel or onDismiss; it is a plain
     * field and is not saved with instance state.
     */
    private boolean isShown = false;
    @Nullable
    protected Builder builder;

    /**
     * Used only to make up tags for dialogs shown without one.
     */
    private final Random random = new Random();
    private Unbinder mUnbinder;
    /**
     * 0 means not yet chosen; onStart replaces 0 with a default on its first run.
     */
    private int mHeight;
    private int mWidth;

    public interface PauseAble {
        boolean isPaused();
    }

    /**
     * Returns without showing for a null activity, or for a PauseAble activity that reports being
     * paused; otherwise shows through the activity's support fragment manager.
     */
    public void show(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseDialog.PauseAble) {
            boolean isPaused = ((BaseDialog.PauseAble) activity).isPaused();
            if (isPaused) {
                return;
            }
        }
        String tag = this.getTag();
        if (tag == null) {
            // The tag is a random int turned into text, for example "-1742", so repeated shows
            // generally get different tags.
            tag = "" + random.nextInt();
        }
        Log.d(TAG, "dialog tag " + tag);
        show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Binds the owner's ButterKnife fields to views inside sourceView and keeps the Unbinder that
     * bind returns.
     */
    public void inject(Fragment owner, View sourceView) {
        mUnbinder = ButterKnife.bind(owner, sourceView);
    }

    protected String getTitle() {
        // Needs fragment arguments holding a title entry; when no arguments were set, getArguments
        // returns null and this throws.
        return getArguments().getString(KEY_TITLE);
    }

    /**
     * Same checks as the activity variant, but uses the child fragment manager so the dialog
     * belongs to the given fragment.
     */
    public void show(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof BaseDialog.PauseAble) {
            boolean isPaused = ((BaseDialog.PauseAble) fragment).isPaused();
            if (isPaused) {
                return;
            }
        }
        String tag = this.getTag();
        if (tag == null) {
            tag = "" + random.nextInt();
        }
        Log.d(TAG, "dialog tag " + tag);
        show(fragment.getChildFragmentManager(), tag);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is set after super.show returns, so a show that throws leaves it false.
        super.show(manager, tag);
        isShown = true;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int res = super.show(transaction, tag);
        isShown = true;
        return res;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reached both from the framework and from subclass buttons that call it directly.
        super.onDismiss(dialog);
        isShown = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        isShown = false;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public boolean isShown() {
        return isShown;
    }

    @Override
    public void dismiss() {
        // Exceptions from super.dismiss are logged and swallowed, for example the
        // IllegalStateException raised after the host has saved its state; isShown then stays
        // true.
        try {
            super.dismiss();
            isShown = false;
        } catch (Exception e) {
            Log.d(TAG, "dismiss dialog error " + getActivity(), e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
            isShown = false;
        } catch (Exception e) {
            Log.d(TAG, "dismissAllowingStateLoss dialog error " + getActivity(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses the theme by API level; both branches use STYLE_NO_TITLE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyleOver11);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.Translucent_NoTitle);
        }
        if (builder != null) {
            // Applied again to the Dialog itself in onStart.
            setCancelable(builder.isCancelable);
        }
    }

    /**
     * Resolves in order: the builder's listener; else the target fragment if it implements
     * OnCancelListener; else the activity, but only when there is no target fragment. A target
     * fragment that does not implement the interface gives null without the activity being
     * checked.
     */
    protected DialogInterface.OnCancelListener getCancelListener() {

        if (builder != null && builder.onCancelListener != null) {
            return builder.onCancelListener;
        } else {
            Fragment fragment = this.getTargetFragment();
            if (fragment != null) {
                if (fragment instanceof DialogInterface.OnCancelListener) {
                    return (DialogInterface.OnCancelListener) fragment;
                }
            } else {
                Activity activity = this.getActivity();
                if (activity instanceof DialogInterface.OnCancelListener) {
                    return (DialogInterface.OnCancelListener) activity;
                }
            }
            return null;
        }
    }

    @MainThread
    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when showsDialog is off, and then there is no window to size.
        if (getDialog() == null) {
            return;
        }
        // Width comes from the dialog's own mWidth, else the builder width, else 90% of screen
        // width. For example, a 1080 px screen gives 972. The result is kept in mWidth, so later
        // onStart calls reuse it.
        if (mWidth == 0) {
            if (builder != null && builder.width != 0) {
                mWidth = builder.width;
                Log.d(TAG, "builder.width is valid");
            } else {
                mWidth = (int) (DimensionUtil.getScreenWidth(getActivity()) * 0.9);
            }
            Log.d(TAG, String.format("mWidth: %d", mWidth));
        }

        if (mHeight == 0) {
            // WRAP_CONTENT, so a height of 0 means the window fits its content.
            mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // onStart runs after onCreateView, so this replaces any size a subclass set on the window
        // there.
        getDialog().getWindow().setLayout(mWidth, mHeight);
        if (builder != null) {
            getDialog().setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside);
            getDialog().setCancelable(builder.isCancelable);
        }
        // A null result removes any cancel listener on the Dialog.
        getDialog().setOnCancelListener(getCancelListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (getDialog() == null) {
            // Turns off showsDialog before super runs, so DialogFragment does not try to attach
            // the view to a dialog that was never created.
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Fields are protected so subclass builders can set them directly. T is the subclass builder
     * type, and the setters return it through unchecked casts for chaining.
     */
    public static class Builder<T> implements Serializable {

        protected String title;
        protected int width;
        /**
         * Both cancel behaviours default to on.
         */
        protected boolean isCancelable = true;
        protected boolean isCanceledOnTouchOutside = true;
        protected Integer requestCode = 0;

        /**
         * Private, so subclasses reach it only through the getter and setter; getCancelListener
         * checks it before any fallback.
         */
        private DialogInterface.OnCancelListener onCancelListener;

        public String getTitle() {
            return title;
        }

        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        public T setTitle(int stringId) {
            // The string resource is resolved when the setter is called, not when the dialog is
            // shown.
            this.title = AppUtils.getString(stringId);
            return (T) this;
        }

        /**
         * Turning cancelable off also turns off cancel on outside touch, but turning it on leaves
         * that flag alone. Calling setCanceledOnTouchOutside(true) after setCancelable(false)
         * therefore re-enables outside cancel.
         */
        public T setCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            if (!cancelable) {
                setCanceledOnTouchOutside(false);
            }
            return (T) this;
        }

        protected T getBundle() {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TITLE, title);
            return (T) bundle;
        }


        public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            isCanceledOnTouchOutside = canceledOnTouchOutside;
            return (T) this;
        }

        public T setRequestCode(Integer requestCode) {
            this.requestCode = requestCode;
            return (T) this;
        }

        public T setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return (T) this;
        }

        public DialogInterface.OnCancelListener getOnCancelListener() {
            return onCancelListener;
        }
    }
}
