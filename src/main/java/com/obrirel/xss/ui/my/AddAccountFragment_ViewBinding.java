/*
 * Connects AddAccountFragment to its inflated layout. Each annotated field is looked up by id and
 * cast to its widget type, and eight clickable views get a DebouncingOnClickListener that forwards
 * to onViewClick, which switches on the clicked id. Each clickable view is also kept in a field
 * here so unbind can detach its listener. unbind clears the target, nulls every bound field on the
 * fragment and removes the listeners, and it may run only once.
 */
package com.obrirel.xss.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class AddAccountFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private AddAccountFragment target;

  /**
   * Each of the eight view fields holds one clickable view, kept only so unbind can remove its
   * listener.
   */
  private View view7f0800e0;

  private View view7f080145;

  private View view7f080143;

  private View view7f080105;

  private View view7f08013f;

  private View view7f08011e;

  private View view7f080158;

  private View view7f080126;

  public AddAccountFragment_ViewBinding(final AddAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, using the description string in the message, so a layout mismatch fails on the first
    // bind.
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'barTitle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.llCourse = Utils.findRequiredViewAsType(source, R.id.ll_course, "field 'llCourse'", LinearLayout.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.llOrgClass = Utils.findRequiredViewAsType(source, R.id.ll_org_class, "field 'llOrgClass'", LinearLayout.class);
    target.tvOrgClass = Utils.findRequiredViewAsType(source, R.id.tv_org_class, "field 'tvOrgClass'", TextView.class);
    target.edtOrgClassName = Utils.findRequiredViewAsType(source, R.id.edt_org_class_name, "field 'edtOrgClassName'", EditText.class);
    target.llStuNum = Utils.findRequiredViewAsType(source, R.id.ll_stu_num, "field 'llStuNum'", LinearLayout.class);
    target.edtStuNum = Utils.findRequiredViewAsType(source, R.id.edt_stu_num, "field 'edtStuNum'", EditText.class);
    target.edtNickName = Utils.findRequiredViewAsType(source, R.id.edt_nick_name, "field 'edtNickName'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.llRelation = Utils.findRequiredViewAsType(source, R.id.ll_relation, "field 'llRelation'", LinearLayout.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // btn_bind is found once, then cast for the btnJoin field and also given the click listener,
    // because it serves as both.
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnJoin' and method 'onViewClick'");
    target.btnJoin = Utils.castView(view, R.id.btn_bind, "field 'btnJoin'", Button.class);
    view7f0800e0 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks until it re-enables itself, so a quick
    // double tap on submit normally reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // The remaining views have no field in the fragment and are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f080145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_school, "method 'onViewClick'");
    view7f080143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'onViewClick'");
    view7f080105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_relation, "method 'onViewClick'");
    view7f08013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_course, "method 'onViewClick'");
    view7f08011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_type, "method 'onViewClick'");
    view7f080158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_avatar, "method 'onViewClick'");
    view7f080126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddAccountFragment target = this.target;
    // A second call throws instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;
    target.tvTitle = null;
    target.tvSchool = null;
    target.tvType = null;
    target.llCourse = null;
    target.tvCourse = null;
    target.llOrgClass = null;
    target.tvOrgClass = null;
    target.edtOrgClassName = null;
    target.llStuNum = null;
    target.edtStuNum = null;
    target.edtNickName = null;
    target.tvSex = null;
    target.llRelation = null;
    target.tvRelation = null;
    target.ivAvatar = null;
    target.btnJoin = null;

    // Removing the listeners drops the anonymous listeners that reference the fragment through
    // target.
    view7f0800e0.setOnClickListener(null);
    view7f0800e0 = null;
    view7f080145.setOnClickListener(null);
    view7f080145 = null;
    view7f080143.setOnClickListener(null);
    view7f080143 = null;
    view7f080105.setOnClickListener(null);
    view7f080105 = null;
    view7f08013f.setOnClickListener(null);
    view7f08013f = null;
    view7f08011e.setOnClickListener(null);
    view7f08011e = null;
    view7f080158.setOnClickListener(null);
    view7f080158 = null;
    view7f080126.setOnClickListener(null);
    view7f080126 = null;
  }
}
