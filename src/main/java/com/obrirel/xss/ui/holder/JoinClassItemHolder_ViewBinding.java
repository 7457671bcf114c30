/*
 * Connects a JoinClassItemHolder to its row views: the constructor looks up each view by id,
 * stores it in the holder's fields, and hooks the tv_join view to onClickView through a debouncing
 * listener. unbind later detaches that listener and nulls the fields. It is built on the UI
 * thread, and unbind may run only once.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class JoinClassItemHolder_ViewBinding implements Unbinder {
    private JoinClassItemHolder target;

    private View tvJoinView;

    @UiThread
    public JoinClassItemHolder_ViewBinding(final JoinClassItemHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, with
        // the quoted text naming the field in the error.
        target.ivClassAlbum = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'ivClassAlbum'", ImageView.class);
        target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
        target.tvClassNo = Utils.findRequiredViewAsType(source, R.id.tv_classes_no, "field 'tvClassNo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoined' and method 'onClickView'");
        target.tvJoined = Utils.castView(view, R.id.tv_join, "field 'tvJoined'", TextView.class);
        // Kept here so unbind can still reach the view to remove its listener after the holder's
        // field is nulled.
        tvJoinView = view;
        // The debouncing listener ignores a further click that arrives before the main thread has
        // finished handling the first, so a quick double tap reaches onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JoinClassItemHolder target = this.target;
        // target is cleared on the first call, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClassAlbum = null;
        target.tvClassName = null;
        target.tvClassNo = null;
        target.tvJoined = null;

        tvJoinView.setOnClickListener(null);
        tvJoinView = null;
    }
}
