/*
 * Binds the fragment's list, comment bar and comment field, and routes clicks on the send button
 * to onClickView; unbind clears all of them again.
 */
package com.obrirel.xss.ui.classroom;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class ClassRoomShowFragment_ViewBinding implements Unbinder {
    private ClassRoomShowFragment target;

    public ClassRoomShowFragment_ViewBinding(final ClassRoomShowFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks the id or the view has another type.
        target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
        target.llComment = Utils.findRequiredViewAsType(source,R.id.ll_comment,"field 'llComment'", LinearLayout.class);
        target.edtComment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edtComment'", EditText.class);

        View view = Utils.findRequiredView(source,R.id.send_comment,"method 'onClickView'");
        viewSendComment = view;
        // DebouncingOnClickListener ignores clicks that come right after an earlier one, so fast
        // taps on send call onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ClassRoomShowFragment frag = target;
        // Calling unbind a second time throws, because target is already null.
        if(frag == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;
        frag.mPullToLoadView = null;
        frag.llComment = null;
        frag.edtComment = null;
        viewSendComment.setOnClickListener(null);
        viewSendComment = null;

    }

    private View viewSendComment;
}
