/*
 * Slides up a full-width bottom dialog offering six publishing choices plus a close icon. The
 * Builder holds one DialogInterface.OnClickListener per choice, and build() attaches it to a new
 * dialog. onCreateView styles the window, finds the views and calls initView, which wires a tile
 * only when its listener is set. A tapped tile calls its listener and then onDismiss with the
 * current dialog.
 */
package com.obrirel.xss.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrirel.xss.R;

public class PublishDialog extends BaseDialog {

  private ImageView ivClose;
  private RelativeLayout rlNotice, rlHomework, rlClock, rlCourseware, rlSchedule, rlVote;
  private static final String TAG = "PublishDialog";

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.dialog_publish, container, false);
    // Replaces the window's default background with a transparent color.
    getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
    Window window = getDialog().getWindow();
    window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
    window.setWindowAnimations(R.style.main_menu_animStyle);  //添加动画
    // Full screen width, with the height fitted to the content.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    ivClose = (ImageView) v.findViewById(R.id.iv_close);
    rlNotice = (RelativeLayout) v.findViewById(R.id.rl_notice);
    rlHomework = (RelativeLayout) v.findViewById(R.id.rl_homework);
    rlClock = (RelativeLayout) v.findViewById(R.id.rl_clock);
    rlCourseware = (RelativeLayout) v.findViewById(R.id.rl_course);
    rlSchedule = (RelativeLayout) v.findViewById(R.id.rl_schedule);
    rlVote = (RelativeLayout) v.findViewById(R.id.rl_vote);
    // Must follow the findViewById calls, since it attaches listeners to these views.
    initView();
    return v;
  }

  public void initView() {
    // Without a builder, no view gets a listener, not even the close icon.
    if (builder != null) {
      ivClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Closing goes through onDismiss with the current dialog rather than through dismiss().
          onDismiss(getDialog());
        }
      });
      // Every tile follows the same pattern. A tile whose listener is null gets no click handler,
      // so tapping it does nothing. A set listener receives the dialog and 0 as the which
      // argument, and onDismiss runs afterwards.
      if (((Builder) builder).mNoticeListener != null) {
        rlNotice.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ((Builder) builder).mNoticeListener.onClick(getDialog(), 0);
            onDismiss(getDialog());
          }
        });
      }
      if (((Builder) builder).mHomeworkListener != null) {
        rlHomework.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ((Builder) builder).mHomeworkListener.onClick(getDialog(), 0);
            onDismiss(getDialog());
          }
        });
      }
      if (((Builder) builder).mClockListener != null) {
        rlClock.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ((Builder) builder).mClockListener.onClick(getDialog(), 0);
            onDismiss(getDialog());
          }
        });
      }
      if (((Builder) builder).mCoursewareListener != null) {
        rlCourseware.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ((Builder) builder).mCoursewareListener.onClick(getDialog(), 0);
            onDismiss(getDialog());
          }
        });
      }
      if (((Builder) builder).mScheduleListener != null) {
        rlSchedule.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ((Builder) builder).mScheduleListener.onClick(getDialog(), 0);
            onDismiss(getDialog());
          }
        });
      }
      if (((Builder) builder).mVoteListener != null) {
        rlVote.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ((Builder) builder).mVoteListener.onClick(getDialog(), 0);
            onDismiss(getDialog());
          }
        });
      }


    }
  }

  /**
   * Each setter stores one tile's listener and returns this for chaining. Unset listeners stay
   * null and leave their tile inert.
   */
  public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<PublishDialog> {

    protected DialogInterface.OnClickListener mNoticeListener;
    protected DialogInterface.OnClickListener mHomeworkListener;
    protected DialogInterface.OnClickListener mClockListener;
    protected DialogInterface.OnClickListener mCoursewareListener;
    protected DialogInterface.OnClickListener mScheduleListener;
    protected DialogInterface.OnClickListener mVoteListener;




    public Builder() {

    }

    @Override
    public PublishDialog build() {
      PublishDialog mDialog = new PublishDialog();
      // Stores the builder in the inherited field that initView casts back to Builder.
      mDialog.builder = this;
      return mDialog;
    }

    public Builder setNoticeOnClick(DialogInterface.OnClickListener mLeft) {
      mNoticeListener = mLeft;
      return this;
    }

    public Builder setHomeworkOnClick(DialogInterface.OnClickListener mMiddle) {
      mHomeworkListener = mMiddle;
      return this;
    }

    public Builder setClockOnClick(DialogInterface.OnClickListener mRight) {
      mClockListener = mRight;
      return this;
    }

    public Builder setCoursewareOnClick(DialogInterface.OnClickListener mRight) {
      mCoursewareListener = mRight;
      return this;
    }

    public Builder setScheduleOnClick(DialogInterface.OnClickListener mRight) {
      mScheduleListener = mRight;
      return this;
    }

    public Builder setVoteOnClick(DialogInterface.OnClickListener mRight) {
      mVoteListener = mRight;
      return this;
    }


    /**
     * Writes the width field inherited from BaseDialog.Builder.
     */
    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

  }

}
