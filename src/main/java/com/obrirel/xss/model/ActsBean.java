/*
 * Carries one activity item's title, text, image and publisher fields as plain values with no
 * checks or conversion.
 */
package com.obrirel.xss.model;

/**
 * Unlike AccountsBean it is not Serializable, so Java serialization rejects an instance as it
 * stands.
 */
public class ActsBean {

    private String title;
    private String description;
    private String image;
    private String pub_from;
    private String pub_name;
    /**
     * update_time is a long, so values beyond int range are kept whole; it is 0 until set.
     */
    private long update_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPub_from() {
        return pub_from;
    }

    public void setPub_from(String pub_from) {
        this.pub_from = pub_from;
    }

    public String getPub_name() {
        return pub_name;
    }

    public void setPub_name(String pub_name) {
        this.pub_name = pub_name;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

}
