/*
 * Holds one question page whose rows are themselves SysQuestionBean instances.
 */
package com.obrirel.xss.model;

import java.util.List;

/**
 * Serves both as the page wrapper (is_more, list) and as a row (title, desc, date).
 */
public class SysQuestionBean {

    private int is_more;
    /**
     * Rows nested here carry their own list and is_more fields, which stay null and 0 unless set.
     */
    private List<SysQuestionBean> list;
    private String title;
    private String desc;
    /**
     * A string, so no date parsing happens here.
     */
    private String date;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<SysQuestionBean> getList() {
        return list;
    }

    public void setList(List<SysQuestionBean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
