/*
 * Binds the edit-daily fragment's layout to it by id: the constructor looks up each required view
 * once, stores some in the fragment's fields, and hangs a debounced click listener on ten of them,
 * all forwarding to one onViewClick. The binder keeps its own references to the clickable views so
 * that unbind can later detach exactly those listeners. Unbind then clears every field it set on
 * the fragment and may be called only once per binding.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class EditDailyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is the marker
   * that makes a second unbind fail.
   */
  private EditDailyFragment target;

  /**
   * Kept only so unbind can remove listeners; several of these views (back, photo, time rows) are
   * never stored on the fragment, so these fields are the binder's only handle on them.
   */
  private View cbIsPublicView;
  private View btnPublishView;
  private View rlBackView;
  private View ivSelectedPhotoView;
  private View rlBeginTimeView;
  private View rlEndTimeView;
  private View rlEveryDayView;
  private View rlAlarmTimeView;
  private View rlClockOnTimeView;
  private View rlFillUpView;

  public EditDailyFragment_ViewBinding(final EditDailyFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the quoted field if the id is absent or the view has
    // another type, so the layout must contain every id listed here.
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mEdtClockOnTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'mEdtClockOnTitle'", EditText.class);
    target.mEdtClockOnText = Utils.findRequiredViewAsType(source, R.id.edt_clock_on_text, "field 'mEdtClockOnText'", EditText.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.mTvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'mTvBeginTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    // One lookup serves both the field and the click handler, which is why the message names both;
    // the same view is then cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.cb_is_public, "field 'cbIsPublic' and method 'onViewClick'");
    target.cbIsPublic = Utils.castView(view, R.id.cb_is_public, "field 'cbIsPublic'", CheckBox.class);
    cbIsPublicView = view;
    // ButterKnife's debouncer shares one enabled flag across all its listeners, so after a click,
    // further clicks on any of these views are dropped until the main thread re-enables it; a fast
    // double tap cannot run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same method, so onViewClick must tell the views apart by the
        // passed view's id.
        target.onViewClick(v);
      }
    });
    target.mTvEveryDay = Utils.findRequiredViewAsType(source, R.id.tv_every_day, "field 'mTvEveryDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onViewClick'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTvSets = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSets'", TextView.class);
    target.mTvAlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'mTvAlarmTime'", TextView.class);
    target.mTvTimeRange = Utils.findRequiredViewAsType(source, R.id.tv_time_range, "field 'mTvTimeRange'", TextView.class);
    // Listener only, with no fragment field, so a click here reaches the fragment solely through
    // onViewClick.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selected_photo, "method 'onViewClick'");
    ivSelectedPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_begin_time, "method 'onViewClick'");
    rlBeginTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "method 'onViewClick'");
    rlEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_every_day, "method 'onViewClick'");
    rlEveryDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alarm_time, "method 'onViewClick'");
    rlAlarmTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clock_on_time, "method 'onViewClick'");
    rlClockOnTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fill_up, "method 'onViewClick'");
    rlFillUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is needed because this.target is cleared before the fragment's fields are
    // reset.
    EditDailyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding a destroyed view hierarchy after
    // its view is gone.
    target.mBarTitle = null;
    target.mTvClassName = null;
    target.mEdtClockOnTitle = null;
    target.mEdtClockOnText = null;
    target.mNineGridView = null;
    target.mTvBeginTime = null;
    target.mTvEndTime = null;
    target.cbIsPublic = null;
    target.mTvEveryDay = null;
    target.btnPublish = null;
    target.mTvSets = null;
    target.mTvAlarmTime = null;
    target.mTvTimeRange = null;

    // None of these can be null here, since the constructor's lookups throw rather than return
    // null; removing the listeners frees the views from the anonymous listeners that capture the
    // fragment.
    cbIsPublicView.setOnClickListener(null);
    cbIsPublicView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    ivSelectedPhotoView.setOnClickListener(null);
    ivSelectedPhotoView = null;
    rlBeginTimeView.setOnClickListener(null);
    rlBeginTimeView = null;
    rlEndTimeView.setOnClickListener(null);
    rlEndTimeView = null;
    rlEveryDayView.setOnClickListener(null);
    rlEveryDayView = null;
    rlAlarmTimeView.setOnClickListener(null);
    rlAlarmTimeView = null;
    rlClockOnTimeView.setOnClickListener(null);
    rlClockOnTimeView = null;
    rlFillUpView.setOnClickListener(null);
    rlFillUpView = null;
  }
}
