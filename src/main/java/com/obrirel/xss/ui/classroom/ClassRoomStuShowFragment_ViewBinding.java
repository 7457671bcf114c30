/*
 * Looks up the fragment's PullToLoadView in the given root view and stores it in the field; unbind
 * clears the field and throws on a second call.
 */
package com.obrirel.xss.ui.classroom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class ClassRoomStuShowFragment_ViewBinding implements Unbinder {
  private ClassRoomStuShowFragment target;

  /**
   * source is the fragment's inflated root, passed in by ButterKnife.bind(this, mRootView).
   */
  public ClassRoomStuShowFragment_ViewBinding(ClassRoomStuShowFragment target, View source) {
    this.target = target;

    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    ClassRoomStuShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToLoadView = null;
  }
}
