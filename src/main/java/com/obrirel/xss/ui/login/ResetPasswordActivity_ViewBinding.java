/*
 * Connects ResetPasswordActivity to its layout. The three password fields are looked up by id and
 * assigned to the activity. The back and modify views both get debounced click listeners that
 * forward to onViewClick, which tells them apart by view id. unbind reverses all of this and can
 * succeed only once.
 */
package com.obrirel.xss.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View rlBackView;

  private View btnModifyView;

  /**
   * Without an explicit root, the window's decor view is searched, so the content view must
   * already be set when this runs.
   */
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a layout missing any of these ids fails here with the quoted
   * field or method name in the error.
   */
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    target.mEdtOldPassword = Utils.findRequiredViewAsType(source, R.id.edt_old_password, "field 'mEdtOldPassword'", EditText.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edt_new_pwd, "field 'mEdtPassword'", EditText.class);
    target.mEdtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edt_confirm_pwd, "field 'mEdtConfirmPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify, "method 'onViewClick'");
    btnModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtOldPassword = null;
    target.mEdtPassword = null;
    target.mEdtConfirmPassword = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
    btnModifyView.setOnClickListener(null);
    btnModifyView = null;
  }
}
