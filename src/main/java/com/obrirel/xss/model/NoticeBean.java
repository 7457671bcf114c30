/*
 * Holds a notice's full content and a separate description, the publisher's id, name, source and
 * image, counts of readers and non-readers, and a read flag, all behind getters and setters that
 * store values as given. It is Serializable, so an instance can be passed whole through Java
 * serialization; no serialVersionUID is declared, so changing the field set changes the default
 * one.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

/**
 * A class or school notice. update_time is in epoch seconds.
 */
public class NoticeBean implements Serializable {

    private int id;
    private String title;
    /**
     * content and description are independent fields; setting one leaves the other unchanged.
     */
    private String content;
    private String description;
    private int pub_id;
    private String pub_name;
    private String pub_from;
    private String pub_image;
    private long update_time;
    /**
     * read_count and unread_count are not derived from each other; each holds whatever was last
     * set, 0 by default.
     */
    private int read_count;
    private int unread_count;
    /**
     * An int rather than a boolean, so values other than 0 and 1 are stored as given.
     */
    private int is_read;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPub_id() {
        return pub_id;
    }

    public void setPub_id(int pub_id) {
        this.pub_id = pub_id;
    }

    public String getPub_name() {
        return pub_name;
    }

    public void setPub_name(String pub_name) {
        this.pub_name = pub_name;
    }

    public String getPub_from() {
        return pub_from;
    }

    public void setPub_from(String pub_from) {
        this.pub_from = pub_from;
    }

    public String getPub_image() {
        return pub_image;
    }

    public void setPub_image(String pub_image) {
        this.pub_image = pub_image;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

}
