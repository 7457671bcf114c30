/*
 * Connects AddInterestClassesFragment to its inflated layout. The constructor looks up each
 * required view by id, assigns it to the fragment's fields and attaches debouncing click listeners
 * that forward to onViewClick. unbind reverses this: it clears the fields, detaches the listeners
 * and drops the kept view references, and it may run only once per instance.
 */
package com.obrirel.xss.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class AddInterestClassesFragment_ViewBinding implements Unbinder {
  private AddInterestClassesFragment target;

  /**
   * Held only so that unbind can remove the listeners it attached. rlBackView, rlSeasonView and
   * rlYearView have no field in the fragment.
   */
  private View btnCreateView;
  private View rlBackView;
  private View rlSeasonView;
  private View rlYearView;

  /**
   * Each findRequired call fails if the id is missing from source or the view has the wrong type,
   * so the layout must contain every listed view.
   */
  public AddInterestClassesFragment_ViewBinding(final AddInterestClassesFragment target, View source) {
    this.target = target;

    target.barTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'barTitle'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvSeason = Utils.findRequiredViewAsType(source, R.id.tv_season, "field 'tvSeason'", TextView.class);
    target.edtClassName = Utils.findRequiredViewAsType(source, R.id.edt_class_name, "field 'edtClassName'", EditText.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onViewClick'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
    btnCreateView = view;
    // The debouncing wrapper suppresses rapid repeat clicks before forwarding, which limits
    // duplicate onCreateInfo submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_season, "method 'onViewClick'");
    rlSeasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_year, "method 'onViewClick'");
    rlYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddInterestClassesFragment target = this.target;
    // A second unbind finds target already null and throws, so the fragment must call it exactly
    // once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;
    target.tvYear = null;
    target.tvSeason = null;
    target.edtClassName = null;
    target.edtContent = null;
    target.btnCreate = null;

    // Removing the listeners stops the views, which may outlive this binding, from calling back
    // into a fragment whose fields are now null.
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlSeasonView.setOnClickListener(null);
    rlSeasonView = null;
    rlYearView.setOnClickListener(null);
    rlYearView = null;
  }
}
