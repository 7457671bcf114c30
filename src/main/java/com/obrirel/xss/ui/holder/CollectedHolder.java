/*
 * Fills a collected-item row from a CollectBean. Both the title line and the date line come from
 * update_time, formatted two ways, and the publisher source and name fill the other two views. The
 * row is clickable with the holder as its listener, but onClick has an empty body.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrirel.xss.R;
import com.obrirel.xss.model.CollectBean;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class CollectedHolder extends PullToLoadViewHolder implements View.OnClickListener {
  @BindView(R.id.tv_notice_title)
  TextView tvTitle;
  @BindView(R.id.tv_from)
  TextView tvFrom;
  @BindView(R.id.tv_who)
  TextView tvWho;
  @BindView(R.id.tv_date)
  TextView tvDate;

  private CollectBean mCollectBean;

  public CollectedHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    itemView.setClickable(true);
    itemView.setOnClickListener(this);
  }

  public static CollectedHolder build(ViewGroup viewGroup) {
    View itemView = inflate(viewGroup, R.layout.holder_layout_collected);
    return new CollectedHolder(itemView);
  }


  /**
   * Any exception, including one from a null bean, is swallowed, and the remaining views keep
   * their earlier text.
   */
  public void setData(CollectBean bean) {
    try {
      mCollectBean = bean;
      // update_time is treated as seconds here: it is multiplied by 1000L into long milliseconds,
      // so 60 becomes 60000, while getTimeShowString below receives the raw value.
      tvTitle.setText(TimeUtil.getTitleTime(bean.getUpdate_time() * 1000L));
      tvFrom.setText(mCollectBean.getPub_from());
      tvWho.setText(mCollectBean.getPub_name());
      tvDate.setText(TimeUtil.getTimeShowString(mCollectBean.getUpdate_time(), false));
    } catch (Exception ignored) {
    }
  }

  @Override
  public void onClick(View view) {
  }

}
