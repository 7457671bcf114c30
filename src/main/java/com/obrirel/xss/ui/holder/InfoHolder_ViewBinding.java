/*
 * Assigns InfoHolder's six view fields from the inflated row by id, failing when a view is missing
 * or has the wrong type, and unbind nulls them again. No click listeners are set here because
 * InfoHolder registers its own on the row.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class InfoHolder_ViewBinding implements Unbinder {
  private InfoHolder target;

  public InfoHolder_ViewBinding(InfoHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_info_desc, "field 'tvDesc'", TextView.class);
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'ivAlbum'", ImageView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_who, "field 'tvWho'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoHolder target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.ivAlbum = null;
    target.tvFrom = null;
    target.tvWho = null;
    target.tvDate = null;
  }
}
