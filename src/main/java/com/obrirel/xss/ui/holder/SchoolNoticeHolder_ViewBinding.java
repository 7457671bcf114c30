/*
 * Binds SchoolNoticeHolder's seven view fields from its row and forwards taps on ll_notice to
 * onClickView. The ll_notice view is kept in llNoticeView so that unbind can detach its listener
 * as well as null the fields. unbind works once; a second call throws.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class SchoolNoticeHolder_ViewBinding implements Unbinder {
  private SchoolNoticeHolder target;

  /**
   * Kept only so unbind can remove the click listener, since the holder has no field for this
   * view.
   */
  private View llNoticeView;

  /**
   * target is final because the anonymous click listener below captures it.
   */
  public SchoolNoticeHolder_ViewBinding(final SchoolNoticeHolder target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvWho'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // findRequiredView only checks that the view exists, without a type check, because only
    // setOnClickListener is called on it.
    view = Utils.findRequiredView(source, R.id.ll_notice, "method 'onClickView'");
    llNoticeView = view;
    // ButterKnife's DebouncingOnClickListener ignores a tap that follows another too closely, so
    // rapid double taps open the detail page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SchoolNoticeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvFrom = null;
    target.tvWho = null;
    target.tvDate = null;
    target.tvRead = null;
    target.ivAvatar = null;

    // Removing the listener releases the listener's reference to the holder.
    llNoticeView.setOnClickListener(null);
    llNoticeView = null;
  }
}
