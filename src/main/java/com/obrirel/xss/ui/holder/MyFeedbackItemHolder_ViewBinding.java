/*
 * Binds the three text views of a MyFeedbackItemHolder by id in the constructor and nulls them
 * again in unbind. No click listeners are set here, since the holder registers its own row
 * listener. A second unbind throws IllegalStateException.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class MyFeedbackItemHolder_ViewBinding implements Unbinder {
    private MyFeedbackItemHolder target;

    @UiThread
    public MyFeedbackItemHolder_ViewBinding(MyFeedbackItemHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or its view is not a
        // TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_info_desc, "field 'tvDesc'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFeedbackItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDesc = null;
        target.tvDate = null;
    }
}
