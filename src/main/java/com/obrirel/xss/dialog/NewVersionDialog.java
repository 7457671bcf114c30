/*
 * Asks the user about a new app version and, once switched to progress mode, shows the download of
 * the update at the builder's URL. The Builder holds texts, resource ids, the URL and an optional
 * listener. build() attaches it to a fresh dialog, and onCreateView reads it to fill the title,
 * message and two buttons. Button taps go to a listener looked up from the builder, then the
 * target fragment, then the activity. While resumed, the dialog is registered with
 * NotificationCenter, and update callbacks whose URL matches the builder's either move the
 * progress bar or close the dialog.
 */
package com.obrirel.xss.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.UpdateCallback;
import com.obrirel.xss.notification.NotificationCenter;

public class NewVersionDialog extends BaseDialog implements UpdateCallback.updateProgress {

  @BindView(R.id.tv_progress)
  TextView tvProgress;
  @BindView(R.id.pb_progress)
  ProgressBar pbProgress;
  @BindView(R.id.ll_progress)
  LinearLayout llProgress;
  @BindView(R.id.ll_buttons)
  LinearLayout llButtons;
  @BindView(R.id.ll_title)
  LinearLayout ll_title;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.tv_message)
  TextView tv_message;
  @BindView(R.id.tv_positive)
  TextView positive;
  @BindView(R.id.tv_negative)
  TextView negative;
  @BindView(R.id.vitical_divider)
  View divider;

  /**
   * Set by each dismiss() call and read through isDismiss().
   */
  private boolean isDismiss;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.dialog_new_version, container, false);
    // Runs before any of the view fields below is used.
    inject(this, v);
    if (getBuilder() != null) {
      // A null or empty title hides the whole title row.
      if (TextUtils.isEmpty(getBuilder().getTitle())) {
        ll_title.setVisibility(View.GONE);
      } else {
        ll_title.setVisibility(View.VISIBLE);
        tv_title.setText(getBuilder().getTitle());
      }
      String negativeText;
      // A resource id above 0 takes precedence over the plain string.
      if (getBuilder().negativeTextId > 0) {
        negativeText = getString(getBuilder().negativeTextId);
      } else {
        negativeText = getBuilder().negativeText;
      }
      // Null, empty or whitespace-only text hides both the negative button and its divider,
      // leaving only the positive button.
      if (negativeText == null || "".equals(negativeText.trim())) {
        negative.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
      } else {
        negative.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        negative.setText(negativeText);
        negative.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            if (getDialogListener() != null) {
              // The negative button dismisses the dialog whether or not a listener exists.
              getDialogListener().onNegativeButtonClicked(NewVersionDialog.this, builder.requestCode);
            }
            dismiss();
          }
        });
      }
      String positiveText;
      if (getBuilder().positiveTextId > 0) {
        positiveText = getString(getBuilder().positiveTextId);
      } else {
        positiveText = getBuilder().positiveText;
      }
      // When no text is given, the text from the layout stays.
      if (positiveText != null && !TextUtils.isEmpty(positiveText)) {
        positive.setText(positiveText);
      }
      positive.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // When a listener exists, it is left to close the dialog. The dialog dismisses itself
          // only when no listener is found.
          if (getDialogListener() != null) {
            getDialogListener().onPositiveButtonClicked(NewVersionDialog.this, builder.requestCode);
          } else {
            dismiss();
          }
        }
      });
      String message;
      if (getBuilder().messageId > 0) {
        message = getString(getBuilder().messageId);
      } else {
        message = getBuilder().message;
      }
      // The message is set even when null, which clears any text from the layout.
      tv_message.setText(message);
    }
    return v;

  }

  @Override
  public void onStart() {
    super.onStart();
    // Back presses and outside taps no longer close the dialog, so only the buttons or an update
    // outcome can.
    setCancelable(false);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // The flag is set after the base dismiss has run.
    isDismiss = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with onResume, so the dialog is registered as an observer only while it is resumed.
    NotificationCenter.INSTANCE.removeObserver(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    NotificationCenter.INSTANCE.addObserver(this);
  }

  public boolean isDismiss() {
    return isDismiss;
  }

  /**
   * Looks for a listener in this order: the builder, then the target fragment, then the activity.
   * If a target fragment exists but does not implement the interface, the activity is not
   * consulted and null is returned.
   */
  protected NewVersionDialogListener getDialogListener() {
    if (getBuilder().getDialogListener() != null) {
      return getBuilder().getDialogListener();
    }
    Fragment targetFragment = getTargetFragment();
    if (targetFragment != null) {
      if (targetFragment instanceof NewVersionDialogListener)
        return ((NewVersionDialogListener) targetFragment);
    } else {
      if (getActivity() instanceof NewVersionDialogListener) {
        return ((NewVersionDialogListener) getActivity());
      }
    }
    return null;
  }

  /**
   * Each setter returns this for chaining. The int setters store resource ids, which win over the
   * string versions when above 0.
   */
  public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<NewVersionDialog> {

    protected NewVersionDialogListener dialogListener;
    protected int positiveTextId;
    protected int negativeTextId;
    protected String positiveText;
    protected String negativeText;
    protected int messageId;
    protected String message;
    protected String url;

    public Builder() {
    }

    public Builder setPositiveText(String mText) {
      positiveText = mText;
      return this;
    }

    public Builder setPositiveText(int mText) {
      positiveTextId = mText;
      return this;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setMessage(int mText) {
      messageId = mText;
      return this;
    }

    public String getUrl() {
      return url;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setNegativeText(String mText) {
      negativeText = mText;
      return this;
    }

    public Builder setNegativeText(int mText) {
      negativeTextId = mText;
      return this;
    }

    public Builder setDialogListener(NewVersionDialogListener dialogListener) {
      this.dialogListener = dialogListener;
      return this;
    }

    public NewVersionDialogListener getDialogListener() {
      return dialogListener;
    }

    @Override
    public NewVersionDialog build() {
      NewVersionDialog mDialog = new NewVersionDialog();
      // Stores the builder in the inherited field that getBuilder() casts back.
      mDialog.builder = this;
      return mDialog;
    }
  }

  public NewVersionDialog.Builder getBuilder() {
    return ((NewVersionDialog.Builder) builder);
  }

  public String getURL() {
    return getBuilder().getUrl();
  }

  /**
   * Swaps the button row for the progress row and resets it to 0 out of 100, so later progress
   * values act as percentages.
   */
  public void changProgressMode() {
    llButtons.setVisibility(View.GONE);
    llProgress.setVisibility(View.VISIBLE);
    tvProgress.setText(getString(R.string.download_progress, 0));
    pbProgress.setProgress(0);
    pbProgress.setMax(100);
  }

  @Override
  public void onUpdateProgress(String url, int progress) {
    // Callbacks for other URLs are ignored. TextUtils.equals also treats two nulls as equal.
    if (TextUtils.equals(url, getURL())) {
      tvProgress.setText(getString(R.string.download_progress, progress));
      pbProgress.setProgress(progress);
    }
  }

  @Override
  public void onUpdateComplete(String url) {
    // Both completion and failure close the dialog for the matching URL.
    if (TextUtils.equals(url, getURL())) {
      this.dismiss();
    }
  }

  @Override
  public void onUpdateProgressFailed(String url) {
    if (TextUtils.equals(url, getURL())) {
      this.dismiss();
    }
  }

  public interface NewVersionDialogListener {
    public void onPositiveButtonClicked(NewVersionDialog dialog, int requestCode);

    public void onNegativeButtonClicked(NewVersionDialog dialog, int requestCode);

  }

}
