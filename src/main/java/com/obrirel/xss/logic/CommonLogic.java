/*
 * Wraps image upload and delete, image and file download, and courseware publishing as OkGo
 * requests, each started by one method and answered later on the callback. The authenticated calls
 * send the same three headers, read the token from preferences at call time, and tag the request
 * with this instance so OkGo can cancel it by tag. Image and courseware results go to the matching
 * observer interface through NotificationCenter. downloadFile reports only through toasts and then
 * opens the saved file. uploadFile and downloadFile each build a ProgressDialog on mContext from
 * BaseLogic, show it in onStart and dismiss it on success or error.
 */
package com.obrirel.xss.logic;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.logic.callback.ICommonCallback;
import com.obrirel.xss.model.UploadImageResult;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.FileUtil;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.ToastHelper;

import java.io.File;

public class CommonLogic extends BaseLogic{

	/**
	 * Sends img as the multipart field "file". The observer's success method runs only when the
	 * parsed body is non-null, so a null body notifies nobody.
	 */
	public void uploadImage(File img)
	{
		PostRequest request = OkGo.<BaseCodeJson<UploadImageResult>>post(getUrl("image/save"))
				.tag(this)
				.headers("sign", "1")
				.headers("app-type", "android")
				.headers("token", PreferenceUtils.getString("appToken", ""))
				.isMultipart(true)
				.params("file",img);
		request.execute(new JsonCallback<BaseCodeJson<UploadImageResult>>() {

			@Override
			public void onSuccess(Response<BaseCodeJson<UploadImageResult>> response) {

				BaseCodeJson<UploadImageResult> data = response.body();

				if (data!=null){
					UploadImageResult result = data.getResult();
					NotificationCenter.INSTANCE.getObserver(ICommonCallback.IUploadImageCallback.class).onUploadImageSuccess(result);
				}

			}

			@Override
			public void onError(Response<BaseCodeJson<UploadImageResult>> response) {
				// JsonCallback's own error handling runs first. The observer then always gets the
				// same fixed message, whatever the response held.
				super.onError(response);

				BaseCodeJson<UploadImageResult> data = response.body();

				NotificationCenter.INSTANCE.getObserver(ICommonCallback.IUploadImageCallback.class).onUploadImageFaild("上传图片失败");
			}
		});
	}
	/**
	 * Posts the image id as a form field. The server's string result goes unchanged to the delete
	 * observer, again only when the body is non-null.
	 */
	public void deleteImage(int id){
		PostRequest request = OkGo.<BaseCodeJson<String>>post(getUrl("image/delete"))
				.tag(this)
				.headers("sign", "1")
				.headers("app-type", "android")
				.headers("token", PreferenceUtils.getString("appToken", ""))
				.params("id",id);
		request.execute(new JsonCallback<BaseCodeJson<String>>() {
			@Override
			public void onSuccess(Response<BaseCodeJson<String>> response) {
				BaseCodeJson<String> data = response.body();

				if (data!=null){
					String result = data.getResult();
					NotificationCenter.INSTANCE.getObserver(ICommonCallback.IDeleteImageCallback.class).onDeleteImageSuccess(result);
				}
			}

			@Override
			public void onError(Response<BaseCodeJson<String>> response) {
				super.onError(response);

				NotificationCenter.INSTANCE.getObserver(ICommonCallback.IDeleteImageCallback.class).onDeleteImageFaild("删除图片失败");
			}
		});
	}
	/**
	 * Fetches url without the auth headers into a file named fileName under path. localId is not
	 * sent; it is only passed back to the observer on success.
	 */
	public void downloadImage(String path, final int localId, String fileName, String url) {
		GetRequest request = OkGo.get(url)
				.tag(this);
		request.execute(new FileCallback(path, fileName) {
			@Override
			public void onStart(Request<File, ? extends Request> request) {
				// onStart and downloadProgress only log, so image downloads show no dialog.
				Log.d("downloadImage","downloadImage onStart");
			}

			@Override
			public void onSuccess(Response<File> response) {
				File file = response.body();

				NotificationCenter.INSTANCE.getObserver(ICommonCallback.IDownloadImageCallback.class).onDownloadImageSuccess(localId, Uri.fromFile(file),file.getPath());
			}

			@Override
			public void onError(Response<File> response) {
				// Failures send a fixed message and do not carry localId.
				NotificationCenter.INSTANCE.getObserver(ICommonCallback.IDownloadImageCallback.class).onDownloadImageFaild("图片处理失败，请再试一次！");
			}
			@Override
			public void downloadProgress(Progress progress) {
				Log.d("downloadImage","downloadImage downloadProgress");
			}
		});

	}
	/**
	 * Publishes courseware as a multipart form. title fills both title and content. file,
	 * videoInfo and mediaInfo are each left out of the form when null or empty.
	 */
	public void uploadFile(int classId, String title, File file,String videoInfo,String mediaInfo){
		// The dialog is created before the request so that every callback below shares it. It
		// stays hidden until onStart shows it.
		ProgressDialog pd = new ProgressDialog(mContext);
		HttpParams params = new HttpParams();
		params.put("class_id", classId);//班级ID
		params.put("title", title);//课件标题
		params.put("content", title);//课件内容
		if (file!=null) {
			params.put("file", file);
		}
		if (!TextUtils.isEmpty(videoInfo)) {
			params.put("video_info", videoInfo);
		}
		if (!TextUtils.isEmpty(mediaInfo)) {
			params.put("media_info", mediaInfo);
		}

		// Multipart is always used, so the optional file part can travel with the text fields in
		// one form.
		PostRequest request = OkGo.<BaseCodeJson<String>>post(getUrl("classes/publish_courseware"))
				.tag(this)

				.headers("sign", "1")
				.headers("app-type", "android")//平台类型
				.headers("token", PreferenceUtils.getString("appToken", ""))//appToken

				.isMultipart(true)//表单提交
				.params(params);
		request.execute(new JsonCallback<BaseCodeJson<String>>() {

			@Override
			public void onStart(Request<BaseCodeJson<String>, ? extends Request> request) {
				ToastHelper.toastLongMessage("开始上传");
				pd.setMessage("正在上传中...");
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setIndeterminate(false);
				// The back key and outside touches cannot close the dialog, so it closes only
				// through the dismiss calls in onSuccess or onError.
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.setMax(100);
				pd.show();
			}

			@Override
			public void onSuccess(Response<BaseCodeJson<String>> response) {
				// Any response that reaches onSuccess counts as published; the body is not read.
				NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishCoursewareCallback.class).onPublishCoursewareSuccess("上传完成");
				pd.dismiss();
			}

			@Override
			public void onError(Response<BaseCodeJson<String>> response) {
				NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishCoursewareCallback.class).onPublishCoursewareFailed("上传失败");
				pd.dismiss();
			}

			@Override
			public void uploadProgress(final Progress progress) {
				super.uploadProgress(progress);
				System.out.println(progress);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// fraction runs from 0 to 1 against the max of 100. For example, 0.374
						// gives 37.4, which the cast truncates to 37.
						pd.setProgress((int) (100 * progress.fraction));

					}
				}).start();
			}
		});

	}

	public void downloadFile(int type, String path, String fileName, String url) {
		// type 0 picks the download wording for the toasts and the dialog, and any other value
		// picks the caching wording. The file is fetched the same way in both cases.
		ProgressDialog pd = new ProgressDialog(mContext);
		GetRequest request = OkGo.get(url)
				.tag(this);
		request.execute(new FileCallback(path, fileName) {
			@Override
			public void onStart(Request<File, ? extends Request> request) {
				if (type == 0) {
					ToastHelper.toastLongMessage("开始下载");
					pd.setMessage("正在下载中...");
				} else {
					ToastHelper.toastLongMessage("开始缓存");
					pd.setMessage("正在缓存中...");
				}
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setIndeterminate(false);
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.setMax(100);
				pd.show();
			}

			@Override
			public void onSuccess(Response<File> response) {
				if (type == 0) {
					ToastHelper.toastLongMessage("下载完成");
				} else {
					ToastHelper.toastLongMessage("缓存完成");
				}
				// The dialog is dismissed before the viewer is launched.
				pd.dismiss();
				File file = response.body();
				Intent it = new Intent();

				if  (Build.VERSION.SDK_INT>=24)
				{
					StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
					StrictMode.setVmPolicy(builder.build());
				}
				it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				it.setAction(Intent.ACTION_VIEW);
				// The MIME type comes from FileUtil.getMIMEType, and the system chooses a viewer
				// for that type.
				it.setDataAndType(Uri.fromFile(file), FileUtil.getMIMEType(file));
				try {
					mContext.startActivity(it);
				} catch (ActivityNotFoundException e) {
					Log.e("downloadFile", "no activity to view file", e);
				}
			}

			@Override
			public void onError(Response<File> response) {
				if (type == 0) {
					ToastHelper.toastLongMessage("下载失败");
				} else {
					ToastHelper.toastLongMessage("缓存失败");
				}
				pd.dismiss();
			}

			@Override
			public void downloadProgress(final Progress progress) {
				System.out.println(progress);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Uses the same 0 to 100 scaling as uploadFile.
						pd.setProgress((int) (100 * progress.fraction));

					}
				}).start();

			}
		});
	}

	/**
	 * Left empty; this class keeps no fields to set up.
	 */
	@Override
	public void init() {

	}
}
