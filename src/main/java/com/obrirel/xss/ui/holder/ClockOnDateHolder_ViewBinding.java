/*
 * Binds ClockOnDateHolder's date and count TextViews by id when constructed; unbind nulls both and
 * throws if it is called a second time.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ClockOnDateHolder_ViewBinding implements Unbinder {
  private ClockOnDateHolder target;

  public ClockOnDateHolder_ViewBinding(ClockOnDateHolder target, View source) {
    this.target = target;

    target.tvDateWeek = Utils.findRequiredViewAsType(source, R.id.tv_date_week, "field 'tvDateWeek'", TextView.class);
    target.tvClockOnCount = Utils.findRequiredViewAsType(source, R.id.tv_clock_on_count, "field 'tvClockOnCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ClockOnDateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields lets the null check above detect a repeated unbind.
    this.target = null;

    target.tvDateWeek = null;
    target.tvClockOnCount = null;
  }
}
