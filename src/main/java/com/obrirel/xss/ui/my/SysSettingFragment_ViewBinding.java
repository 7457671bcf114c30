/*
 * Wires a SysSettingFragment to its settings views and undoes that wiring. The constructor fills
 * the fragment's title field, three check box fields and cache text field from the layout. Each of
 * the three check boxes and five rows gets a debouncing listener that calls the same onViewClick,
 * which must tell them apart by the view it receives. Every view with a listener is kept in its
 * own field so unbind can detach it. unbind can run only once, because a second call throws.
 */
package com.obrirel.xss.ui.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

/**
 * Binds the settings layout to the fragment's fields and routes the switches and rows to
 * onViewClick. unbind undoes both.
 */
public class SysSettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; its null value is how a repeated unbind is detected.
   */
  private SysSettingFragment target;

  /**
   * The view fields from here on hold only the views that received listeners, not the plain text
   * fields.
   */
  private View viewCbNewMsg;

  private View viewCbNewMsgBeep;

  private View viewCbNewMsgVibrate;

  private View viewRlBack;

  private View viewRlAbout;

  private View viewRlCatch;

  private View viewRlPrivacy;

  private View viewRlProtocol;

  @UiThread
  public SysSettingFragment_ViewBinding(final SysSettingFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    // One lookup serves both the field and the listener. findRequiredView fails if the id is
    // absent, and castView then fails if the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.cb_new_msg, "field 'cbNewMsg' and method 'onViewClick'");
    target.cbNewMsg = Utils.castView(view, R.id.cb_new_msg, "field 'cbNewMsg'", CheckBox.class);
    viewCbNewMsg = view;
    // The debouncing listener drops a repeat tap that comes before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The beep and vibrate switches follow the same pattern. A missing id or wrong type throws
    // during construction, so the layout must contain every one of these views.
    view = Utils.findRequiredView(source, R.id.cb_new_msg_beep, "field 'cbBeep' and method 'onViewClick'");
    target.cbBeep = Utils.castView(view, R.id.cb_new_msg_beep, "field 'cbBeep'", CheckBox.class);
    viewCbNewMsgBeep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_new_msg_vibrate, "field 'cbVibrate' and method 'onViewClick'");
    target.cbVibrate = Utils.castView(view, R.id.cb_new_msg_vibrate, "field 'cbVibrate'", CheckBox.class);
    viewCbNewMsgVibrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // mTvCatch is bound as a field only, with no listener.
    target.mTvCatch = Utils.findRequiredViewAsType(source, R.id.tv_catch, "field 'mTvCatch'", TextView.class);
    // rl_back and the rows after it are bound for clicks only. Their views are kept just in this
    // class's fields, not on the fragment.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClick'");
    viewRlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_catch, "method 'onViewClick'");
    viewRlCatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onViewClick'");
    viewRlPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_protocol, "method 'onViewClick'");
    viewRlProtocol = view;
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
    SysSettingFragment target = this.target;
    // Copying target into a local lets the rest of the method clear the fragment's fields after
    // this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it keeps no references to these views after unbind.
    target.mBarTitle = null;
    target.cbNewMsg = null;
    target.cbBeep = null;
    target.cbVibrate = null;
    target.mTvCatch = null;

    // Listeners are removed so the views no longer hold the target after unbind.
    viewCbNewMsg.setOnClickListener(null);
    viewCbNewMsg = null;
    viewCbNewMsgBeep.setOnClickListener(null);
    viewCbNewMsgBeep = null;
    viewCbNewMsgVibrate.setOnClickListener(null);
    viewCbNewMsgVibrate = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
    viewRlCatch.setOnClickListener(null);
    viewRlCatch = null;
    viewRlPrivacy.setOnClickListener(null);
    viewRlPrivacy = null;
    viewRlProtocol.setOnClickListener(null);
    viewRlProtocol = null;
  }
}
