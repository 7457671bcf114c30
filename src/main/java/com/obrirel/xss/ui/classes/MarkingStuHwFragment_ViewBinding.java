/*
 * Wires a MarkingStuHwFragment to its layout. The constructor looks up each required view in the
 * given root view and stores it in the matching fragment field. It also routes clicks on the
 * marking text and on the back area to the fragment's onViewClick. The binder keeps the target and
 * both clickable views so that unbind can later clear every field and detach both listeners.
 * unbind works once only; a second call throws.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class MarkingStuHwFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which checks it to reject a repeated call.
   */
  private MarkingStuHwFragment target;

  /**
   * Kept only so unbind can remove the click listener that the constructor set on it.
   */
  private View markingView;

  private View rlBackView;

  public MarkingStuHwFragment_ViewBinding(final MarkingStuHwFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.mTvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mTvBarTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvMarkingFlag = Utils.findRequiredViewAsType(source, R.id.tv_marking_flag, "field 'tvMarkingFlag'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvWho'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    target.llHwCorrect = Utils.findRequiredViewAsType(source, R.id.ll_homework_correct, "field 'llHwCorrect'", LinearLayout.class);
    target.tvCorrect = Utils.findRequiredViewAsType(source, R.id.tv_content_correct, "field 'tvCorrect'", TextView.class);
    target.mNgvCorrect = Utils.findRequiredViewAsType(source, R.id.ngv_correct, "field 'mNgvCorrect'", NineGridView.class);
    // Found once as a plain View and then cast, so the same instance both fills tvMarking and
    // receives the listener.
    View marking = Utils.findRequiredView(source, R.id.tv_marking, "field 'tvMarking' and method 'onViewClick'");
    target.tvMarking = Utils.castView(marking, R.id.tv_marking, "field 'tvMarking'", TextView.class);
    markingView = marking;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClick once.
    markingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    target.edtMarked = Utils.findRequiredViewAsType(source, R.id.edt_marked, "field 'edtMarked'", EditText.class);
    target.cbIsTop = Utils.findRequiredViewAsType(source, R.id.cb_is_top, "field 'cbIsTop'", CheckBox.class);
    target.rbATop = Utils.findRequiredViewAsType(source, R.id.rb_a_top, "field 'rbATop'", RadioButton.class);
    target.rbA = Utils.findRequiredViewAsType(source, R.id.rb_a, "field 'rbA'", RadioButton.class);
    target.rbB = Utils.findRequiredViewAsType(source, R.id.rb_b, "field 'rbB'", RadioButton.class);
    target.rbC = Utils.findRequiredViewAsType(source, R.id.rb_c, "field 'rbC'", RadioButton.class);
    target.rbD = Utils.findRequiredViewAsType(source, R.id.rb_d, "field 'rbD'", RadioButton.class);
    target.rbDLow = Utils.findRequiredViewAsType(source, R.id.rb_d_low, "field 'rbDLow'", RadioButton.class);
    target.rgGrade = Utils.findRequiredViewAsType(source, R.id.rg_grade, "field 'rgGrade'", RadioGroup.class);
    // No field is bound for rl_back, only its click. It shares onViewClick with tvMarking, which
    // receives the clicked view to tell the two apart.
    rlBackView = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    MarkingStuHwFragment target = this.target;
    // Guards against a second unbind, since the fields and listeners are already cleared by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, which goes on through the local copy.
    this.target = null;

    // Drops the fragment's references to its views so they are not held past unbind.
    target.mTvBarTitle = null;
    target.ivAvatar = null;
    target.tvContent = null;
    target.tvMarkingFlag = null;
    target.tvWho = null;
    target.tvDate = null;
    target.mNineGridView = null;
    target.llHwCorrect = null;
    target.tvCorrect = null;
    target.mNgvCorrect = null;
    target.tvMarking = null;
    target.edtMarked = null;
    target.cbIsTop = null;
    target.rbATop = null;
    target.rbA = null;
    target.rbB = null;
    target.rbC = null;
    target.rbD = null;
    target.rbDLow = null;
    target.rgGrade = null;

    // Removing the listeners breaks the reference each anonymous listener holds to the fragment
    // through target.
    markingView.setOnClickListener(null);
    markingView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
