/*
 * Wires ClassStuHolder to its layout. The constructor finds the four required views by id, casts
 * them into the holder's fields and puts a debounced click listener on rl_class that calls
 * onViewClick. unbind clears those fields and the listener, and it may run only once, because a
 * second call throws.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ClassStuHolder_ViewBinding implements Unbinder {
  private ClassStuHolder target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View rlClassView;

  public ClassStuHolder_ViewBinding(final ClassStuHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'ivAvatar'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.cbSelected = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelected'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_class, "method 'onViewClick'");
    rlClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassStuHolder target = this.target;
    // The target is nulled just below, so this check catches a repeated unbind instead of touching
    // fields that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvClassName = null;
    target.cbSelected = null;

    rlClassView.setOnClickListener(null);
    rlClassView = null;
  }
}
