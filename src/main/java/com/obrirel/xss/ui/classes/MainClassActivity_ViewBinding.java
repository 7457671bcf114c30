/*
 * Looks up the views of a MainClassActivity layout, stores them in the activity's fields, and
 * routes clicks on four of them to the activity's onViewClick. The constructor does the lookups
 * and attaches the listeners, and unbind later clears those fields and detaches the listeners, so
 * each is meant to run once, in that order. The four clickable views are also kept in this
 * object's own fields so unbind can reach them, including rl_back, which has no field on the
 * activity.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.MyMoveView;

/**
 * ButterKnife view bindings for MainClassActivity.
 */
public class MainClassActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MainClassActivity target;

  private View view7f090411;

  private View view7f09056f;

  private View view7f0903fe;

  private View view7f0903eb;

  public MainClassActivity_ViewBinding(MainClassActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainClassActivity_ViewBinding(final MainClassActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view is not of the given class; the quoted string names
    // the field in that error message.
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'barTitle'", TextView.class);
    target.ivChange = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivChange'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_more, "field 'rlChange' and method 'onViewClick'");
    target.rlChange = Utils.castView(view, R.id.rl_more, "field 'rlChange'", RelativeLayout.class);
    view7f090411 = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled, so rapid taps reach onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners forward the clicked view to the same method, so onViewClick has to
        // tell the views apart itself.
        target.onViewClick(p0);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.tvClassId = Utils.findRequiredViewAsType(source, R.id.tv_class_id, "field 'tvClassId'", TextView.class);
    target.gvMenu = Utils.findRequiredViewAsType(source, R.id.gv_menu, "field 'gvMenu'", MyGridView.class);
    target.mViewPagerClass = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPagerClass'", ViewPager.class);
    target.myPublish = Utils.findRequiredViewAsType(source, R.id.mv_publish, "field 'myPublish'", MyMoveView.class);
    view = Utils.findRequiredView(source, R.id.tv_nodata, "field 'mTvNoJoin' and method 'onViewClick'");
    target.mTvNoJoin = Utils.castView(view, R.id.tv_nodata, "field 'mTvNoJoin'", TextView.class);
    view7f09056f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_class, "field 'mRlEditClass' and method 'onViewClick'");
    target.mRlEditClass = Utils.castView(view, R.id.rl_edit_class, "field 'mRlEditClass'", RelativeLayout.class);
    view7f0903fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // rl_back is looked up only for its click handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0903eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainClassActivity target = this.target;
    // A second unbind on the same binding throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle = null;
    target.ivChange = null;
    target.rlChange = null;
    target.ivAvatar = null;
    target.tvClassName = null;
    target.tvSchoolName = null;
    target.tvClassId = null;
    target.gvMenu = null;
    target.mViewPagerClass = null;
    target.myPublish = null;
    target.mTvNoJoin = null;
    target.mRlEditClass = null;

    // Detaching the listeners drops the anonymous listeners, which hold a reference to the
    // activity.
    view7f090411.setOnClickListener(null);
    view7f090411 = null;
    view7f09056f.setOnClickListener(null);
    view7f09056f = null;
    view7f0903fe.setOnClickListener(null);
    view7f0903fe = null;
    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
  }
}
