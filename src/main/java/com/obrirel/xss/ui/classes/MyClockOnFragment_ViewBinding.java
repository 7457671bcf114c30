/*
 * Binds the views of MyClockOnFragment's layout into the fragment's fields, routes clicks on five
 * views to its onViewClick, and undoes both in unbind. The constructor looks up each id in the
 * source view and fails if a view is missing or has the wrong type. The five clickable views are
 * kept in this object's own fields so that unbind can detach their listeners. unbind runs once
 * only, because it clears target before anything else and a second call throws.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class MyClockOnFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value here means the bindings are already gone.
   */
  private MyClockOnFragment target;

  /**
   * The fragment has no field for these clickable views, so they are held here and unbind can
   * still reach them to remove their listeners.
   */
  private View rlBackView;

  private View ivSelectedPhotoView;

  private View llTakeAudioView;

  private View btnSummitView;

  private View btnDeleteView;

  public MyClockOnFragment_ViewBinding(final MyClockOnFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view cannot be cast, and the quoted
    // text names the field in that error.
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.edtClockOnText = Utils.findRequiredViewAsType(source, R.id.edt_clock_on_text, "field 'edtClockOnText'", EditText.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.mNgvClockOn = Utils.findRequiredViewAsType(source, R.id.ngv_clock_on, "field 'mNgvClockOn'", NineGridView.class);
    target.audioFileView = Utils.findRequiredViewAsType(source, R.id.gv_audio_list, "field 'audioFileView'", MyGridView.class);
    target.llCtrl = Utils.findRequiredViewAsType(source, R.id.ll_ctrl, "field 'llCtrl'", LinearLayout.class);
    target.llCtrlInput = Utils.findRequiredViewAsType(source, R.id.ll_ctrl_input, "field 'llCtrlInput'", LinearLayout.class);
    // The single local view is reused for all five lookups, so each result is copied into its own
    // field before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being dispatched, so a double tap runs onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selected_photo, "method 'onViewClick'");
    ivSelectedPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_take_audio, "method 'onViewClick'");
    llTakeAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_summit, "method 'onViewClick'");
    btnSummitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClick'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyClockOnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled means a call that fails partway still counts as
    // unbound.
    this.target = null;

    target.mBarTitle = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.edtClockOnText = null;
    target.mNineGridView = null;
    target.mNgvClockOn = null;
    target.audioFileView = null;
    target.llCtrl = null;
    target.llCtrlInput = null;

    // Removing each listener stops the view from holding the anonymous listener, and through it
    // the fragment, after unbind.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    ivSelectedPhotoView.setOnClickListener(null);
    ivSelectedPhotoView = null;
    llTakeAudioView.setOnClickListener(null);
    llTakeAudioView = null;
    btnSummitView.setOnClickListener(null);
    btnSummitView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
