/*
 * Links TemplateNoticeFragment to its layout: it assigns the title, class-name and grid fields by
 * resource id and sends clicks from the back and custom buttons to the fragment's onViewClick.
 * unbind clears those fields and listeners, and can run only once.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.MyGridView;

public class TemplateNoticeFragment_ViewBinding implements Unbinder {
  private TemplateNoticeFragment target;

  private View view7f0903eb;

  /**
   * Keeps the custom button so that unbind can remove its listener; the field above does the same
   * for the back view.
   */
  private View view7f0900be;

  public TemplateNoticeFragment_ViewBinding(final TemplateNoticeFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mGvTemplate = Utils.findRequiredViewAsType(source, R.id.gv_template_item, "field 'mGvTemplate'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0903eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_custom, "method 'onViewClick'");
    view7f0900be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateNoticeFragment target = this.target;
    // Setting target to null makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mTvClassName = null;
    target.mGvTemplate = null;

    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
  }
}
