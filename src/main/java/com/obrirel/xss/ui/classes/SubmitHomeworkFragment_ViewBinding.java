/*
 * Links SubmitHomeworkFragment to its layout: it assigns each view field by resource id and sends
 * clicks from the back, submit and photo views to the fragment's onViewClick. unbind reverses the
 * whole setup, and a binding can be cleared only once.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class SubmitHomeworkFragment_ViewBinding implements Unbinder {
  private SubmitHomeworkFragment target;

  /**
   * Keeps the back view so that unbind can detach its click listener; the next two fields do the
   * same for the submit and photo views.
   */
  private View view7f0903eb;

  private View view7f0900d0;

  private View view7f090299;

  public SubmitHomeworkFragment_ViewBinding(final SubmitHomeworkFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing from the layout or has a different
    // view type, so a layout change shows up here rather than as a null later.
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.mNineGridSubmit = Utils.findRequiredViewAsType(source, R.id.nine_grid_submit, "field 'mNineGridSubmit'", NineGridView.class);
    target.mEdtHomework = Utils.findRequiredViewAsType(source, R.id.edt_homework, "field 'mEdtHomework'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0903eb = view;
    // DebouncingOnClickListener ignores repeat clicks that come right after one another, so a
    // quick double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_summit, "method 'onViewClick'");
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selected_photo, "method 'onViewClick'");
    view7f090299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubmitHomeworkFragment target = this.target;
    // A second unbind call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mNineGridView = null;
    target.mNineGridSubmit = null;
    target.mEdtHomework = null;

    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f090299.setOnClickListener(null);
    view7f090299 = null;
  }
}
