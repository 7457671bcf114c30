/*
 * Connects the activity's title TextView and PullToLoadView fields to views in its window and
 * sends clicks on rl_back to onViewClick through a DebouncingOnClickListener. unbind can run only
 * once: it clears the fields and the listener.
 */
package com.obrirel.xss.ui.classroom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class ClassRoomStuShowActivity_ViewBinding implements Unbinder {
  private ClassRoomStuShowActivity target;

  private View rlBackView;

  public ClassRoomStuShowActivity_ViewBinding(ClassRoomStuShowActivity target) {
    // Searches the window's decor view, so the layout must already be set. The activity calls
    // setContentView before inject for this reason.
    this(target, target.getWindow().getDecorView());
  }

  public ClassRoomStuShowActivity_ViewBinding(final ClassRoomStuShowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has a different type,
    // so a layout change that drops these ids fails at bind time.
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'barTitle'", TextView.class);
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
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
    ClassRoomStuShowActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;
    target.mPullToLoadView = null;

    // Removing the listener drops the last reference from the back view to the activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
