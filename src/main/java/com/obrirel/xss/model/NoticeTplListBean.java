/*
 * Pairs an is_more int with a list of NoticeTplBean rows.
 */
package com.obrirel.xss.model;

import java.util.List;

public class NoticeTplListBean {

    private int is_more;
    /**
     * The setter keeps the given list itself, so callers share it.
     */
    private List<NoticeTplBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<NoticeTplBean> getList() {
        return list;
    }

    public void setList(List<NoticeTplBean> list) {
        this.list = list;
    }

}
