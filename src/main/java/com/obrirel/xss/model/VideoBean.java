package com.obrirel.xss.model;

/**
 * The outcome of a video upload to the VOD service. It is only turned into JSON with Gson and sent
 * as the video_info parameter, so the field names are the JSON keys.
 */
public class VideoBean {

    private int id;
    private int retCode;
    private String descMsg;
    private String videoId;
    private String videoURL;
    private String coverURL;

    public VideoBean(int id, int retCode, String descMsg, String videoId, String videoURL, String coverURL) {
        this.id = id;
        this.retCode = retCode;
        this.descMsg = descMsg;
        this.videoId = videoId;
        this.videoURL = videoURL;
        this.coverURL = coverURL;
    }

    public int getId() {
        return id;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getDescMsg() {
        return descMsg;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getCoverURL() {
        return coverURL;
    }
}
