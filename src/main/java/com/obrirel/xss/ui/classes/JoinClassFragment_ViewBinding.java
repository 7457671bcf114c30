/*
 * Connects the fragment's view fields and its onViewClick handler to the views of the inflated
 * layout, and undoes those links again. The constructor looks up each required view by its id and
 * casts it into the target's fields. For the four clickable ids it installs a
 * DebouncingOnClickListener that forwards the click to onViewClick. It keeps those views in fields
 * so that unbind can detach the listeners, then clears everything. Only one unbind is allowed.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

public class JoinClassFragment_ViewBinding implements Unbinder {
  private JoinClassFragment target;

  /**
   * These four fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131297323;

  private View view2131297259;

  private View view2131296458;

  private View view2131297612;

  public JoinClassFragment_ViewBinding(final JoinClassFragment target, View source) {
    this.target = target;

    View view;
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    // rl_scan is both a field and a click target, so it is looked up once, cast into the field,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_scan, "field 'mRlScan' and method 'onViewClick'");
    target.mRlScan = Utils.castView(view, R.id.rl_scan, "field 'mRlScan'", RelativeLayout.class);
    view2131297323 = view;
    // Debouncing drops a repeat click that follows too quickly, so a double tap does not, for
    // example, start the scanner twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mEdtClassNo = Utils.findRequiredViewAsType(source, R.id.edt_class_no, "field 'mEdtClassNo'", EditText.class);
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pullToLoadView, "field 'mPullToLoadView'", PullToLoadView.class);
    // rl_back, btn_query and tv_get_class_no have no fields. They are found only to attach the
    // shared click handler.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    view2131297259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query, "method 'onViewClick'");
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_class_no, "method 'onViewClick'");
    view2131297612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JoinClassFragment target = this.target;
    // The target is cleared on the first call, so a second call throws instead of failing on null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release its views.
    target.mBarTitle = null;
    target.mRlScan = null;
    target.mEdtClassNo = null;
    target.mPullToLoadView = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment held by
    // these views.
    view2131297323.setOnClickListener(null);
    view2131297323 = null;
    view2131297259.setOnClickListener(null);
    view2131297259 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131297612.setOnClickListener(null);
    view2131297612 = null;
  }
}
