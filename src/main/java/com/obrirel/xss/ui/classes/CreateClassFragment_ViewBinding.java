/*
 * Connects the class-creation screen's layout to its fragment: the constructor finds seven views
 * by id, casts each to its field's type and stores it in the fragment, then sends clicks on six
 * more views to the fragment's single onViewClick method. Each clickable view is also kept in a
 * private field here so that unbind can later remove its listener. The two calls run in order, the
 * constructor once when the layout is bound and unbind once when the binding is released.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class CreateClassFragment_ViewBinding implements Unbinder {
  private CreateClassFragment target;

  /**
   * Each view field below holds one clickable view from the constructor, kept only so unbind can
   * detach its listener and drop the reference.
   */
  private View view2131296418;

  private View view2131297290;

  private View view2131297089;

  private View view2131297291;

  private View view2131297111;

  private View view2131296433;

  /**
   * Every lookup here is required: a missing id or a view of the wrong type ends binding with an
   * exception whose message carries the quoted field or method description.
   */
  public CreateClassFragment_ViewBinding(final CreateClassFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bar_title, "field 'mBarTitle'");
    target.mBarTitle = Utils.castView(view, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edt_class_name, "field 'mEdtClassName'");
    target.mEdtClassName = Utils.castView(view, R.id.edt_class_name, "field 'mEdtClassName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_class, "field 'mIvClass'");
    target.mIvClass = Utils.castView(view, R.id.iv_class, "field 'mIvClass'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_course, "field 'tvCourse'");
    target.tvCourse = Utils.castView(view, R.id.tv_course, "field 'tvCourse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_school_name, "field 'tvSchoolName'");
    target.tvSchoolName = Utils.castView(view, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_is_interest, "field 'cbIsInterest'");
    target.cbIsInterest = Utils.castView(view, R.id.cb_is_interest, "field 'cbIsInterest'", CheckBox.class);
    // The edt_teacher_name view is stored in edtNickName and cast to TextView, so any TextView
    // subclass, EditText included, passes the cast.
    view = Utils.findRequiredView(source, R.id.edt_teacher_name, "field 'edtNickName'");
    target.edtNickName = Utils.castView(view, R.id.edt_teacher_name, "field 'edtNickName'", TextView.class);
    // All six clickable views share one handler, so onViewClick must tell them apart by the id of
    // the view it receives.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view2131296418 = view;
    // The debouncing listener lets a click through only after the main thread has run once since
    // the last accepted click, so a quick double tap reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_class, "method 'onViewClick'");
    view2131297290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_course, "method 'onViewClick'");
    view2131297089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_adviser, "method 'onViewClick'");
    view2131297291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_school, "method 'onViewClick'");
    view2131297111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'onViewClick'");
    view2131296433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared first, so a second unbind finds null
    // and throws instead of clearing twice.
    CreateClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no references to a view hierarchy that has
    // been torn down.
    target.mBarTitle = null;
    target.mEdtClassName = null;
    target.mIvClass = null;
    target.tvCourse = null;
    target.tvSchoolName = null;
    target.cbIsInterest = null;
    target.edtNickName = null;

    // Listeners are removed through the stored views, because the fragment's own fields do not
    // include these clickable views.
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131297290.setOnClickListener(null);
    view2131297290 = null;
    view2131297089.setOnClickListener(null);
    view2131297089 = null;
    view2131297291.setOnClickListener(null);
    view2131297291 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
    view2131296433.setOnClickListener(null);
    view2131296433 = null;
  }
}
