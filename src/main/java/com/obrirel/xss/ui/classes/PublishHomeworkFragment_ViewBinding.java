/*
 * Wires the views of a PublishHomeworkFragment layout into the fragment's fields and routes taps
 * on ten views to the fragment's single onViewClick method; unbind undoes both. The constructor
 * takes the inflated root, looks up every id under it and casts where a typed field is expected,
 * failing at bind time if a view is missing or of the wrong class. Each clickable view is also
 * kept in a private field here, because unbind needs those references to detach the listeners. The
 * constructor must run once, before any use of the bound fields, and unbind may be called only
 * once afterwards.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class PublishHomeworkFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; unbind sets it to null, which also marks the binding as
   * already cleared.
   */
  private PublishHomeworkFragment target;

  /**
   * Kept only so unbind can remove its listener, since the fragment's field for it is cleared
   * first.
   */
  private View llFixedTimeView;

  private View cbSubmitView;

  private View cbShareView;

  /**
   * rl_back and the views below it have no field in the fragment, so these references are the only
   * handle unbind has on them.
   */
  private View rlBackView;

  private View btnSummitView;

  private View ivSelectedPhotoView;

  private View rlIsNowView;

  private View rlSelectCourseView;

  private View llEndTimeView;

  private View llReminderTimeView;

  /**
   * Every id looked up here must exist under source, or the lookup throws; a typed field also
   * throws if the view is not of the requested class.
   */
  public PublishHomeworkFragment_ViewBinding(final PublishHomeworkFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mEdtHomework = Utils.findRequiredViewAsType(source, R.id.edt_homework, "field 'mEdtHomework'", EditText.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.mTvIsNow = Utils.findRequiredViewAsType(source, R.id.tv_is_now, "field 'mTvIsNow'", TextView.class);
    // The description string names both the field and the click method, so a missing ll_fixed_time
    // produces an error that points at both bindings.
    view = Utils.findRequiredView(source, R.id.ll_fixed_time, "field 'mLlFixedTime' and method 'onViewClick'");
    target.mLlFixedTime = Utils.castView(view, R.id.ll_fixed_time, "field 'mLlFixedTime'", LinearLayout.class);
    llFixedTimeView = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap runs onViewClick once;
    // the tapped view is passed on, and the fragment switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // mLine is bound as a plain View with no cast, so any view class with id v_line is accepted.
    target.mLine = Utils.findRequiredView(source, R.id.v_line, "field 'mLine'");
    target.mTvSelectedTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'mTvSelectedTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_submit, "field 'cbSubmit' and method 'onViewClick'");
    target.cbSubmit = Utils.castView(view, R.id.cb_submit, "field 'cbSubmit'", CheckBox.class);
    cbSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_share, "field 'cbShare' and method 'onViewClick'");
    target.cbShare = Utils.castView(view, R.id.cb_share, "field 'cbShare'", CheckBox.class);
    cbShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
    // Bound for its click only; the fragment declares no field for rl_back.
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
    view = Utils.findRequiredView(source, R.id.iv_selected_photo, "method 'onViewClick'");
    ivSelectedPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_is_now, "method 'onViewClick'");
    rlIsNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_course, "method 'onViewClick'");
    rlSelectCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_time, "method 'onViewClick'");
    llEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reminder_time, "method 'onViewClick'");
    llReminderTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishHomeworkFragment target = this.target;
    // A second call to unbind throws here instead of dereferencing the nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a failure while clearing still leaves
    // the binding marked as cleared.
    this.target = null;

    target.mBarTitle = null;
    target.mTvClassName = null;
    target.mEdtHomework = null;
    target.mNineGridView = null;
    target.mTvIsNow = null;
    target.mLlFixedTime = null;
    target.mLine = null;
    target.mTvSelectedTime = null;
    target.mTvEndTime = null;
    target.tvCourse = null;
    target.cbSubmit = null;
    target.cbShare = null;
    target.tvRemindTime = null;

    // Removing each listener drops the anonymous class that captures the fragment, so the views no
    // longer keep a destroyed fragment reachable.
    llFixedTimeView.setOnClickListener(null);
    llFixedTimeView = null;
    cbSubmitView.setOnClickListener(null);
    cbSubmitView = null;
    cbShareView.setOnClickListener(null);
    cbShareView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    btnSummitView.setOnClickListener(null);
    btnSummitView = null;
    ivSelectedPhotoView.setOnClickListener(null);
    ivSelectedPhotoView = null;
    rlIsNowView.setOnClickListener(null);
    rlIsNowView = null;
    rlSelectCourseView.setOnClickListener(null);
    rlSelectCourseView = null;
    llEndTimeView.setOnClickListener(null);
    llEndTimeView = null;
    llReminderTimeView.setOnClickListener(null);
    llReminderTimeView = null;
  }
}
