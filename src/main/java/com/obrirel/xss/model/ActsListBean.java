/*
 * Wraps one page of ActsBean items with an int is_more flag; list is null until set, so check it
 * before use.
 */
package com.obrirel.xss.model;

import java.util.List;

public class ActsListBean {

    private int is_more;
    private List<ActsBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<ActsBean> getList() {
        return list;
    }

    public void setList(List<ActsBean> list) {
        this.list = list;
    }

}
