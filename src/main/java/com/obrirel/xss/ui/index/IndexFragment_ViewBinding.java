/*
 * Connects IndexFragment to its inflated layout: eight view fields are looked up by id and stored
 * on the fragment, and taps on rl_add go to onViewClick(). unbind() nulls all eight fields and
 * detaches the rl_add listener. After that the fragment's view fields are null, and calling
 * unbind() a second time throws.
 */
package com.obrirel.xss.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * A separate reference to rl_add, kept so unbind() can detach the listener after the fragment's
   * mRlAdd has been nulled.
   */
  private View rlAddView;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mRlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'mRlLogo'", RelativeLayout.class);
    target.mTvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mTvTitleBar'", TextView.class);
    View view;
    // rl_add serves both a field and a click method. It is found once as a plain View, then cast
    // to RelativeLayout for mRlAdd, and the same instance gets the listener. If the view has the
    // wrong type, castView throws.
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'mRlAdd' and method 'onViewClick'");
    target.mRlAdd = Utils.castView(view, R.id.rl_add, "field 'mRlAdd'", RelativeLayout.class);
    rlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mIvScan = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvScan'", ImageView.class);
    target.mTvUrgentNotice = Utils.findRequiredViewAsType(source, R.id.tv_urgent_notice, "field 'mTvUrgentNotice'", TextView.class);
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
    target.mMenuGV = Utils.findRequiredViewAsType(source, R.id.gv_home_item, "field 'mMenuGV'", MyGridView.class);
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mRlLogo = null;
    target.mTvTitleBar = null;
    target.mRlAdd = null;
    target.mIvScan = null;
    target.mTvUrgentNotice = null;
    target.mPullToLoadView = null;
    target.mMenuGV = null;

    rlAddView.setOnClickListener(null);
    rlAddView = null;
  }
}
