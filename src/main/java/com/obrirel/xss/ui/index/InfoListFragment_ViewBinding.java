/*
 * Connects InfoListFragment to its inflated layout. The constructor fills the title and list
 * fields from required lookups and sends back-view clicks to onViewClick. unbind undoes all of it
 * and may run only once.
 */
package com.obrirel.xss.ui.index;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class InfoListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private InfoListFragment target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View rlBackView;

    public InfoListFragment_ViewBinding(final InfoListFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the exception that a missing or mistyped view raises.
        target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
        target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
        View view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
        rlBackView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls finish only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        InfoListFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBarTitle = null;
        target.mPullToLoadView = null;

        rlBackView.setOnClickListener(null);
        rlBackView = null;
    }
}
