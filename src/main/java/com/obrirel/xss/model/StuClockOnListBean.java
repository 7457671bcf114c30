/*
 * Pairs an is_more int with a list of StuReplyDailyBean replies.
 */
package com.obrirel.xss.model;

import java.util.List;

public class StuClockOnListBean {

    private int is_more;
    /**
     * Kept by reference, so edits to the passed list show through the getter.
     */
    private List<StuReplyDailyBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<StuReplyDailyBean> getList() {
        return list;
    }

    public void setList(List<StuReplyDailyBean> list) {
        this.list = list;
    }

}
