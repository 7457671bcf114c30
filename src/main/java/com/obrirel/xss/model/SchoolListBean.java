/*
 * Wraps a list of SchoolBean rows, kept by reference, with no is_more field.
 */
package com.obrirel.xss.model;

import java.util.List;

public class SchoolListBean {

    private List<SchoolBean> list;

    public List<SchoolBean> getList() {
        return list;
    }

    public void setList(List<SchoolBean> list) {
        this.list = list;
    }

}
