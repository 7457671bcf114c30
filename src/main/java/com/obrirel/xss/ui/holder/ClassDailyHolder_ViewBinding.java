/*
 * Connects ClassDailyHolder's nine view fields and its two click targets to the row layout, and
 * releases them in unbind. The constructor resolves each view by id as a required view of the
 * expected type and assigns it into the holder. It attaches debouncing listeners that call
 * onClickView for the edit area and for the whole row. The two listened views are kept in fields
 * so that unbind can remove their listeners after the holder's view references are nulled.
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

public class ClassDailyHolder_ViewBinding implements Unbinder {
  private ClassDailyHolder target;

  private View rlEditView;
  private View llDailyView;

  @UiThread
  public ClassDailyHolder_ViewBinding(final ClassDailyHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvWho'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    View view;
    // rl_edit is looked up once as a plain View, so the same object both fills the rlEdit field
    // after a cast and receives the click listener.
    view = Utils.findRequiredView(source, R.id.rl_edit, "field 'rlEdit' and method 'onClickView'");
    target.rlEdit = Utils.castView(view, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    rlEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    // tv_clock_on has no click handling, so a typed lookup alone is enough.
    target.tvClockOn = Utils.findRequiredViewAsType(source, R.id.tv_clock_on, "field 'tvClockOn'", TextView.class);
    // ll_daily is kept only in this class and not in the holder, because the holder just needs its
    // clicks.
    view = Utils.findRequiredView(source, R.id.ll_daily, "method 'onClickView'");
    llDailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassDailyHolder target = this.target;
    // The first unbind sets target to null, so a second call throws here instead of releasing the
    // same views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvFrom = null;
    target.tvRead = null;
    target.tvWho = null;
    target.tvDate = null;
    target.rlEdit = null;
    target.tvClockOn = null;

    // Listeners are removed before the references are dropped, so a view that outlives the holder
    // no longer calls back into it.
    rlEditView.setOnClickListener(null);
    rlEditView = null;
    llDailyView.setOnClickListener(null);
    llDailyView = null;
  }
}
