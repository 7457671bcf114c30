/*
 * Pairs an is_more int with a list of CollectBean rows.
 */
package com.obrirel.xss.model;

import java.util.List;

public class CollectListBean {

    private int is_more;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through the getter.
     */
    private List<CollectBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<CollectBean> getList() {
        return list;
    }

    public void setList(List<CollectBean> list) {
        this.list = list;
    }

}
