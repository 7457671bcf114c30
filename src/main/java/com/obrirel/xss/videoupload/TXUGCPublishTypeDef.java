/*
 * Plain data holders and callback interfaces for two kinds of upload: video with an optional
 * cover, and other media files such as images. A caller fills a param object, gets progress as
 * uploaded and total byte counts, and finally gets a result object whose retCode tells success
 * from failure.
 */
package com.obrirel.xss.videoupload;

/**
 * 视频/媒体上传的参数、结果和回调。
 */
public class TXUGCPublishTypeDef {

    /** 视频上传回调，都在主线程 */
    public interface ITXVideoPublishListener {
        /**
         * Both counts are in bytes, so the fraction done is uploadBytes divided by totalBytes.
         */
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }

    /** 媒体（图片、文件）上传回调，都在主线程 */
    public interface ITXMediaPublishListener {
        void onMediaPublishProgress(long uploadBytes, long totalBytes);

        void onMediaPublishComplete(TXMediaPublishResult result);
    }

    public static class TXPublishParam {
        /** 上传签名 */
        public String signature;
        /** 视频文件路径 */
        public String videoPath;
        /** 封面图片路径，可为空 */
        public String coverPath;
    }

    public static class TXMediaPublishParam {
        /** 上传签名 */
        public String signature;
        /** 文件名（标题） */
        public String fileName;
        /** 媒体文件路径 */
        public String mediaPath;
    }

    /** retCode 为 0 表示成功 */
    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    /** retCode 为 0 表示成功 */
    public static class TXMediaPublishResult {
        public int retCode;
        public String descMsg;
        public String mediaId;
        public String mediaURL;
    }
}
