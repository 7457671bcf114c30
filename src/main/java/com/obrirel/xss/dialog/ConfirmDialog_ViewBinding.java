/*
 * Looks up each view of the confirm dialog layout by id and stores it in the matching
 * ConfirmDialog field, then clears those fields again on unbind. The constructor must run before
 * ConfirmDialog reads any bound field.
 */
package com.obrirel.xss.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
    this.target = target;

    // The required-view lookups fail when the layout lacks the id, and the description string
    // names the field in that error.
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.positive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'positive'", TextView.class);
    target.negative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'negative'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.vitical_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    ConfirmDialog target = this.target;
    // The target reference is cleared first, so a second unbind call throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_title = null;
    target.tv_title = null;
    target.tv_message = null;
    target.positive = null;
    target.negative = null;
    target.divider = null;
  }
}
