/*
 * Wires a LoginActivity to its layout. The constructor looks up each required view under a root
 * view, stores typed references in the activity's fields, and attaches a debouncing click listener
 * to six of them; each listener forwards to the activity's onViewClicked. The views that carry
 * listeners are also held here so that unbind can detach those listeners later. Construction needs
 * a fully inflated layout, because any missing view fails the lookup. unbind reverses the binding
 * and may run only once.
 */
package com.obrirel.xss.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses its null state to detect a second call.
   */
  private LoginActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still reach the view to remove its
   * listener.
   */
  private View ivShowHiddenView;

  private View tvPrivacyView;

  private View cbIsPwdView;

  private View tvAgreementView;

  private View tvGetCodeView;

  private View btnLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the quoted field if the id is missing or the view is not
    // an EditText, so the layout and the field type must agree.
    target.mEdtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'mEdtMobile'", EditText.class);
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", EditText.class);
    target.mEdtMobilePwd = Utils.findRequiredViewAsType(source, R.id.edt_mobile_pwd, "field 'mEdtMobilePwd'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    View view;
    // Looks the view up untyped first so the same reference can receive the listener, then casts
    // it for the field. The quoted description appears in the error if either step fails.
    view = Utils.findRequiredView(source, R.id.iv_show_hidden, "field 'ivShowHidden' and method 'onViewClicked'");
    target.ivShowHidden = Utils.castView(view, R.id.iv_show_hidden, "field 'ivShowHidden'", ImageView.class);
    ivShowHiddenView = view;
    // Every listener routes to the same onViewClicked, which must dispatch on the clicked view's
    // id. The debouncing base class drops extra clicks that arrive before the main thread runs its
    // next queued task, and it does so across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
    target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetPhoneCode' and method 'onViewClicked'");
    target.tvGetPhoneCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetPhoneCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
    target.rlLoginCode = Utils.findRequiredViewAsType(source, R.id.rl_login_code, "field 'rlLoginCode'", RelativeLayout.class);
    target.rlTipsPwd = Utils.findRequiredViewAsType(source, R.id.rl_tips_pwd, "field 'rlTipsPwd'", RelativeLayout.class);
    target.rlLoginPwd = Utils.findRequiredViewAsType(source, R.id.rl_login_pwd, "field 'rlLoginPwd'", RelativeLayout.class);
    // The view found under tv_login_type is stored as a CheckBox in cbIsPwd, so in the layout that
    // id must be a CheckBox or a subclass of it.
    view = Utils.findRequiredView(source, R.id.tv_login_type, "field 'cbIsPwd' and method 'onViewClicked'");
    target.cbIsPwd = Utils.castView(view, R.id.tv_login_type, "field 'cbIsPwd'", CheckBox.class);
    cbIsPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login button gets only a listener. The activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind trips the guard above.
    this.target = null;

    target.mEdtMobile = null;
    target.mEdtCode = null;
    target.mEdtMobilePwd = null;
    target.mEdtPwd = null;
    target.ivShowHidden = null;
    target.tvAgreement = null;
    target.tvPrivacy = null;
    target.tvGetPhoneCode = null;
    target.rlTips = null;
    target.rlLoginCode = null;
    target.rlTipsPwd = null;
    target.rlLoginPwd = null;
    target.cbIsPwd = null;

    // Removing each listener drops the views' references to the anonymous listeners, and through
    // them to the activity.
    ivShowHiddenView.setOnClickListener(null);
    ivShowHiddenView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    cbIsPwdView.setOnClickListener(null);
    cbIsPwdView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
