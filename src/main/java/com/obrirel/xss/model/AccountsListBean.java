/*
 * Wraps one page of AccountsBean entries with an int is_more flag; list stays null until set, so
 * callers must check it before iterating.
 */
package com.obrirel.xss.model;

import java.util.List;

public class AccountsListBean {

    private int is_more;
    private List<AccountsBean> list;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public List<AccountsBean> getList() {
        return list;
    }

    public void setList(List<AccountsBean> list) {
        this.list = list;
    }

}
