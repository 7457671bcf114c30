/*
 * Holds one class daily entry with its publisher fields, a completion flag, today's status text
 * and today's clock-in counts. It is Serializable, so any field added must be serializable or
 * transient.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

public class ClassDailyBean implements Serializable {

    private int id;
    private String title;
    private String content;
    private int pub_id;
    private String pub_name;
    private String pub_from;
    private String pub_image;
    private long update_time;
    /**
     * is_complete is the raw int flag; it reads 0 when never set.
     */
    private int is_complete;
    /**
     * today_daily_status is kept as text and never parsed or checked here.
     */
    private String today_daily_status;
    /**
     * The clock-in and not-clocked-in counts are separate ints with no check between them; both
     * default to 0, so a row with 0 and 0 may also mean the values were never set.
     */
    private int today_clock_in_num;
    private int today_un_clock_in_num;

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

    public int getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(int is_complete) {
        this.is_complete = is_complete;
    }

    public String getToday_daily_status() {
        return today_daily_status;
    }

    public void setToday_daily_status(String today_daily_status) {
        this.today_daily_status = today_daily_status;
    }

    public int getToday_clock_in_num() {
        return today_clock_in_num;
    }

    public void setToday_clock_in_num(int today_clock_in_num) {
        this.today_clock_in_num = today_clock_in_num;
    }

    public int getToday_un_clock_in_num() {
        return today_un_clock_in_num;
    }

    public void setToday_un_clock_in_num(int today_un_clock_in_num) {
        this.today_un_clock_in_num = today_un_clock_in_num;
    }

}
