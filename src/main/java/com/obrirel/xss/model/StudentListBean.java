/*
 * Wraps a list of StudentBean rows, kept by reference, with no is_more field.
 */
package com.obrirel.xss.model;

import java.util.List;

public class StudentListBean {

    private List<StudentBean> list;

    public List<StudentBean> getList() {
        return list;
    }

    public void setList(List<StudentBean> list) {
        this.list = list;
    }

}
