/*
 * Connects an HwHeaderHolder to its header views by finding each required view by id, casting it
 * where a type is given and assigning the holder's fields directly. The two tab labels each get a
 * debouncing listener that forwards to the holder's onViewClick. unbind undoes this once: it nulls
 * every field, detaches both listeners and throws if called again.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class HwHeaderHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind nulls it, and that null is what makes a second unbind throw.
   */
  private HwHeaderHolder target;

  /**
   * The two clickable tab labels are kept here only so unbind can remove their listeners.
   */
  private View tvReadView;

  private View tvUnReadView;

  public HwHeaderHolder_ViewBinding(final HwHeaderHolder target, View source) {
    this.target = target;

    View view;
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // NineGridView and MyGridView are app widgets, so the layout must declare these ids with
    // exactly these classes, or the cast fails when the header is created.
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.mGvReader = Utils.findRequiredViewAsType(source, R.id.gv_read_item, "field 'mGvReader'", MyGridView.class);
    target.mGvUnReader = Utils.findRequiredViewAsType(source, R.id.gv_unread_item, "field 'mGvUnReader'", MyGridView.class);
    // tv_read is looked up once and used both as the holder's field and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_read, "field 'mTvRead' and method 'onViewClick'");
    target.mTvRead = Utils.castView(view, R.id.tv_read, "field 'mTvRead'", TextView.class);
    tvReadView = view;
    // The debouncing listener filters rapid repeated taps before onViewClick receives the label,
    // whose id then picks the tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The markers are used only for visibility, so they are bound as plain View without a type
    // check.
    target.mReadFlag = Utils.findRequiredView(source, R.id.v_read_flag, "field 'mReadFlag'");
    view = Utils.findRequiredView(source, R.id.tv_unread, "field 'mTvUnRead' and method 'onViewClick'");
    target.mTvUnRead = Utils.castView(view, R.id.tv_unread, "field 'mTvUnRead'", TextView.class);
    tvUnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mUnReadFlag = Utils.findRequiredView(source, R.id.v_unread_flag, "field 'mUnReadFlag'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_h, "field 'mProgressBar'", ProgressBar.class);
    target.mTvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mTvRate'", TextView.class);
  }

  @Override
  public void unbind() {
    HwHeaderHolder target = this.target;
    // Unbinding twice is refused; the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClassName = null;
    target.mTvEndTime = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mNineGridView = null;
    target.mGvReader = null;
    target.mGvUnReader = null;
    target.mTvRead = null;
    target.mReadFlag = null;
    target.mTvUnRead = null;
    target.mUnReadFlag = null;
    target.mProgressBar = null;
    target.mTvRate = null;

    // Detaching the listeners stops the labels from keeping this binding and the holder alive
    // after unbind.
    tvReadView.setOnClickListener(null);
    tvReadView = null;
    tvUnReadView.setOnClickListener(null);
    tvUnReadView = null;
  }
}
