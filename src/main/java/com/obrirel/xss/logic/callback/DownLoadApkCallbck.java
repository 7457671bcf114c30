/*
 * Receives the local path of an APK once its download succeeds.
 */
package com.obrirel.xss.logic.callback;

public interface DownLoadApkCallbck {
	void onDownLoadSuccess(String apkPath);
}
