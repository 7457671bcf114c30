/*
 * Shows one clock-in date row. setData writes the date string and the clock-in count, followed by
 * a fixed suffix, from a ClockOnDateBean. The row is made clickable with the holder as its
 * listener, but onClick has an empty body, so a tap does nothing here.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrirel.xss.R;
import com.obrirel.xss.model.ClockOnDateBean;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class ClockOnDateHolder extends PullToLoadViewHolder implements View.OnClickListener {
  @BindView(R.id.tv_date_week)
  TextView tvDateWeek;
  @BindView(R.id.tv_clock_on_count)
  TextView tvClockOnCount;


  private ClockOnDateBean mClockOnDateBean;

  public ClockOnDateHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    itemView.setClickable(true);
    itemView.setOnClickListener(this);
  }

  public static ClockOnDateHolder build(ViewGroup viewGroup) {
    View itemView = inflate(viewGroup, R.layout.holder_clock_on_date);
    return new ClockOnDateHolder(itemView);
  }


  /**
   * A null bean throws at the first setText, and the exception is swallowed, so the recycled row
   * keeps its old text.
   */
  public void setData(ClockOnDateBean bean) {
    try {
      mClockOnDateBean = bean;
      tvDateWeek.setText(bean.getClock_in_date());
      // The count is joined to a fixed suffix; for example, 12 gives "12人已打卡".
      tvClockOnCount.setText(mClockOnDateBean.getClock_in_count()+"人已打卡");
    } catch (Exception ignored) {
    }
  }

  @Override
  public void onClick(View view) {
  }

}
