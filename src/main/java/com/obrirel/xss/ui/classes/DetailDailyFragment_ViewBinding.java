/*
 * Connects DetailDailyFragment's fields to views in its inflated layout and routes clicks to its
 * onViewClick, undoing both in unbind. The constructor looks up each id in source, casts the view
 * to the field's type and assigns it. Ids that also take clicks are looked up once, and that view
 * is used for both the cast and a DebouncingOnClickListener. Views that are only click targets are
 * kept in private fields so unbind can detach their listeners.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class DetailDailyFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check on it makes a second unbind fail.
   */
  private DetailDailyFragment target;

  private View tvReadView;
  private View tvUnreadView;
  private View rlBackView;
  private View btnSummitView;
  private View llMyClockOnView;

  /**
   * Each Utils lookup throws an IllegalStateException carrying the given description when the id
   * is absent from source, so a layout missing any of these ids fails here rather than later.
   */
  public DetailDailyFragment_ViewBinding(final DetailDailyFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_h, "field 'mProgressBar'", ProgressBar.class);
    target.mTvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mTvRate'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.llCtrl = Utils.findRequiredViewAsType(source, R.id.ll_ctrl, "field 'llCtrl'", LinearLayout.class);
    // tv_read is both a field and a click target, so the view is found once, cast to TextView for
    // the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_read, "field 'mTvRead' and method 'onViewClick'");
    target.mTvRead = Utils.castView(view, R.id.tv_read, "field 'mTvRead'", TextView.class);
    tvReadView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still pending reset, so a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mReadFlag = Utils.findRequiredView(source, R.id.v_read_flag, "field 'mReadFlag'");
    view = Utils.findRequiredView(source, R.id.tv_unread, "field 'mTvUnRead' and method 'onViewClick'");
    target.mTvUnRead = Utils.castView(view, R.id.tv_unread, "field 'mTvUnRead'", TextView.class);
    tvUnreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mUnReadFlag = Utils.findRequiredView(source, R.id.v_unread_flag, "field 'mUnReadFlag'");
    target.mGvClonkOnDate = Utils.findRequiredViewAsType(source, R.id.ngv_clock_on, "field 'mGvClonkOnDate'", MyGridView.class);
    target.mGvReader = Utils.findRequiredViewAsType(source, R.id.gv_read_item, "field 'mGvReader'", MyGridView.class);
    target.mGvUnReader = Utils.findRequiredViewAsType(source, R.id.gv_unread_item, "field 'mGvUnReader'", MyGridView.class);
    target.mGvClonkOnList = Utils.findRequiredViewAsType(source, R.id.gv_clock_on_list, "field 'mGvClonkOnList'", MyGridView.class);
    // rl_back, btn_summit and ll_my_clock_on bind no field; their views are kept only so unbind
    // can remove the listeners.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_summit, "method 'onViewClick'");
    btnSummitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_clock_on, "method 'onViewClick'");
    llMyClockOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailDailyFragment target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its view references after unbind.
    target.mBarTitle = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.mNineGridView = null;
    target.tvRange = null;
    target.mProgressBar = null;
    target.mTvRate = null;
    target.mTvClassName = null;
    target.llCtrl = null;
    target.mTvRead = null;
    target.mReadFlag = null;
    target.mTvUnRead = null;
    target.mUnReadFlag = null;
    target.mGvClonkOnDate = null;
    target.mGvReader = null;
    target.mGvUnReader = null;
    target.mGvClonkOnList = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which reference
    // target.
    tvReadView.setOnClickListener(null);
    tvReadView = null;
    tvUnreadView.setOnClickListener(null);
    tvUnreadView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    btnSummitView.setOnClickListener(null);
    btnSummitView = null;
    llMyClockOnView.setOnClickListener(null);
    llMyClockOnView = null;
  }
}
