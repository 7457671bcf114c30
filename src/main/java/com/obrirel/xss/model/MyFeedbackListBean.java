/*
 * Pairs an is_more int with a list of MyFeedbackBean rows.
 */
package com.obrirel.xss.model;

import java.util.List;

public class MyFeedbackListBean {

    private int is_more;
    /**
     * Kept by reference; the getter returns the same list the setter was given.
     */
    private List<MyFeedbackBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<MyFeedbackBean> getList() {
        return list;
    }

    public void setList(List<MyFeedbackBean> list) {
        this.list = list;
    }

}
