/*
 * Wraps one page of ClassRoomShowBean items with an int is_more flag; list is null until set, so
 * check it first.
 */
package com.obrirel.xss.model;

import java.util.List;

public class ClassRoomShowListBean {

    private int is_more;
    private List<ClassRoomShowBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<ClassRoomShowBean> getList() {
        return list;
    }

    public void setList(List<ClassRoomShowBean> list) {
        this.list = list;
    }

}
