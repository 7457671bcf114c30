/*
 * Connects a HomeworkHolder to the views of its row by finding each required view by id, casting
 * it to the field's type and assigning the holder's fields directly. The edit area, the submit
 * button and the whole row each get a debouncing listener that forwards to the holder's
 * onClickView. unbind undoes all of this once: it nulls the fields, detaches the listeners and
 * refuses a second call.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class HomeworkHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private HomeworkHolder target;

  /**
   * Each view that gets a listener is kept here so unbind can detach it; the row container has no
   * field in the holder, so this reference is its only one.
   */
  private View rlEditView;

  private View tvSubmitView;

  private View llHomeworkItemView;

  public HomeworkHolder_ViewBinding(final HomeworkHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing from the layout or the view
    // is not of the given type, so layout errors show up when the row is created.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvWho'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // rl_edit is looked up once and serves both as the holder's field and as a click source, so
    // the description names both uses.
    view = Utils.findRequiredView(source, R.id.rl_edit, "field 'rlEdit' and method 'onClickView'");
    target.rlEdit = Utils.castView(view, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    rlEditView = view;
    // The debouncing listener filters rapid repeated clicks before onClickView receives the view,
    // whose id then picks the action.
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
    target.tvToMarking = Utils.findRequiredViewAsType(source, R.id.tv_to_marking, "field 'tvToMarking'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    // ll_homework_item is bound only for clicks, so only the method is named in the description.
    view = Utils.findRequiredView(source, R.id.ll_homework_item, "method 'onClickView'");
    llHomeworkItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeworkHolder target = this.target;
    // Guards against unbinding twice; the target is cleared before fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvFrom = null;
    target.tvWho = null;
    target.tvDate = null;
    target.rlEdit = null;
    target.tvSubmit = null;
    target.tvToMarking = null;
    target.tvRead = null;

    // Removing the listeners stops the views from holding this binding, and through it the holder,
    // after unbind.
    rlEditView.setOnClickListener(null);
    rlEditView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    llHomeworkItemView.setOnClickListener(null);
    llHomeworkItemView = null;
  }
}
