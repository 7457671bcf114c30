/*
 * Looks up eight views by id in source and writes them into PublishShowFragment's fields. Two of
 * them, tv_right and tv_re_record, also get debouncing click listeners, and rl_back gets only a
 * listener. A lookup throws when an id is missing or the view has the wrong type, naming the field
 * or method from its description string. unbind may run only once and reverses every field and
 * listener.
 */
package com.obrirel.xss.ui.classroom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.ui.classroom.widgets.ijkplayer.SampleCoverVideo;
import com.obrirel.xss.widget.ninegridview.NineGridView;

/**
 * Binds the publish-show layout, the video view included, to the fragment's fields and routes
 * the back, publish and re-record clicks to onViewClick. unbind undoes both.
 */
public class PublishShowFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private PublishShowFragment target;

  private View viewTvRight;

  private View viewTvReRecord;

  private View viewRlBack;

  @UiThread
  public PublishShowFragment_ViewBinding(final PublishShowFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mEdtShowText = Utils.findRequiredViewAsType(source, R.id.edt_show_text, "field 'mEdtShowText'", EditText.class);
    // tv_right is found as a View and then cast to TextView, so the same view serves as both field
    // and click source.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    // The debouncing listener drops a repeat tap that comes before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mEdtShowTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'mEdtShowTitle'", EditText.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    // The view at video_view must be a SampleCoverVideo; any other type makes the lookup throw.
    target.sampleCoverVideo = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'sampleCoverVideo'", SampleCoverVideo.class);
    view = Utils.findRequiredView(source, R.id.tv_re_record, "field 'tvReRecord' and method 'onViewClick'");
    target.tvReRecord = Utils.castView(view, R.id.tv_re_record, "field 'tvReRecord'", TextView.class);
    viewTvReRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // rl_back gets no fragment field, so viewRlBack is its only reference, kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    viewRlBack = view;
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
    PublishShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment's view fields, the video view included, read null.
    target.mBarTitle = null;
    target.mTvClassName = null;
    target.mEdtShowText = null;
    target.tvRight = null;
    target.mEdtShowTitle = null;
    target.mNineGridView = null;
    target.sampleCoverVideo = null;
    target.tvReRecord = null;

    // Listeners are removed so the views no longer hold the target after unbind.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvReRecord.setOnClickListener(null);
    viewTvReRecord = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}
