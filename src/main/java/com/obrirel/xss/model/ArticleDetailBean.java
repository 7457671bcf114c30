/*
 * Holds one article's detail: id, title, body text, its images, source, update time and collect
 * status, each with a plain getter and setter.
 */
package com.obrirel.xss.model;

import java.util.List;

public class ArticleDetailBean {

    private int id;
    private String title;
    private String content;
    /**
     * image is a list of ImageBean values rather than a single address, and it is null until set,
     * so guard before iterating.
     */
    private List<ImageBean> image;
    private String pub_from;
    private long update_time;
    /**
     * collect_status is the raw int value; it reads 0 when never set.
     */
    private int collect_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public List<ImageBean> getImage() {
        return image;
    }

    public void setImage(List<ImageBean> image) {
        this.image = image;
    }

    public String getPub_from() {
        return pub_from;
    }

    public void setPub_from(String pub_from) {
        this.pub_from = pub_from;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getCollect_status() {
        return collect_status;
    }

    public void setCollect_status(int collect_status) {
        this.collect_status = collect_status;
    }

}
