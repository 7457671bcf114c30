/*
 * Binds a MyProfileFragment to its inflated layout. The constructor looks up every required view
 * by id and stores the typed ones in the fragment's fields. It attaches a debouncing click
 * listener to each clickable row and to the save button, and all of them forward to the fragment's
 * one onViewClick, which must tell them apart by view id. The clickable views are also kept in
 * private fields so that unbind can detach their listeners. unbind clears the fragment's view
 * fields and may run only once per binding.
 */
package com.obrirel.xss.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class MyProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks a binding that has already been cleared.
   */
  private MyProfileFragment target;

  /**
   * These references exist only so unbind can remove the listeners. rlMyAvatarView is the same
   * object as target.rlMyAvatar, and the other views have no field on the fragment.
   */
  private View rlMyAvatarView;
  private View rlBackView;
  private View rlNickNameView;
  private View rlSexView;
  private View rlSchoolView;
  private View rlTransferView;
  private View rlMyAccountView;
  private View btnSaveProfileView;
  private View rlAddModeView;
  private View rlRelationView;
  private View rlModifyPasswordView;

  public MyProfileFragment_ViewBinding(final MyProfileFragment target, View source) {
    this.target = target;

    View view;
    // Butterknife's lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that error. Every view here is therefore required in
    // fragment_my_profile's layout.
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", TextView.class);
    // rl_my_avatar is both a field and a click source, so it is found once untyped, cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.rl_my_avatar, "field 'rlMyAvatar' and method 'onViewClick'");
    target.rlMyAvatar = Utils.castView(view, R.id.rl_my_avatar, "field 'rlMyAvatar'", RelativeLayout.class);
    rlMyAvatarView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvAddMode = Utils.findRequiredViewAsType(source, R.id.tv_add_mode, "field 'tvAddMode'", TextView.class);
    // From here on the views are bound only for clicks, so the fragment holds no field for them
    // and this class keeps the only reference.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "method 'onViewClick'");
    rlNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'onViewClick'");
    rlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_school, "method 'onViewClick'");
    rlSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_transfer, "method 'onViewClick'");
    rlTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_account, "method 'onViewClick'");
    rlMyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The save button goes through the same onViewClick as the rows, so that method's id switch
    // must cover btn_save_profile.
    view = Utils.findRequiredView(source, R.id.btn_save_profile, "method 'onViewClick'");
    btnSaveProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_mode, "method 'onViewClick'");
    rlAddModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_relation, "method 'onViewClick'");
    rlRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'onViewClick'");
    rlModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field is nulled before any other work, so a second call
    // fails at the check instead of touching cleared views.
    MyProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old views be collected while the fragment instance
    // lives on without a view.
    target.mBarTitle = null;
    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvSex = null;
    target.tvSchoolName = null;
    target.tvMobile = null;
    target.tvAccountType = null;
    target.rlMyAvatar = null;
    target.tvAddMode = null;

    // Each anonymous listener captures target, so the listener is removed before the view
    // reference is dropped, and the view no longer reaches the fragment.
    rlMyAvatarView.setOnClickListener(null);
    rlMyAvatarView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlNickNameView.setOnClickListener(null);
    rlNickNameView = null;
    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlSchoolView.setOnClickListener(null);
    rlSchoolView = null;
    rlTransferView.setOnClickListener(null);
    rlTransferView = null;
    rlMyAccountView.setOnClickListener(null);
    rlMyAccountView = null;
    btnSaveProfileView.setOnClickListener(null);
    btnSaveProfileView = null;
    rlAddModeView.setOnClickListener(null);
    rlAddModeView = null;
    rlRelationView.setOnClickListener(null);
    rlRelationView = null;
    rlModifyPasswordView.setOnClickListener(null);
    rlModifyPasswordView = null;
  }
}
