/*
 * ButterKnife binding for ClassNoticeFragment: the constructor finds the required pullToLoadView
 * in the inflated layout and stores it in mPullToLoadView, and unbind clears that field.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class ClassNoticeFragment_ViewBinding implements Unbinder {
  private ClassNoticeFragment target;

  public ClassNoticeFragment_ViewBinding(ClassNoticeFragment target, View source) {
    this.target = target;

    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    ClassNoticeFragment target = this.target;
    // Nulling target on the first unbind makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToLoadView = null;
  }
}
