/*
 * Callback contracts for shared media work: image upload, download and delete outcomes, plus audio
 * list events. Download success carries an int type, the local Uri and the source url. Audio
 * events pass the item with its list position.
 */
package com.obrirel.xss.logic.callback;

import android.net.Uri;

import com.obrirel.xss.model.AudioRecBean;
import com.obrirel.xss.model.UploadImageResult;

public interface ICommonCallback {

    interface IUploadImageCallback {
        void onUploadImageSuccess(UploadImageResult result);
        void onUploadImageFaild(String err);
    }

    interface IDownloadImageCallback {
        void onDownloadImageSuccess(int type, Uri localUri, String url);
        void onDownloadImageFaild(String err);
    }

    interface IDeleteImageCallback {
        void onDeleteImageSuccess(String url);
        void onDeleteImageFaild(String err);
    }

    interface IAudioCtrlCallback {
        void onSelected(int position, AudioRecBean audioRecBean);
        void onDelete(int position, AudioRecBean audioRecBean);
    }
}
