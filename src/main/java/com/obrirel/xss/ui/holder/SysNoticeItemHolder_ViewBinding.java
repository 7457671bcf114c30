/*
 * Attaches a SysNoticeItemHolder's three TextView fields to the views with ids tv_info_title,
 * tv_info_desc and tv_date inside its item view, and unbind() clears them again. Each lookup
 * throws, with the field named in the message, when the layout lacks the id.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class SysNoticeItemHolder_ViewBinding implements Unbinder {
  private SysNoticeItemHolder target;

  public SysNoticeItemHolder_ViewBinding(SysNoticeItemHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_info_desc, "field 'tvDesc'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    SysNoticeItemHolder target = this.target;
    // target is nulled right after this check, so a second unbind() reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvDate = null;
  }
}
