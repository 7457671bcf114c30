/*
 * Connects a ClassHomeworkFragment to its layout by finding the required PullToLoadView by id and
 * storing it in the fragment's field; unbind clears it.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class ClassHomeworkFragment_ViewBinding implements Unbinder {
  private ClassHomeworkFragment target;

  public ClassHomeworkFragment_ViewBinding(ClassHomeworkFragment target, View source) {
    this.target = target;

    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    ClassHomeworkFragment target = this.target;
    // A second unbind throws IllegalStateException, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToLoadView = null;
  }
}
