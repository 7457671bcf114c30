/*
 * Binds the fragment's annotated fields to views found in the inflated layout and routes clicks
 * from six views to onViewClick, then clears them all on unbind. The constructor looks up each
 * required view, casts it to the field's type, and keeps its own reference to every clickable
 * view. That way unbind can still remove the listeners after the fragment's fields are nulled.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ClassScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a later call detects that the bindings are already
   * cleared.
   */
  private ClassScheduleFragment target;

  /**
   * These are held apart from the fragment's fields; btn_save and btn_share have no fragment
   * field, so these are the only references to them.
   */
  private View ivScheduleView;
  private View tvTipsView;
  private View tvRegetView;
  private View tvDeleteView;
  private View btnSaveView;
  private View btnShareView;

  public ClassScheduleFragment_ViewBinding(final ClassScheduleFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent from the layout; the description string names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.iv_schedule, "field 'ivSchedule' and method 'onViewClick'");
    target.ivSchedule = Utils.castView(view, R.id.iv_schedule, "field 'ivSchedule'", AppCompatImageView.class);
    ivScheduleView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // Views without a click handler are looked up and cast in one step, with no reference kept
    // here.
    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loadingPb'", ProgressBar.class);
    target.tvNoSchedule = Utils.findRequiredViewAsType(source, R.id.tv_no_schedule, "field 'tvNoSchedule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onViewClick'");
    target.tvTips = Utils.castView(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
    tvTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reget, "field 'tvReget' and method 'onViewClick'");
    target.tvReget = Utils.castView(view, R.id.tv_reget, "field 'tvReget'", TextView.class);
    tvRegetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.llCtrl = Utils.findRequiredViewAsType(source, R.id.ll_ctrl, "field 'llCtrl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // The save and share buttons get only a listener and no field on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ClassScheduleFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSchedule = null;
    target.loadingPb = null;
    target.tvNoSchedule = null;
    target.tvTips = null;
    target.tvReget = null;
    target.llCtrl = null;
    target.tvDelete = null;

    // Removing the listeners stops these views from calling into the fragment once it is unbound.
    ivScheduleView.setOnClickListener(null);
    ivScheduleView = null;
    tvTipsView.setOnClickListener(null);
    tvTipsView = null;
    tvRegetView.setOnClickListener(null);
    tvRegetView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
