/*
 * One no-argument hook that carries no data about the media or the upload.
 */
package com.obrirel.xss.logic.callback;

public interface IUploadMedia {

    void onUpload();
}
