/*
 * Looks up the tv_info_title, tv_info_desc and tv_date TextViews in a SysQuestionItemHolder's item
 * view and stores them in its fields; unbind() sets those fields back to null. A missing id makes
 * the lookup throw, with the field named in the message.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class SysQuestionItemHolder_ViewBinding implements Unbinder {
  private SysQuestionItemHolder target;

  public SysQuestionItemHolder_ViewBinding(SysQuestionItemHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_info_desc, "field 'tvDesc'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    SysQuestionItemHolder target = this.target;
    // Only the first unbind() gets past this check, because target is nulled right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvDate = null;
  }
}
