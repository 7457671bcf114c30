/*
 * Connects RoomStuHolder's view fields to the views of its row, and later disconnects them. The
 * constructor looks up each id in source and assigns the result to the matching field; a missing
 * view or one of the wrong type makes it fail. unbind sets the same fields back to null and can
 * succeed only once per binding.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.StarView;

public class RoomStuHolder_ViewBinding implements Unbinder {
  private RoomStuHolder target;

  /**
   * The holder's fields have package access, so this class in the same package assigns them
   * directly.
   */
  public RoomStuHolder_ViewBinding(RoomStuHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name appears in that error message.
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvWho'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.starViewSkbx = Utils.findRequiredViewAsType(source, R.id.sv_skbx, "field 'starViewSkbx'", StarView.class);
    target.tvSkbxLevel = Utils.findRequiredViewAsType(source, R.id.tv_skbx, "field 'tvSkbxLevel'", TextView.class);
    target.starViewXxtd = Utils.findRequiredViewAsType(source, R.id.sv_xxtd, "field 'starViewXxtd'", StarView.class);
    target.tvXxtdLevel = Utils.findRequiredViewAsType(source, R.id.tv_xxtd, "field 'tvXxtdLevel'", TextView.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RoomStuHolder target = this.target;
    // A second call lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields marks the binding as spent even if a later line
    // fails.
    this.target = null;

    target.tvCourse = null;
    target.tvContent = null;
    target.tvWho = null;
    target.tvDate = null;
    target.ivAvatar = null;
    target.starViewSkbx = null;
    target.tvSkbxLevel = null;
    target.starViewXxtd = null;
    target.tvXxtdLevel = null;
    target.rlDelete = null;
  }
}
