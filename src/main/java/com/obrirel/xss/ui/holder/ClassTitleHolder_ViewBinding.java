/*
 * Binds ClassTitleHolder's tvTitle to the tv_class_title view when constructed, and clears it in
 * unbind, which throws if the binding was already cleared.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ClassTitleHolder_ViewBinding implements Unbinder {
  private ClassTitleHolder target;

  public ClassTitleHolder_ViewBinding(ClassTitleHolder target, View source) {
    this.target = target;

    // Fails with an error that names the field if the layout lacks this id or the view is not a
    // TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_class_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
