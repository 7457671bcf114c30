/*
 * Binds the views of a MainMyActivity layout into eight of the activity's fields and routes clicks
 * on twelve views to the activity's single onViewClick method. The constructor does all lookups
 * and attaches the listeners. unbind undoes this by nulling the eight fields, removing each
 * listener and dropping its own references. The object works once: after unbind it has no target,
 * and a second unbind throws.
 */
package com.obrirel.xss.ui.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class MainMyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  private MainMyActivity target;

  /**
   * This and the eleven fields after it keep each view that got a click listener, so unbind can
   * detach the listener. Five of these views are never stored on the activity, so this is the only
   * reference to them.
   */
  private View cbPushView;

  private View rlSwitchStuView;

  private View rlBackView;

  private View rlEditView;

  private View rlMyCollectedView;

  private View rlSysNoticeView;

  private View rlQuestionView;

  private View rlFeedbackView;

  private View rlSysSettingView;

  private View btnExitView;

  private View rlUpdateView;

  private View rlSignUpView;

  /**
   * Uses the window's decor view as the lookup root, so every id is searched across the whole
   * window. The content view must already be set, or the required lookups below throw.
   */
  public MainMyActivity_ViewBinding(MainMyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils.findRequired* call throws IllegalStateException if the id is absent, and the typed
   * variants also throw if the view has a different class. The exception message carries the
   * quoted description, so the layout must contain every id used here. A failure partway leaves
   * the earlier fields already set on the target.
   */
  public MainMyActivity_ViewBinding(final MainMyActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view before it is stored in its own field.
    View view;
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mTvTitleBar'", TextView.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mUserAvatar'", ImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mTvSchoolName'", TextView.class);
    // cb_push is both a bound field and a click target, so it is looked up once, cast to CheckBox,
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.cb_push, "field 'cbPush' and method 'onViewClick'");
    target.cbPush = Utils.castView(view, R.id.cb_push, "field 'cbPush'", CheckBox.class);
    cbPushView = view;
    // Every listener forwards the clicked view to the same target.onViewClick, so that method must
    // tell the sources apart by view id. The anonymous listener captures the final target
    // parameter, which links the view to the activity until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_switch_stu, "field 'rlSwitchStu' and method 'onViewClick'");
    target.rlSwitchStu = Utils.castView(view, R.id.rl_switch_stu, "field 'rlSwitchStu'", RelativeLayout.class);
    rlSwitchStuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvSwitchHint = Utils.findRequiredViewAsType(source, R.id.tv_switch_stu, "field 'tvSwitchHint'", TextView.class);
    // Bound as a plain View, so no cast and no type check are needed.
    target.vSplit = Utils.findRequiredView(source, R.id.v_split, "field 'vSplit'");
    // From here on, the views only get click listeners; no field on the activity receives them.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit, "method 'onViewClick'");
    rlEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_collected, "method 'onViewClick'");
    rlMyCollectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sys_notice, "method 'onViewClick'");
    rlSysNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_question, "method 'onViewClick'");
    rlQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClick'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sys_setting, "method 'onViewClick'");
    rlSysSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onViewClick'");
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'onViewClick'");
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_up, "method 'onViewClick'");
    rlSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a
    // repeated call reaches the null check and throws instead of touching views twice.
    MainMyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleBar = null;
    target.mUserAvatar = null;
    target.mTvNickName = null;
    target.mTvSchoolName = null;
    target.cbPush = null;
    target.rlSwitchStu = null;
    target.tvSwitchHint = null;
    target.vSplit = null;

    // Detaching each listener removes the captured activity reference from the view before the
    // stored view reference is dropped.
    cbPushView.setOnClickListener(null);
    cbPushView = null;
    rlSwitchStuView.setOnClickListener(null);
    rlSwitchStuView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlEditView.setOnClickListener(null);
    rlEditView = null;
    rlMyCollectedView.setOnClickListener(null);
    rlMyCollectedView = null;
    rlSysNoticeView.setOnClickListener(null);
    rlSysNoticeView = null;
    rlQuestionView.setOnClickListener(null);
    rlQuestionView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlSysSettingView.setOnClickListener(null);
    rlSysSettingView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
    rlSignUpView.setOnClickListener(null);
    rlSignUpView = null;
  }
}
