/*
 * Holds a publisher name, a publisher source and an update time as plain fields, each read and
 * written through its own getter and setter, with no checks.
 */
package com.obrirel.xss.model;

public class CollectBean {

    /**
     * A long, so it defaults to 0 until set.
     */
    private long update_time;
    private String pub_from;
    private String pub_name;

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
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

}
