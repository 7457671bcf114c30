/*
 * Connects ActsHolder to its item layout by looking up its six views by id and assigning them to
 * the holder's fields; each lookup throws if the view is absent or of another type. No click
 * listeners are bound here, because the holder sets its own. unbind nulls all six fields once, and
 * a second call throws IllegalStateException.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ActsHolder_ViewBinding implements Unbinder {
  private ActsHolder target;

  public ActsHolder_ViewBinding(ActsHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_act_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_act_desc, "field 'tvDesc'", TextView.class);
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'ivAlbum'", ImageView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_who, "field 'tvWho'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ActsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check.
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.ivAlbum = null;
    target.tvFrom = null;
    target.tvWho = null;
    target.tvDate = null;
  }
}
