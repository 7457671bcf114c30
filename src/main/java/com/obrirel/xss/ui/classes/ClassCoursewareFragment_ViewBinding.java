/*
 * Finds ClassCoursewareFragment's PullToLoadView in the source view and stores it in the
 * fragment's field. unbind sets that field back to null and throws IllegalStateException if it is
 * called a second time, because target is already cleared.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class ClassCoursewareFragment_ViewBinding implements Unbinder {

  private ClassCoursewareFragment target;

  @UiThread
  public ClassCoursewareFragment_ViewBinding(ClassCoursewareFragment target, View source) {
    this.target = target;

    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassCoursewareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToLoadView = null;
  }
}
