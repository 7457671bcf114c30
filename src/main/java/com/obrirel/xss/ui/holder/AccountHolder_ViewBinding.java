/*
 * Connects AccountHolder to its row layout. The four view fields are looked up by id, and both the
 * sign-up text and the row container get debounced click listeners that forward to onViewClick.
 * The two clickable views are kept in fields so that unbind can detach their listeners. unbind
 * clears the holder's fields and the listeners once, and a second call throws
 * IllegalStateException.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class AccountHolder_ViewBinding implements Unbinder {
  private AccountHolder target;

  private View signUpView;
  private View accountView;

  public AccountHolder_ViewBinding(final AccountHolder target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'ivAvatar'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    // The sign-up view is both a field and a click source, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'onViewClick'");
    target.tvSignUp = Utils.castView(view, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    signUpView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not fire two callbacks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account, "method 'onViewClick'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AccountHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views makes any repeated unbind fail the null check above.
    this.target = null;

    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvSchoolName = null;
    target.tvSignUp = null;

    signUpView.setOnClickListener(null);
    signUpView = null;
    accountView.setOnClickListener(null);
    accountView = null;
  }
}
