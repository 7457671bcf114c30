/*
 * Uploads a video with an optional cover, or any media file, to the VOD server as a multipart POST
 * built with OkGo. Each publish call checks its parameters synchronously and returns an error code
 * without sending anything, or returns 0 once the request is queued. Progress and the final result
 * then arrive through the listener set for that kind of upload. Server replies, successful or not,
 * are parsed into one Answer shape and mapped onto the video or media result type. Listeners
 * therefore always get a retCode, with ERR_UPLOAD_FAILED used when a reply has none.
 */
package com.obrirel.xss.videoupload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obrirel.xss.utils.AppConfig;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * 视频/媒体上传：文件以 multipart POST 发到视频服务器（AppConfig.getVodServer()），签名作为表单字段；
 * 服务器回 JSON（retCode, descMsg, videoId, videoURL, coverURL / mediaId, mediaURL）。
 * 进度和结果通过监听在主线程回调。publishVideo/publishMedia 返回 0 表示已开始上传，其他值表示参数不全。
 */
public class TXUGCPublish {
    private static final String TAG = "TXUGCPublish";

    /** 参数为空 */
    public static final int ERR_PARAM_NULL = 1001;
    /** 签名为空 */
    public static final int ERR_SIGNATURE_EMPTY = 1002;
    /** 文件不存在 */
    public static final int ERR_FILE_NOT_FOUND = 1003;
    /** 上传失败（网络或服务器没有给出结果） */
    public static final int ERR_UPLOAD_FAILED = 1004;

    /**
     * Sent as custom_key on every request; null is sent as an empty string.
     */
    private final String mCustomKey;
    /**
     * Video and media uploads report to separate listeners; both can be set on one instance, and
     * with no listener set the results are dropped.
     */
    private TXUGCPublishTypeDef.ITXVideoPublishListener mVideoListener;
    private TXUGCPublishTypeDef.ITXMediaPublishListener mMediaListener;

    /**
     * context 用不到，保留参数与调用方一致；customKey 随请求发给服务器。
     */
    public TXUGCPublish(Context context, String customKey) {
        mCustomKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mVideoListener = listener;
    }

    public void setListener(TXUGCPublishTypeDef.ITXMediaPublishListener listener) {
        mMediaListener = listener;
    }

    /**
     * Checks run in order: param, then signature, then that videoPath names an existing regular
     * file; the first failure returns its code and nothing is sent.
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        if (param == null) {
            return ERR_PARAM_NULL;
        }
        if (TextUtils.isEmpty(param.signature)) {
            return ERR_SIGNATURE_EMPTY;
        }
        if (TextUtils.isEmpty(param.videoPath) || !new File(param.videoPath).isFile()) {
            return ERR_FILE_NOT_FOUND;
        }
        PostRequest<String> request = newRequest("video", param.signature)
                .params("video", new File(param.videoPath));
        // 封面可以没有
        if (!TextUtils.isEmpty(param.coverPath) && new File(param.coverPath).isFile()) {
            request.params("cover", new File(param.coverPath));
        }
        request.execute(new AnswerCallback() {
            @Override
            public void uploadProgress(Progress progress) {
                // Progress is reported only once the total size is known and non-zero, as bytes
                // sent so far and total bytes.
                if (mVideoListener != null && progress.totalSize > 0) {
                    mVideoListener.onPublishProgress(progress.currentSize, progress.totalSize);
                }
            }

            @Override
            void onAnswer(Answer answer) {
                // Copies the shared Answer into the video result; the media fields are ignored
                // here.
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                result.retCode = answer.retCode;
                result.descMsg = answer.descMsg;
                result.videoId = answer.videoId;
                result.videoURL = answer.videoURL;
                result.coverURL = answer.coverURL;
                if (mVideoListener != null) {
                    mVideoListener.onPublishComplete(result);
                }
            }
        });
        // 0 only means the request was queued; success or failure comes later through
        // onPublishComplete.
        return 0;
    }

    public int publishMedia(TXUGCPublishTypeDef.TXMediaPublishParam param) {
        if (param == null) {
            return ERR_PARAM_NULL;
        }
        if (TextUtils.isEmpty(param.signature)) {
            return ERR_SIGNATURE_EMPTY;
        }
        if (TextUtils.isEmpty(param.mediaPath) || !new File(param.mediaPath).isFile()) {
            return ERR_FILE_NOT_FOUND;
        }
        File media = new File(param.mediaPath);
        // file_name falls back to the name of the file on disk when the caller gives none.
        PostRequest<String> request = newRequest("media", param.signature)
                .params("file_name", TextUtils.isEmpty(param.fileName) ? media.getName() : param.fileName)
                .params("media", media);
        request.execute(new AnswerCallback() {
            @Override
            public void uploadProgress(Progress progress) {
                if (mMediaListener != null && progress.totalSize > 0) {
                    mMediaListener.onMediaPublishProgress(progress.currentSize, progress.totalSize);
                }
            }

            @Override
            void onAnswer(Answer answer) {
                TXUGCPublishTypeDef.TXMediaPublishResult result = new TXUGCPublishTypeDef.TXMediaPublishResult();
                result.retCode = answer.retCode;
                result.descMsg = answer.descMsg;
                result.mediaId = answer.mediaId;
                result.mediaURL = answer.mediaURL;
                if (mMediaListener != null) {
                    mMediaListener.onMediaPublishComplete(result);
                }
            }
        });
        return 0;
    }

    private PostRequest<String> newRequest(String type, String signature) {
        // tag(this) gives every request of this instance the same tag, which OkGo can use to
        // cancel them together; type is video or media, matching the publish method.
        return OkGo.<String>post(AppConfig.getVodServer())
                .tag(this)
                .isMultipart(true)
                .params("type", type)
                .params("signature", signature)
                .params("custom_key", mCustomKey == null ? "" : mCustomKey);
    }

    /** 服务器的回答；retCode 缺少时算失败 */
    private static class Answer {
        /**
         * Integer rather than int, so a reply without retCode parses to null and can be rejected.
         */
        Integer retCode;
        String descMsg;
        String videoId;
        String videoURL;
        String coverURL;
        String mediaId;
        String mediaURL;
    }

    /** 读出回答的 JSON，成功失败都在主线程交给 onAnswer */
    private abstract static class AnswerCallback extends AbsCallback<String> {

        abstract void onAnswer(Answer answer);

        @Override
        public String convertResponse(okhttp3.Response response) throws Throwable {
            ResponseBody body = response.body();
            return body == null ? null : body.string();
        }

        @Override
        public void onSuccess(Response<String> response) {
            Answer answer = parse(response.body());
            // A body that is empty, not JSON, or lacks retCode becomes an ERR_UPLOAD_FAILED
            // answer.
            onAnswer(answer != null ? answer : failed("bad answer from vod server"));
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // 服务器出错时也可能回了带 retCode 的 JSON
            Answer answer = parse(response.body());
            // parse only returns answers with a non-null retCode, so unboxing works here. An error
            // reply that parses with retCode 0 is replaced too, so the error path never reports 0;
            // the message then carries the exception text or upload failed.
            if (answer == null || answer.retCode == 0) {
                Throwable e = response.getException();
                answer = failed(e == null ? "upload failed" : e.toString());
            }
            onAnswer(answer);
        }

        private static Answer parse(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                Answer answer = new Gson().fromJson(json, Answer.class);
                // Gson gives null for input such as the literal null; that case and a missing
                // retCode both count as unusable.
                return answer == null || answer.retCode == null ? null : answer;
            } catch (Exception e) {
                Log.d(TAG, "bad answer: " + e);
                return null;
            }
        }

        /**
         * Builds the answer used for transport errors and unreadable replies.
         */
        private static Answer failed(String msg) {
            Answer answer = new Answer();
            answer.retCode = ERR_UPLOAD_FAILED;
            answer.descMsg = msg;
            return answer;
        }
    }
}
