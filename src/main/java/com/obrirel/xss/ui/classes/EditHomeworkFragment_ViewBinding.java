/*
 * Connects the edit-homework fragment to an inflated layout. The constructor finds each view in
 * source and assigns thirteen of them straight into the fragment's fields, so those fields must
 * not be private. Every lookup is required, so the constructor must run after the layout is
 * inflated. unbind may run only once and leaves both the fragment and the views without references
 * to each other.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.CheckBox;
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
 * Binds the edit-homework layout to the fragment's fields and sends the clicks of its ten clickable
 * views to onViewClick. unbind undoes both.
 */
public class EditHomeworkFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value means the bindings were already cleared.
   */
  private EditHomeworkFragment target;

  /**
   * This and the nine fields below hold the clickable views so unbind can remove their listeners.
   * Seven of these ten views have no field in the fragment at all.
   */
  private View viewCbSubmit;

  private View viewCbShare;

  private View viewLlFixedTime;

  private View viewRlBack;

  private View viewRlSelectCourse;

  private View viewBtnSummit;

  private View viewLlEndTime;

  private View viewRlIsNow;

  private View viewLlReminderTime;

  private View viewIvSelectedPhoto;

  @UiThread
  public EditHomeworkFragment_ViewBinding(final EditHomeworkFragment target, View source) {
    this.target = target;

    // Reused for each view that needs a click listener, with or without a fragment field.
    View view;
    // A missing id or the wrong view type fails here with an exception naming the field described
    // in the string, rather than leaving the field null.
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    // The view is found once as a plain View and then cast, so the field and the listener refer to
    // the same object.
    view = Utils.findRequiredView(source, R.id.cb_submit, "field 'cbSubmit' and method 'onViewClick'");
    target.cbSubmit = Utils.castView(view, R.id.cb_submit, "field 'cbSubmit'", CheckBox.class);
    viewCbSubmit = view;
    // The debouncing listener drops a repeat tap that comes before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same onViewClick, which must tell them apart by the
        // clicked view.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_share, "field 'cbShare' and method 'onViewClick'");
    target.cbShare = Utils.castView(view, R.id.cb_share, "field 'cbShare'", CheckBox.class);
    viewCbShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mTvIsNow = Utils.findRequiredViewAsType(source, R.id.tv_is_now, "field 'mTvIsNow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fixed_time, "field 'mLlFixedTime' and method 'onViewClick'");
    target.mLlFixedTime = Utils.castView(view, R.id.ll_fixed_time, "field 'mLlFixedTime'", LinearLayout.class);
    viewLlFixedTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Kept as a plain View without a cast, so the layout may use any view type for this id.
    target.mLine = Utils.findRequiredView(source, R.id.v_line, "field 'mLine'");
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
    target.mEdtHomework = Utils.findRequiredViewAsType(source, R.id.edt_homework, "field 'mEdtHomework'", EditText.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.mTvSelectedTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'mTvSelectedTime'", TextView.class);
    // Only a listener is attached here, because the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_course, "method 'onViewClick'");
    viewRlSelectCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_summit, "method 'onViewClick'");
    viewBtnSummit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_time, "method 'onViewClick'");
    viewLlEndTime = view;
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
    view = Utils.findRequiredView(source, R.id.ll_reminder_time, "method 'onViewClick'");
    viewLlReminderTime = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    EditHomeworkFragment target = this.target;
    // target is cleared before the rest, so a second call fails with this exception instead of
    // repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the view tree.
    target.mBarTitle = null;
    target.cbSubmit = null;
    target.cbShare = null;
    target.tvCourse = null;
    target.mTvEndTime = null;
    target.mTvClassName = null;
    target.mTvIsNow = null;
    target.mLlFixedTime = null;
    target.mLine = null;
    target.tvRemindTime = null;
    target.mEdtHomework = null;
    target.mNineGridView = null;
    target.mTvSelectedTime = null;

    // Listeners are removed so the views no longer hold the target after unbind.
    viewCbSubmit.setOnClickListener(null);
    viewCbSubmit = null;
    viewCbShare.setOnClickListener(null);
    viewCbShare = null;
    viewLlFixedTime.setOnClickListener(null);
    viewLlFixedTime = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewRlSelectCourse.setOnClickListener(null);
    viewRlSelectCourse = null;
    viewBtnSummit.setOnClickListener(null);
    viewBtnSummit = null;
    viewLlEndTime.setOnClickListener(null);
    viewLlEndTime = null;
    viewRlIsNow.setOnClickListener(null);
    viewRlIsNow = null;
    viewLlReminderTime.setOnClickListener(null);
    viewLlReminderTime = null;
    viewIvSelectedPhoto.setOnClickListener(null);
    viewIvSelectedPhoto = null;
  }
}
