/*
 * Binds StatUnReaderHolder's name and icon views and routes taps on iv_msg and iv_call to its
 * onClickView. Both clickable views are held in fields so unbind can detach their listeners after
 * nulling the holder's fields. A binding can be unbound only once; a second call throws.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class StatUnReaderHolder_ViewBinding implements Unbinder {
  private StatUnReaderHolder target;

  /**
   * Held, like ivCallView, only so unbind can remove this view's listener.
   */
  private View ivMsgView;

  private View ivCallView;

  public StatUnReaderHolder_ViewBinding(final StatUnReaderHolder target, View source) {
    this.target = target;

    // view is reused for each clickable lookup in turn, and each result is then stored in its own
    // field.
    View view;
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'ivAlbum'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'onClickView'");
    ivMsgView = view;
    // Both listeners call the same method with the tapped view, and onClickView tells the two
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call, "method 'onClickView'");
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StatUnReaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlbum = null;
    target.tvName = null;

    // Both listeners are removed before the references are dropped, so neither view keeps reaching
    // the holder.
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
  }
}
