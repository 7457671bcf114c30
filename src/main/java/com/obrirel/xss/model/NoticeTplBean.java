/*
 * Holds a template's title, content and cover URL string; being Serializable, it can be written
 * whole through Java serialization.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

public class NoticeTplBean implements Serializable {

    private String title;
    private String content;
    /**
     * Kept as a raw string; no URL parsing or check is done.
     */
    private String cover_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

}
