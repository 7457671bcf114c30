/*
 * Connects EditNoticeFragment's annotated fields and click handler to views in an inflated layout,
 * and undoes that in unbind. The constructor looks up each required view by id and casts it where
 * a typed field is needed. For the five clickable views it attaches a debouncing listener that
 * forwards to onViewClick. Each clickable view is also kept in its own field so unbind can detach
 * its listener. unbind clears every fragment field and can run only once.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class EditNoticeFragment_ViewBinding implements Unbinder {
  private EditNoticeFragment target;

  /**
   * These hold the clickable views for unbind: view7f0902d7 is the fixed-time row, view7f0900d0
   * the submit button, view7f0903eb the back view, view7f090299 the photo view and view7f09040a
   * the send-time row, as assigned in the constructor.
   */
  private View view7f0902d7;

  private View view7f0900d0;

  private View view7f0903eb;

  private View view7f090299;

  private View view7f09040a;

  public EditNoticeFragment_ViewBinding(final EditNoticeFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an error naming the field when the id is missing from source, so
    // the layout and the fields must stay in step.
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mEdtNoticeTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'mEdtNoticeTitle'", EditText.class);
    target.mEdtNoticeText = Utils.findRequiredViewAsType(source, R.id.edt_notice_text, "field 'mEdtNoticeText'", EditText.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.mTvIsNow = Utils.findRequiredViewAsType(source, R.id.tv_is_now, "field 'mTvIsNow'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.ll_fixed_time, "field 'mLlFixedTime' and method 'onViewClick'");
    target.mLlFixedTime = Utils.castView(view, R.id.ll_fixed_time, "field 'mLlFixedTime'", LinearLayout.class);
    view7f0902d7 = view;
    // The debouncing listener drops repeat clicks that come in quick succession, so a double tap
    // on submit does not start two edits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLine = Utils.findRequiredView(source, R.id.v_line, "field 'mLine'");
    target.mTvSelectedTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'mTvSelectedTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_summit, "field 'mBtnSubmit' and method 'onViewClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_summit, "field 'mBtnSubmit'", Button.class);
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The back, photo and send-time views have no field; only their listener and their saved
    // reference are kept.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0903eb = view;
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
    view = Utils.findRequiredView(source, R.id.rl_is_now, "method 'onViewClick'");
    view7f09040a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditNoticeFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mTvClassName = null;
    target.mEdtNoticeTitle = null;
    target.mEdtNoticeText = null;
    target.mNineGridView = null;
    target.mTvIsNow = null;
    target.mLlFixedTime = null;
    target.mLine = null;
    target.mTvSelectedTime = null;
    target.mBtnSubmit = null;

    view7f0902d7.setOnClickListener(null);
    view7f0902d7 = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
    view7f090299.setOnClickListener(null);
    view7f090299 = null;
    view7f09040a.setOnClickListener(null);
    view7f09040a = null;
  }
}
