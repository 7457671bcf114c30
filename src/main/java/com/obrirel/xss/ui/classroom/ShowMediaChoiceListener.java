/*
 * Handles the choice made in the media dialog: item 0 opens FlowCameraActivity with the class info
 * and a capture type, and item 1 opens the fragment's album picker.
 */
package com.obrirel.xss.ui.classroom;

import android.content.DialogInterface;
import android.content.Intent;

class ShowMediaChoiceListener implements DialogInterface.OnClickListener {
    final PublishShowFragment fragment;

    ShowMediaChoiceListener(final PublishShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                //拍摄
                final Intent intent = new Intent(fragment.getActivity(), FlowCameraActivity.class);
                intent.putExtra("class_info", fragment.mClassBean);
                intent.putExtra("TYPE_CAPTURE", 259);
                fragment.startActivity(intent);
                break;
            case 1:
                //选择相册照片
                fragment.showSelectPhotoDialog(0);
                break;
            default:
                break;
        }
    }
}
