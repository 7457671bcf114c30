/*
 * Pairs an is_more int with a list of HomeworkBean rows.
 */
package com.obrirel.xss.model;

import java.util.List;

public class HomeworkListBean {

    private int is_more;
    /**
     * The setter stores the given list without copying, so callers share it with the bean.
     */
    private List<HomeworkBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<HomeworkBean> getList() {
        return list;
    }

    public void setList(List<HomeworkBean> list) {
        this.list = list;
    }

}
