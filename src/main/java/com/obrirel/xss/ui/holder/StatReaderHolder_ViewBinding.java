/*
 * Assigns StatReaderHolder's three view fields from the row's views by id, and nulls them again in
 * unbind, which throws on a second call. No click handlers are wired here, because the holder sets
 * its own listener.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class StatReaderHolder_ViewBinding implements Unbinder {
  private StatReaderHolder target;

  public StatReaderHolder_ViewBinding(StatReaderHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class.
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'ivAlbum'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field makes any repeat call hit the exception
    // below.
    StatReaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlbum = null;
    target.tvName = null;
    target.tvDate = null;
  }
}
