/*
 * Attaches a NoticeHolder to its row views: the constructor assigns nine view fields by id and
 * sets debouncing click listeners on rl_edit, tv_submit and ll_notice, each calling onClickView.
 * Those three views are kept here so unbind can remove their listeners after nulling the holder's
 * fields. ButterKnife.bind in the holder's constructor creates this object; it must be built on
 * the UI thread and unbound at most once.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class NoticeHolder_ViewBinding implements Unbinder {
    private NoticeHolder target;

    private View rlEditView;
    private View tvSubmitView;
    private View llNoticeView;

    @UiThread
    public NoticeHolder_ViewBinding(final NoticeHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the quoted field when the id is missing
        // or the view type differs, so a layout change fails at bind time rather than later.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
        target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvWho'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_edit, "field 'rlEdit' and method 'onClickView'");
        // rl_edit must be a RelativeLayout; castView rejects any other type.
        target.rlEdit = Utils.castView(view, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
        rlEditView = view;
        // Debouncing lets only the first of rapid repeat clicks reach onClickView, so one tap does
        // not send the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClickView'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // ll_notice is only a click target; no holder field receives it.
        view = Utils.findRequiredView(source, R.id.ll_notice, "method 'onClickView'");
        llNoticeView = view;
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
        NoticeHolder target = this.target;
        // target is nulled right after this check, so a second unbind throws instead of repeating
        // the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvFrom = null;
        target.tvWho = null;
        target.tvDate = null;
        target.tvRead = null;
        target.ivAvatar = null;
        target.rlEdit = null;
        target.tvSubmit = null;

        // Detaching the listeners ends the links from the views back to the holder, so the holder
        // can be released.
        rlEditView.setOnClickListener(null);
        rlEditView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
        llNoticeView.setOnClickListener(null);
        llNoticeView = null;
    }
}
