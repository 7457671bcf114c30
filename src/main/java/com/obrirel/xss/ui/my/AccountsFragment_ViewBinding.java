/*
 * Binds AccountsFragment to its inflated layout. The title, the right-hand text and the
 * pull-to-load list are assigned to the fragment's fields. The right-hand text and the back view
 * get debounced listeners that call onViewClick. unbind clears both the fields and the listeners,
 * and throws if it is called a second time.
 */
package com.obrirel.xss.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class AccountsFragment_ViewBinding implements Unbinder {
  private AccountsFragment target;

  private View tvRightView;

  private View rlBackView;

  /**
   * Only the view-root constructor exists, matching the ButterKnife.bind(this, mRootView) call in
   * the fragment.
   */
  public AccountsFragment_ViewBinding(final AccountsFragment target, View source) {
    this.target = target;

    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mTvTitleBar'", TextView.class);
    View view;
    // tv_right is looked up once and used twice: it is cast into the mTvRight field and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClick'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.ptv_account, "field 'mPullToLoadView'", PullToLoadView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleBar = null;
    target.mTvRight = null;
    target.mPullToLoadView = null;

    // The listeners are detached through the views saved here, since the fragment's own fields
    // were just nulled.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
