/*
 * Shows a bottom-anchored sheet of attachment choices and reports the tapped choice as an integer
 * to a listener held on its Builder. Builder.build creates the dialog and stores itself in the
 * inherited builder field. onCreateView finds the row views and then calls initView, which reads
 * that field to wire them. Each row tap calls the listener and then dismisses. With no builder
 * nothing is wired, not even the close button; with a builder but no listener only close works.
 */
package com.obrirel.xss.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.obrirel.xss.R;

public class ArchiveDialog extends BaseDialog {

    private static final String TAG = "PublishDialog";
    private ImageView ivClose;
    /**
     * One view per choice row; all are looked up in onCreateView before initView sets listeners on
     * them.
     */
    private RelativeLayout rlAttachDocument,rlAttachPhoto,rlAttachCamera,rlAttachVideocam,rlMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_archive, container, false);
        // A transparent window background lets the layout draw its own shape; the window is pinned
        // to the bottom edge and sized full width. BaseDialog.onStart runs later and calls
        // setLayout again, so the final width is the builder width or 90% of the screen.
        this.getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ivClose = view.findViewById(R.id.iv_close);
        rlAttachDocument = view.findViewById(R.id.rl_attach_document);
        rlAttachPhoto = view.findViewById(R.id.rl_attach_photo);
        rlAttachCamera = view.findViewById(R.id.rl_attach_camera);
        rlAttachVideocam = view.findViewById(R.id.rl_attach_videocam);
        rlMore = view.findViewById(R.id.rl_more);

        // Must follow the findViewById calls, because initView sets listeners on the fields they
        // fill.
        initView();
        return view;
    }

    public void initView(){
        // A dialog made through the no-argument constructor instead of Builder.build has no
        // builder, so no clicks are wired.
        if (builder == null) {
            return;
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls onDismiss directly, which reaches BaseDialog's override and so clears
                // isShown.
                onDismiss(getDialog());
            }
        });

        // Codes passed as the which argument: document 0, photo 1, camera 2, video 3, more 5.
        if (((Builder) builder).mArchiveListener != null) {
            rlAttachDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Builder) builder).mArchiveListener.onClick(getDialog(), 0);
                    onDismiss(getDialog());
                }
            });

            rlAttachPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Builder) builder).mArchiveListener.onClick(getDialog(), 1);
                    onDismiss(getDialog());
                }
            });

            rlAttachCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Builder) builder).mArchiveListener.onClick(getDialog(), 2);
                    onDismiss(getDialog());
                }
            });

            rlAttachVideocam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Builder) builder).mArchiveListener.onClick(getDialog(), 3);
                    onDismiss(getDialog());
                }
            });

            rlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Builder) builder).mArchiveListener.onClick(getDialog(), 5);
                    onDismiss(getDialog());
                }
            });


        }
    }

    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<ArchiveDialog> {
        protected DialogInterface.OnClickListener mArchiveListener;

        @Override
        public ArchiveDialog build() {
            ArchiveDialog baseDialog = new ArchiveDialog();
            // Binds this configuration to the new instance; initView, BaseDialog.onCreate and
            // BaseDialog.onStart all read it from there.
            baseDialog.builder = this;
            return baseDialog;
        }

        public Builder setArchiveOnClick(DialogInterface.OnClickListener listener) {
            mArchiveListener = listener;
            return this;
        }

        /**
         * Sets the inherited width that BaseDialog.onStart uses when the dialog's own width is
         * still 0; leaving it at 0 falls back to 90% of screen width.
         */
        public ArchiveDialog.Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
