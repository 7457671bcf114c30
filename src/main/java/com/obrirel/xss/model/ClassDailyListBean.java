/*
 * Wraps one page of ClassDailyBean items with an int is_more flag; list is null until set, so
 * check before use.
 */
package com.obrirel.xss.model;

import java.util.List;

public class ClassDailyListBean {

    private int is_more;
    private List<ClassDailyBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<ClassDailyBean> getList() {
        return list;
    }

    public void setList(List<ClassDailyBean> list) {
        this.list = list;
    }

}
