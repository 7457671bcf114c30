/*
 * Connects HwStuHolder to its inflated row. The constructor looks up each required view by id,
 * stores it in the holder's package-visible field, and attaches a debounced click listener to the
 * four action buttons that calls the holder's onClickView. unbind reverses this by nulling every
 * field and detaching the listeners, and it may be called only once.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class HwStuHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how a second unbind call is detected.
   */
  private HwStuHolder target;

  /**
   * The four button views are kept here as well as in the holder's fields, so unbind can still
   * remove their listeners after the holder's fields have been nulled.
   */
  private View viewModify;

  private View viewResubmit;

  private View viewDelete;

  private View viewMarking;

  public HwStuHolder_ViewBinding(final HwStuHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type, so the layout and the field types must stay in step.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvMarkingFlag = Utils.findRequiredViewAsType(source, R.id.tv_marking_flag, "field 'tvMarkingFlag'", TextView.class);
    target.tvIsTop = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvIsTop'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvWho'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.mNineGridView = Utils.findRequiredViewAsType(source, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
    // Clickable views are fetched as plain views first, then cast for the field, then given a
    // listener; the description string names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_modify, "field 'tvModify' and method 'onClickView'");
    target.tvModify = Utils.castView(view, R.id.tv_modify, "field 'tvModify'", TextView.class);
    viewModify = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap produces one onClickView call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resubmit, "field 'tvResubmit' and method 'onClickView'");
    target.tvResubmit = Utils.castView(view, R.id.tv_resubmit, "field 'tvResubmit'", TextView.class);
    viewResubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClickView'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_marking, "field 'tvMarking' and method 'onClickView'");
    target.tvMarking = Utils.castView(view, R.id.tv_marking, "field 'tvMarking'", TextView.class);
    viewMarking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.llHwCorrect = Utils.findRequiredViewAsType(source, R.id.ll_homework_correct, "field 'llHwCorrect'", LinearLayout.class);
    target.tvCorrect = Utils.findRequiredViewAsType(source, R.id.tv_content_correct, "field 'tvCorrect'", TextView.class);
    target.mNgvCorrect = Utils.findRequiredViewAsType(source, R.id.ngv_correct, "field 'mNgvCorrect'", NineGridView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_content_comment, "field 'tvComment'", TextView.class);
  }

  @Override
  public void unbind() {
    HwStuHolder target = this.target;
    // A second unbind call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvContent = null;
    target.tvMarkingFlag = null;
    target.tvIsTop = null;
    target.tvGrade = null;
    target.tvWho = null;
    target.tvDate = null;
    target.mNineGridView = null;
    target.tvModify = null;
    target.tvResubmit = null;
    target.tvDelete = null;
    target.tvMarking = null;
    target.llHwCorrect = null;
    target.tvCorrect = null;
    target.mNgvCorrect = null;
    target.llComment = null;
    target.tvComment = null;

    // Listeners are removed through the saved views so the buttons no longer hold a reference back
    // to the holder.
    viewModify.setOnClickListener(null);
    viewModify = null;
    viewResubmit.setOnClickListener(null);
    viewResubmit = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewMarking.setOnClickListener(null);
    viewMarking = null;
  }
}
