/*
 * Pairs an is_more int with a list of NoticeBean rows.
 */
package com.obrirel.xss.model;

import java.util.List;

public class NoticeListBean {

    private int is_more;
    /**
     * Stored by reference, without copying the given list.
     */
    private List<NoticeBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<NoticeBean> getList() {
        return list;
    }

    public void setList(List<NoticeBean> list) {
        this.list = list;
    }

}
