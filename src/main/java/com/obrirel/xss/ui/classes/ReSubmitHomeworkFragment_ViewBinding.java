/*
 * Binds ReSubmitHomeworkFragment to its layout: it looks up the eight required view fields and
 * routes clicks on the back, submit and photo controls to onViewClick. Each clicked view is kept
 * so that unbind can remove its listener and clear every field.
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

public class ReSubmitHomeworkFragment_ViewBinding implements Unbinder {
  private ReSubmitHomeworkFragment target;

  private View view7f0903eb;

  private View view7f0900d0;

  private View view7f090299;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing from the layout or has
   * the wrong type, so a layout change fails when binding instead of leaving a null field.
   */
  public ReSubmitHomeworkFragment_ViewBinding(final ReSubmitHomeworkFragment target,
      View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.mTvStuContent = Utils.findRequiredViewAsType(source, R.id.tv_stu_content, "field 'mTvStuContent'", TextView.class);
    target.mNineGridViewStu = Utils.findRequiredViewAsType(source, R.id.nine_grid_view_stu, "field 'mNineGridViewStu'", NineGridView.class);
    target.mNineGridSubmit = Utils.findRequiredViewAsType(source, R.id.nine_grid_submit, "field 'mNineGridSubmit'", NineGridView.class);
    target.mEdtHomework = Utils.findRequiredViewAsType(source, R.id.edt_homework, "field 'mEdtHomework'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0903eb = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on submit does
    // not call onViewClick twice.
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

  /**
   * Valid only once. A second call finds the target already null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ReSubmitHomeworkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mNineGridView = null;
    target.mTvStuContent = null;
    target.mNineGridViewStu = null;
    target.mNineGridSubmit = null;
    target.mEdtHomework = null;

    // Removing the listeners releases their references to the fragment held by the views.
    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f090299.setOnClickListener(null);
    view7f090299 = null;
  }
}
