/*
 * ButterKnife view binder for ClassRoomShowHolder, created when the holder calls ButterKnife.bind.
 * Its constructor looks up every annotated view into the holder's fields and attaches one shared
 * click listener to the five clickable views, keeping those five so unbind can later detach their
 * listeners and null every field.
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
import com.obrirel.xss.ui.classroom.widgets.CommentListView;
import com.obrirel.xss.widget.ninegridview.NineGridView;

/**
 * Binds the feed row's views and routes favor, comment, delete, edit and video taps to onViewClick.
 */
public class ClassRoomShowHolder_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind is detected.
     */
    private ClassRoomShowHolder target;

    /**
     * Kept only so unbind can remove their listeners; tvCommentView has no matching holder field.
     */
    private View tvEditView;
    private View tvDeleteView;
    private View rlVideoView;
    private View tvFavorView;
    private View tvCommentView;

    @UiThread
    public ClassRoomShowHolder_ViewBinding(final ClassRoomShowHolder target, View source) {
        this.target = target;

        View view;
        // One debouncing listener is shared by all five views, so a rapid repeat tap is dropped.
        // Every tap funnels into onViewClick, where the view id decides the action.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        };
        // Each required lookup throws if the id is missing from the layout or the view has another
        // type, so a layout mismatch fails at bind time.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        // Clickable views are found once, cast into their field, remembered and given the shared
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClick'");
        target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        tvEditView = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClick'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(listener);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
        view = Utils.findRequiredView(source, R.id.rl_video, "field 'rlVideo' and method 'onViewClick'");
        target.rlVideo = Utils.castView(view, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
        rlVideoView = view;
        view.setOnClickListener(listener);
        target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
        target.tvFavorCount = Utils.findRequiredViewAsType(source, R.id.tv_favor_count, "field 'tvFavorCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_favor, "field 'tvFavor' and method 'onViewClick'");
        target.tvFavor = Utils.castView(view, R.id.tv_favor, "field 'tvFavor'", TextView.class);
        tvFavorView = view;
        view.setOnClickListener(listener);
        // tv_comment has no holder field and is bound for clicks only.
        view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClick'");
        tvCommentView = view;
        view.setOnClickListener(listener);
        target.mCommentListView = Utils.findRequiredViewAsType(source, R.id.commentList, "field 'mCommentListView'", CommentListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassRoomShowHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the views; any later use of them
        // meets null.
        target.ivAvatar = null;
        target.tvNickName = null;
        target.tvDate = null;
        target.tvEdit = null;
        target.tvDelete = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.mNineGridView = null;
        target.rlVideo = null;
        target.ivVideoCover = null;
        target.tvFavorCount = null;
        target.tvFavor = null;
        target.mCommentListView = null;

        // Listeners are detached so the views no longer call back into the holder.
        tvEditView.setOnClickListener(null);
        tvEditView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        rlVideoView.setOnClickListener(null);
        rlVideoView = null;
        tvFavorView.setOnClickListener(null);
        tvFavorView = null;
        tvCommentView.setOnClickListener(null);
        tvCommentView = null;
    }
}
