/*
 * Connects CoursewareHolder to its layout. The constructor assigns the text, image and two
 * RelativeLayout fields by id and puts a debounced click listener on rl_download, rl_delete and
 * rl_play, each of which calls onClickView. rl_play gets only a listener and no holder field. The
 * three clicked views are kept so unbind can remove their listeners after nulling the holder's
 * fields; unbind runs once, and a second call throws.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class CoursewareHolder_ViewBinding implements Unbinder {
  private CoursewareHolder target;

  /**
   * These three references are held only so unbind can remove the listeners.
   */
  private View rlDownloadView;
  private View rlDeleteView;
  private View rlPlayView;

  public CoursewareHolder_ViewBinding(final CoursewareHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.item_album, "field 'ivAlbum'", ImageView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    View view;
    // findRequiredView followed by castView lets one view serve both as the rlDownload field and
    // as a click source.
    view = Utils.findRequiredView(source, R.id.rl_download, "field 'rlDownload' and method 'onClickView'");
    target.rlDownload = Utils.castView(view, R.id.rl_download, "field 'rlDownload'", RelativeLayout.class);
    rlDownloadView = view;
    // ButterKnife's debouncing listener drops a second click that lands before the first is
    // handled, so a quick double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_who, "field 'tvWho'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_delete, "field 'rlDelete' and method 'onClickView'");
    target.rlDelete = Utils.castView(view, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
    rlDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // rl_play has no field in the holder, so only the view reference and the listener are set.
    view = Utils.findRequiredView(source, R.id.rl_play, "method 'onClickView'");
    rlPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CoursewareHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what lets the check above catch a second unbind.
    this.target = null;

    target.tvTitle = null;
    target.ivAlbum = null;
    target.tvPlay = null;
    target.rlDownload = null;
    target.tvFrom = null;
    target.tvWho = null;
    target.tvDate = null;
    target.rlDelete = null;

    // Removing the listeners stops taps on views that are still alive from calling into the
    // released holder.
    rlDownloadView.setOnClickListener(null);
    rlDownloadView = null;
    rlDeleteView.setOnClickListener(null);
    rlDeleteView = null;
    rlPlayView.setOnClickListener(null);
    rlPlayView = null;
  }
}
