/*
 * Binds a LoginPwdActivity to its layout. It looks up two input fields, the agreement, privacy and
 * visibility views, the login button and the code-login link, and fills the matching activity
 * fields. Clicks on five of those views go to onViewClicked through debouncing listeners. The
 * views carrying listeners are held here so that unbind can remove them; unbind also nulls the
 * activity fields and may be called only once.
 */
package com.obrirel.xss.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class LoginPwdActivity_ViewBinding implements Unbinder {
  private LoginPwdActivity target;

  private View btnLoginView;

  private View tvLoginCodeView;

  private View tvAgreementView;

  private View tvPrivacyView;

  private View ivShowHiddenView;

  public LoginPwdActivity_ViewBinding(LoginPwdActivity target) {
    // Uses the decor view as the root, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginPwdActivity_ViewBinding(final LoginPwdActivity target, View source) {
    this.target = target;

    // Fails with IllegalStateException naming the field if edt_mobile is absent or is not an
    // EditText.
    target.mEdtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'mEdtMobile'", EditText.class);
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", EditText.class);
    View view;
    // Listener views are found untyped first and then cast for the field, so one lookup serves
    // both the listener and the field.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    // The debouncing listener drops extra clicks that arrive before the main thread runs its next
    // queued task, and it does so across all such listeners.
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
    view = Utils.findRequiredView(source, R.id.iv_show_hidden, "field 'ivShowHidden' and method 'onViewClicked'");
    target.ivShowHidden = Utils.castView(view, R.id.iv_show_hidden, "field 'ivShowHidden'", ImageView.class);
    ivShowHiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_login and tv_login_code get listeners only. The activity declares no fields for them.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_code, "method 'onViewClicked'");
    tvLoginCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPwdActivity target = this.target;
    // Guards against a second unbind; target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its view tree.
    target.mEdtMobile = null;
    target.mEdtCode = null;
    target.tvAgreement = null;
    target.tvPrivacy = null;
    target.ivShowHidden = null;

    // Each removed listener had held the activity, so removing it releases that reference from the
    // view.
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    ivShowHiddenView.setOnClickListener(null);
    ivShowHiddenView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvLoginCodeView.setOnClickListener(null);
    tvLoginCodeView = null;
  }
}
