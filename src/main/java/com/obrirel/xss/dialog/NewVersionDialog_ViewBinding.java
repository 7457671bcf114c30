/*
 * Connects NewVersionDialog's view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id in source and assigns the typed view. unbind nulls the
 * same fields and can succeed only once.
 */
package com.obrirel.xss.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class NewVersionDialog_ViewBinding implements Unbinder {
  private NewVersionDialog target;

  public NewVersionDialog_ViewBinding(NewVersionDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into that error message.
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'llButtons'", LinearLayout.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.positive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'positive'", TextView.class);
    target.negative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'negative'", TextView.class);
    // The divider is kept as a plain View, so no type check is made.
    target.divider = Utils.findRequiredView(source, R.id.vitical_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    NewVersionDialog target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binder no longer holds the dialog.
    this.target = null;

    target.tvProgress = null;
    target.pbProgress = null;
    target.llProgress = null;
    target.llButtons = null;
    target.ll_title = null;
    target.tv_title = null;
    target.tv_message = null;
    target.positive = null;
    target.negative = null;
    target.divider = null;
  }
}
