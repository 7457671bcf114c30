/*
 * Connects AccountSignedHolder to its row layout. The avatar, nickname and class fields are looked
 * up by id, and both the row container and the destroy control get debounced listeners that
 * forward to onViewClick. Those two clickable views are held so that unbind can remove their
 * listeners. unbind clears the fields and the listeners once, and it throws IllegalStateException
 * if called again.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class AccountSignedHolder_ViewBinding implements Unbinder {
  private AccountSignedHolder target;

  private View accountView;
  private View destroyView;

  public AccountSignedHolder_ViewBinding(final AccountSignedHolder target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'ivAvatar'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvOrgClass = Utils.findRequiredViewAsType(source, R.id.tv_org_class, "field 'tvOrgClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_account, "method 'onViewClick'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // tv_destroy has no field in the holder, so it is found with findRequiredView and kept only
    // here for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_destroy, "method 'onViewClick'");
    destroyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSignedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the null check.
    this.target = null;

    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvOrgClass = null;

    accountView.setOnClickListener(null);
    accountView = null;
    destroyView.setOnClickListener(null);
    destroyView = null;
  }
}
