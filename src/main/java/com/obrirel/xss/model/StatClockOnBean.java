/*
 * Pairs an is_more int with a list of StatUserBean rows.
 */
package com.obrirel.xss.model;

import java.util.List;

public class StatClockOnBean {

    private int is_more;
    /**
     * Stored by reference, without copying the given list.
     */
    private List<StatUserBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<StatUserBean> getList() {
        return list;
    }

    public void setList(List<StatUserBean> list) {
        this.list = list;
    }

}
