/*
 * Pairs an is_more int with a list of InfoBean rows.
 */
package com.obrirel.xss.model;

import java.util.List;

public class InfoListBean {

    private int is_more;
    /**
     * The setter stores the caller's list itself, so no copy is made.
     */
    private List<InfoBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<InfoBean> getList() {
        return list;
    }

    public void setList(List<InfoBean> list) {
        this.list = list;
    }

}
