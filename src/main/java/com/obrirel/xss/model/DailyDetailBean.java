/*
 * Carries a clock-in task's text, images, schedule and state as fields behind plain getters and
 * setters, none of which validate or convert values. It is Serializable, so an instance can be
 * written out with Java serialization, which also needs every object in its lists to be
 * serializable when written; ImageBean is. No serialVersionUID is declared, so the default one is
 * derived from the class shape and changes when fields are added or removed.
 */
package com.obrirel.xss.model;

import java.io.Serializable;
import java.util.List;

/**
 * A clock-in task with its schedule. time_start and time_end are epoch seconds.
 */
public class DailyDetailBean implements Serializable {

    private int id;
    private String title;
    private String content;
    /**
     * Kept by reference; the setter takes any value, so both null and an empty list can be stored.
     */
    private List<ImageBean> image;
    private long time_start;
    private long time_end;
    /**
     * clock_in_freq, clock_in_time and correct_clock_in are held as raw strings; no parsing or
     * format check happens here.
     */
    private String clock_in_freq;
    private String clock_in_time;
    private String correct_clock_in;
    /**
     * is_share and is_clock_in are ints rather than booleans, so any value, not only 0 or 1, is
     * stored as given; both default to 0.
     */
    private int is_share;
    private int is_clock_in;
    /**
     * Also stored by reference, so the getter hands back the very list passed to the setter.
     */
    private List<ClockOnDateBean> clock_in_date_list;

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

    public long getTime_start() {
        return time_start;
    }

    public void setTime_start(long time_start) {
        this.time_start = time_start;
    }

    public long getTime_end() {
        return time_end;
    }

    public void setTime_end(long time_end) {
        this.time_end = time_end;
    }

    public String getClock_in_freq() {
        return clock_in_freq;
    }

    public void setClock_in_freq(String clock_in_freq) {
        this.clock_in_freq = clock_in_freq;
    }

    public String getClock_in_time() {
        return clock_in_time;
    }

    public void setClock_in_time(String clock_in_time) {
        this.clock_in_time = clock_in_time;
    }

    public String getCorrect_clock_in() {
        return correct_clock_in;
    }

    public void setCorrect_clock_in(String correct_clock_in) {
        this.correct_clock_in = correct_clock_in;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public int getIs_clock_in() {
        return is_clock_in;
    }

    public void setIs_clock_in(int is_clock_in) {
        this.is_clock_in = is_clock_in;
    }

    public List<ClockOnDateBean> getClock_in_date_list() {
        return clock_in_date_list;
    }

    public void setClock_in_date_list(List<ClockOnDateBean> clock_in_date_list) {
        this.clock_in_date_list = clock_in_date_list;
    }

}
