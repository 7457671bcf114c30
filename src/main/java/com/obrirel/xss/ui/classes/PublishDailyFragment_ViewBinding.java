/*
 * Connects the daily clock-on publishing screen's views to PublishDailyFragment. The constructor
 * finds each view in source by id, writes it into a fragment field, and gives ten clickable views
 * a debouncing listener that passes the tapped view to onViewClick, where the fragment tells them
 * apart by id. A lookup throws if the id is missing from the layout or the view has the wrong
 * type, naming the field or method from its description string. unbind may run only once.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.ninegridview.NineGridView;

/**
 * Binds the publish-clock-on layout to the fragment's fields and routes its clickable views to
 * onViewClick. unbind undoes both.
 */
public class PublishDailyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here means the binding was already cleared.
   */
  private PublishDailyFragment target;

  /**
   * These view fields hold each listener-bearing view, including those also stored in fragment
   * fields, so unbind can detach the listener.
   */
  private View viewCbIsPublic;

  private View viewRlBack;

  private View viewBtnPublish;

  private View viewIvSelectedPhoto;

  private View viewRlEveryDay;

  private View viewRlBeginTime;

  private View viewRlEndTime;

  private View viewRlClockOnTime;

  private View viewRlAlarmTime;

  private View viewRlFillUp;

  @UiThread
  public PublishDailyFragment_ViewBinding(final PublishDailyFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mEdtClockOnTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'mEdtClockOnTitle'", EditText.class);
    target.mEdtClockOnText = Utils.findRequiredViewAsType(source, R.id.edt_clock_on_text, "field 'mEdtClockOnText'", EditText.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.mTvEveryDay = Utils.findRequiredViewAsType(source, R.id.tv_every_day, "field 'mTvEveryDay'", TextView.class);
    // cb_is_public is both a field and a click source, so it is found once as a plain View and
    // then cast to CheckBox, with a description string covering both uses.
    view = Utils.findRequiredView(source, R.id.cb_is_public, "field 'cbIsPublic' and method 'onViewClick'");
    target.cbIsPublic = Utils.castView(view, R.id.cb_is_public, "field 'cbIsPublic'", CheckBox.class);
    viewCbIsPublic = view;
    // The debouncing listener drops a repeat tap that comes before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debounce flag is shared by every such listener, so a tap on any other bound view is
        // also dropped until the main thread re-enables it; p0 is the tapped view, passed on
        // unchanged.
        target.onViewClick(p0);
      }
    });
    target.mTvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'mTvBeginTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvAlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'mTvAlarmTime'", TextView.class);
    target.mTvTimeRange = Utils.findRequiredViewAsType(source, R.id.tv_time_range, "field 'mTvTimeRange'", TextView.class);
    target.mTvSets = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSets'", TextView.class);
    // rl_back and the views after it have no fragment field; the view field kept for unbind is
    // their only reference here.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "method 'onViewClick'");
    viewBtnPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selected_photo, "method 'onViewClick'");
    viewIvSelectedPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_every_day, "method 'onViewClick'");
    viewRlEveryDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_begin_time, "method 'onViewClick'");
    viewRlBeginTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "method 'onViewClick'");
    viewRlEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clock_on_time, "method 'onViewClick'");
    viewRlClockOnTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alarm_time, "method 'onViewClick'");
    viewRlAlarmTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fill_up, "method 'onViewClick'");
    viewRlFillUp = view;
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
    PublishDailyFragment target = this.target;
    // Because target is nulled below, a second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views, so fragment code running
    // after unbind sees null rather than stale views.
    target.mBarTitle = null;
    target.mTvClassName = null;
    target.mEdtClockOnTitle = null;
    target.mEdtClockOnText = null;
    target.mNineGridView = null;
    target.mTvEveryDay = null;
    target.cbIsPublic = null;
    target.mTvBeginTime = null;
    target.mTvEndTime = null;
    target.mTvAlarmTime = null;
    target.mTvTimeRange = null;
    target.mTvSets = null;

    // Listeners are removed so the views no longer hold the target after unbind.
    viewCbIsPublic.setOnClickListener(null);
    viewCbIsPublic = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewBtnPublish.setOnClickListener(null);
    viewBtnPublish = null;
    viewIvSelectedPhoto.setOnClickListener(null);
    viewIvSelectedPhoto = null;
    viewRlEveryDay.setOnClickListener(null);
    viewRlEveryDay = null;
    viewRlBeginTime.setOnClickListener(null);
    viewRlBeginTime = null;
    viewRlEndTime.setOnClickListener(null);
    viewRlEndTime = null;
    viewRlClockOnTime.setOnClickListener(null);
    viewRlClockOnTime = null;
    viewRlAlarmTime.setOnClickListener(null);
    viewRlAlarmTime = null;
    viewRlFillUp.setOnClickListener(null);
    viewRlFillUp = null;
  }
}
