/*
 * Attaches debouncing click listeners to the back, code-login and forget views of a
 * LoginByPwdActivity, each forwarding to its onViewClick. It keeps those views so that unbind can
 * detach the listeners later. No activity fields are assigned; only listeners are set.
 */
package com.obrirel.xss.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class LoginByPwdActivity_ViewBinding implements Unbinder {
  private LoginByPwdActivity target;

  private View rlBackView;

  private View tvLoginCodeView;

  private View tvForgetView;

  public LoginByPwdActivity_ViewBinding(LoginByPwdActivity target) {
    // Searches ids across the whole window, so the content view must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public LoginByPwdActivity_ViewBinding(final LoginByPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if rl_back is absent from the layout, with the quoted method
    // name in the message.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    // Each of the three listeners forwards to onViewClick, which tells the sources apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_code, "method 'onViewClick'");
    tvLoginCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onViewClick'");
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginByPwdActivity target = this.target;
    // Unbinding twice throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each detached listener had held a reference to the activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvLoginCodeView.setOnClickListener(null);
    tvLoginCodeView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
  }
}
