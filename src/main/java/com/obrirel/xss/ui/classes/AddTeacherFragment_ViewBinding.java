/*
 * Wires AddTeacherFragment's views and click handlers when constructed, and undoes the wiring in
 * unbind. The constructor finds each required view in source, stores it in the fragment's field,
 * and sends clicks on the join button, back row and course row to onViewClick through debouncing
 * listeners. It keeps those three views so unbind can remove their listeners. unbind clears fields
 * and listeners and may run once only.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class AddTeacherFragment_ViewBinding implements Unbinder {

  private AddTeacherFragment target;

  /**
   * Kept only so unbind can detach the join button's click listener.
   */
  private View view7f0900c2;
  private View view7f0903eb;
  private View view7f0903f6;

  @UiThread
  public AddTeacherFragment_ViewBinding(final AddTeacherFragment target, View source) {
    this.target = target;

    View view;
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'barTitle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.edtTeacherName = Utils.findRequiredViewAsType(source, R.id.edt_teacher_name, "field 'edtTeacherName'", EditText.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    // btn_join is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onViewClick'");
    target.btnJoin = Utils.castView(view, R.id.btn_join, "field 'btnJoin'", Button.class);
    view7f0900c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0903eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_course, "method 'onViewClick'");
    view7f0903f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTeacherFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;
    target.tvTitle = null;
    target.tvClass = null;
    target.edtTeacherName = null;
    target.tvCourse = null;
    target.btnJoin = null;

    view7f0900c2.setOnClickListener(null);
    view7f0900c2 = null;
    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
    view7f0903f6.setOnClickListener(null);
    view7f0903f6 = null;
  }
}
