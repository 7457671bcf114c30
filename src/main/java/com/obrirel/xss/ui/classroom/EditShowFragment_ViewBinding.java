/*
 * Connects EditShowFragment to its layout: each required view is found by id and stored in the
 * matching fragment field. The submit button, back area and photo picker icon each get a
 * debouncing click listener that forwards to onViewClick. unbind reverses this by clearing the
 * fields and listeners, and a second call throws because target is already null.
 */
package com.obrirel.xss.ui.classroom;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class EditShowFragment_ViewBinding implements Unbinder {
  private EditShowFragment target;

  /**
   * Holds the submit button so unbind can remove its click listener.
   */
  private View view7f0900d0;

  /**
   * Holds the rl_back view so unbind can remove its listener; it has a listener but no fragment
   * field.
   */
  private View view7f0903eb;

  /**
   * Holds the iv_selected_photo view for the same reason.
   */
  private View view7f090299;

  @UiThread
  public EditShowFragment_ViewBinding(final EditShowFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mEdtShowTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'mEdtShowTitle'", EditText.class);
    target.mEdtShowText = Utils.findRequiredViewAsType(source, R.id.edt_show_text, "field 'mEdtShowText'", EditText.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    // The submit button is both a field and a click source, so it is found once, cast to Button,
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.btn_summit, "field 'mBtnSubmit' and method 'onViewClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_summit, "field 'mBtnSubmit'", Button.class);
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view7f0903eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selected_photo, "method 'onViewClick'");
    view7f090299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditShowFragment target = this.target;
    // Calling unbind twice fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarTitle = null;
    target.mTvClassName = null;
    target.mEdtShowTitle = null;
    target.mEdtShowText = null;
    target.mNineGridView = null;
    target.mBtnSubmit = null;

    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
    view7f090299.setOnClickListener(null);
    view7f090299 = null;
  }
}
