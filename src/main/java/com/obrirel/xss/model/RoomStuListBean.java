/*
 * Pairs an is_more int with a list of RoomStuBean rows.
 */
package com.obrirel.xss.model;

import java.util.List;

public class RoomStuListBean {

    private int is_more;
    /**
     * Kept by reference, so the getter returns the list the setter received.
     */
    private List<RoomStuBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<RoomStuBean> getList() {
        return list;
    }

    public void setList(List<RoomStuBean> list) {
        this.list = list;
    }

}
