/*
 * Wraps one page of ClassCoursewareBean items with an int is_more flag; list is null until set, so
 * callers check it first.
 */
package com.obrirel.xss.model;

import java.util.List;

public class ClassCoursewareListBean {

    private int is_more;
    private List<ClassCoursewareBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<ClassCoursewareBean> getList() {
        return list;
    }

    public void setList(List<ClassCoursewareBean> list) {
        this.list = list;
    }

}
