/*
 * Wires AudioRecHolder's fields and click handling to views inside the row layout, and undoes that
 * in unbind. The constructor looks up each required view by id and assigns it into the holder. It
 * routes clicks on the delete label and on the row container to onClickView through debouncing
 * listeners. Both clickable views are kept here so that unbind can detach their listeners later.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class AudioRecHolder_ViewBinding implements Unbinder {
  private AudioRecHolder target;

  private View tvDeleteView;
  private View rlAudioItemView;

  @UiThread
  public AudioRecHolder_ViewBinding(final AudioRecHolder target, View source) {
    this.target = target;

    target.cbSelected = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelected'", CheckBox.class);
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'tvAudioName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'tvDelete' and method 'onClickView'");
    target.tvDelete = Utils.castView(view, R.id.tv_del, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // A debouncing listener suppresses repeated clicks that arrive in quick succession, so a fast
    // double tap on delete reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_audio_item, "method 'onClickView'");
    rlAudioItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioRecHolder target = this.target;
    // unbind may run only once. The first call nulls target, so a second call finds null and
    // throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelected = null;
    target.tvAudioName = null;
    target.tvDelete = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    rlAudioItemView.setOnClickListener(null);
    rlAudioItemView = null;
  }
}
