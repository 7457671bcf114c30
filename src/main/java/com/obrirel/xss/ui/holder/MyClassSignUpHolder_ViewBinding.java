/*
 * Wires a MyClassSignUpHolder to its row: the constructor finds the course name, summary and
 * manage views and stores them in the holder, and sends clicks on summary, manage and delete to
 * onViewClick through debouncing listeners. The delete view is kept only in this binding, not in
 * the holder. unbind therefore clears the three holder fields and then removes all three
 * listeners. It is created on the UI thread, and unbind may run only once.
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

public class MyClassSignUpHolder_ViewBinding implements Unbinder {
    private MyClassSignUpHolder target;

    /**
     * Views that carry click listeners, held so unbind can detach them.
     */
    private View tvSummaryView;
    private View tvManageView;
    private View tvDeleteView;

    @UiThread
    public MyClassSignUpHolder_ViewBinding(final MyClassSignUpHolder target, View source) {
        this.target = target;

        View view;
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        // findRequiredView throws when tv_summary is absent; castView then throws if the view is
        // not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_summary, "field 'tvSummary' and method 'onViewClick'");
        target.tvSummary = Utils.castView(view, R.id.tv_summary, "field 'tvSummary'", TextView.class);
        tvSummaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onViewClick'");
        target.tvManage = Utils.castView(view, R.id.tv_manage, "field 'tvManage'", TextView.class);
        tvManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Only a click target: the holder has no field for tv_delete, so the view is not cast.
        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClick'");
        tvDeleteView = view;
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
        MyClassSignUpHolder target = this.target;
        // Clearing target right after this check makes any repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCourseName = null;
        target.tvSummary = null;
        target.tvManage = null;

        // Removing the listeners stops the views from calling into the released holder.
        tvSummaryView.setOnClickListener(null);
        tvSummaryView = null;
        tvManageView.setOnClickListener(null);
        tvManageView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
