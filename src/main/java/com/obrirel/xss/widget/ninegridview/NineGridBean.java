/*
 * Read-only value for one grid image: an image id and the path or URL used to load it,
 * serializable so that a list of these can be passed as an intent extra.
 */
package com.obrirel.xss.widget.ninegridview;

import java.io.Serializable;

/**
 * 九宫格中的一张图片：本地路径或网络地址，id 为服务器图片 id（本地新选的图片为 0）
 */
public class NineGridBean implements Serializable {
    private int id;
    private String originUrl;

    public NineGridBean(String originUrl) {
        this(0, originUrl);
    }

    public NineGridBean(int id, String originUrl) {
        this.id = id;
        this.originUrl = originUrl;
    }

    public int getId() {
        return id;
    }

    public String getOriginUrl() {
        return originUrl;
    }
}
