package com.obrirel.xss.model;

/**
 * The outcome of a media (image) upload to the VOD service. It is only turned into JSON with Gson
 * and sent as media_info or image_info[i], so the field names are the JSON keys.
 */
public class MediaBean {

    private int id;
    private int retCode;
    private String descMsg;
    private String mediaId;
    private String mediaURL;

    public MediaBean(int id, int retCode, String descMsg, String mediaId, String mediaURL) {
        this.id = id;
        this.retCode = retCode;
        this.descMsg = descMsg;
        this.mediaId = mediaId;
        this.mediaURL = mediaURL;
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

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaURL() {
        return mediaURL;
    }
}
