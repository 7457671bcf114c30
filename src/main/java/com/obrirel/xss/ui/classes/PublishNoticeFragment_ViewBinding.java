/*
 * Connects the notice publishing screen's views to PublishNoticeFragment by writing ten view
 * fields into it. Clicks on five of the views, including the submit button and the fixed-time row,
 * are sent to onViewClick together with the tapped view. A lookup throws when an id is missing or
 * the view has the wrong type, naming the field or method from its description string. unbind may
 * run only once; it nulls those fields and detaches all five listeners.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.ninegridview.NineGridView;

/**
 * Binds the publish-notice layout to the fragment's fields and routes five views' clicks to
 * onViewClick. unbind undoes both.
 */
public class PublishNoticeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the check in unbind tests.
   */
  private PublishNoticeFragment target;

  private View viewBtnSummit;

  private View viewLlFixedTime;

  private View viewIvSelectedPhoto;

  private View viewRlBack;

  private View viewRlIsNow;

  @UiThread
  public PublishNoticeFragment_ViewBinding(final PublishNoticeFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    // btn_summit is both a field and a click source, so it is found once as a View and then cast
    // to Button.
    view = Utils.findRequiredView(source, R.id.btn_summit, "field 'mBtnSubmit' and method 'onViewClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_summit, "field 'mBtnSubmit'", Button.class);
    viewBtnSummit = view;
    // The debouncing listener drops a repeat tap that comes before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mEdtNoticeTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'mEdtNoticeTitle'", EditText.class);
    target.mEdtNoticeText = Utils.findRequiredViewAsType(source, R.id.edt_notice_text, "field 'mEdtNoticeText'", EditText.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.mTvIsNow = Utils.findRequiredViewAsType(source, R.id.tv_is_now, "field 'mTvIsNow'", TextView.class);
    // ll_fixed_time likewise serves as a field and a click source and is cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_fixed_time, "field 'mLlFixedTime' and method 'onViewClick'");
    target.mLlFixedTime = Utils.castView(view, R.id.ll_fixed_time, "field 'mLlFixedTime'", LinearLayout.class);
    viewLlFixedTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvSelectedTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'mTvSelectedTime'", TextView.class);
    // mLine is kept as a plain View, so no type check is made on it.
    target.mLine = Utils.findRequiredView(source, R.id.v_line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.iv_selected_photo, "method 'onViewClick'");
    viewIvSelectedPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_is_now, "method 'onViewClick'");
    viewRlIsNow = view;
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
    PublishNoticeFragment target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mBtnSubmit = null;
    target.mEdtNoticeTitle = null;
    target.mEdtNoticeText = null;
    target.mTvClassName = null;
    target.mNineGridView = null;
    target.mTvIsNow = null;
    target.mLlFixedTime = null;
    target.mTvSelectedTime = null;
    target.mLine = null;

    // Listeners are removed so the views no longer hold the target after unbind.
    viewBtnSummit.setOnClickListener(null);
    viewBtnSummit = null;
    viewLlFixedTime.setOnClickListener(null);
    viewLlFixedTime = null;
    viewIvSelectedPhoto.setOnClickListener(null);
    viewIvSelectedPhoto = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewRlIsNow.setOnClickListener(null);
    viewRlIsNow = null;
  }
}
