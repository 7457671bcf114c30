/*
 * Looks up CollectedHolder's four TextViews (title, source, publisher, date) by id when
 * constructed and assigns them to the holder. unbind nulls them and may be called only once; a
 * second call throws IllegalStateException.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class CollectedHolder_ViewBinding implements Unbinder {
  private CollectedHolder target;

  public CollectedHolder_ViewBinding(CollectedHolder target, View source) {
    this.target = target;

    // The title field binds to tv_notice_title, so the holder's layout must define that id as a
    // TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvTitle'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_who, "field 'tvWho'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvFrom = null;
    target.tvWho = null;
    target.tvDate = null;
  }
}
