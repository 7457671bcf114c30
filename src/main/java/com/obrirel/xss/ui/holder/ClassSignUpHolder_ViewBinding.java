/*
 * Connects a ClassSignUpHolder to its row views and later disconnects it. The constructor looks up
 * both text views by id through Utils, which fails if an id is absent or a view has the wrong
 * type. It also attaches a debouncing click listener to the row container that calls onViewClick.
 * unbind clears those fields and the listener so the views stop pointing at the holder.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

/**
 * Binds the title and summary, and routes row taps (ll_sign_up) to onViewClick.
 */
public class ClassSignUpHolder_ViewBinding implements Unbinder {
    private ClassSignUpHolder target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View llSignUpView;

    @UiThread
    public ClassSignUpHolder_ViewBinding(final ClassSignUpHolder target, View source) {
        this.target = target;

        View view;
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_sign_up, "method 'onViewClick'");
        llSignUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassSignUpHolder target = this.target;
        // target is null after the first unbind, so a second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCourseName = null;
        target.tvSummary = null;

        llSignUpView.setOnClickListener(null);
        llSignUpView = null;
    }
}
