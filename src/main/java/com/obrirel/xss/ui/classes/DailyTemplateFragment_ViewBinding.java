/*
 * Connects the daily-template screen's layout to DailyTemplateFragment: the constructor stores the
 * title, class-name and grid views in its fields and routes clicks on rl_back and btn_custom to
 * onViewClick. unbind then clears those fields and listeners, and it may run only once.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.MyGridView;

public class DailyTemplateFragment_ViewBinding implements Unbinder {
  private DailyTemplateFragment target;

  private View view2131296418;

  private View view2131296446;

  /**
   * A missing id or a view of the wrong type makes the lookup throw, so the layout must contain
   * all five ids used here.
   */
  public DailyTemplateFragment_ViewBinding(final DailyTemplateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bar_title, "field 'mBarTitle'");
    target.mBarTitle = Utils.castView(view, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_class_name, "field 'mTvClassName'");
    target.mTvClassName = Utils.castView(view, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gv_template_item, "field 'mGvTemplate'");
    target.mGvTemplate = Utils.castView(view, R.id.gv_template_item, "field 'mGvTemplate'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view2131296418 = view;
    // Debounced: after one click passes, further clicks on either view are dropped until the main
    // thread has run once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_custom, "method 'onViewClick'");
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DailyTemplateFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mTvClassName = null;
    target.mGvTemplate = null;

    // The two click views are held only here, so this is the single place their listeners are
    // removed.
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
  }
}
