/*
 * Describes one courseware item for a class: id, title, cover image, publisher and update time,
 * stored as plain fields.
 */
package com.obrirel.xss.model;

/**
 * Not Serializable, unlike ClassBean, so it cannot be written with Java serialization as it
 * stands.
 */
public class ClassCoursewareBean {

    private int id;
    private String title;
    private String image;
    /**
     * pub_id is numeric while pub_name and pub_from are free text; nothing ties them together.
     */
    private int pub_id;
    private String pub_name;
    private String pub_from;
    private long update_time;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

}
