/*
 * Holds an is_clock_in int and two StatUserBean lists, clock_in_user and un_clock_in_user. The
 * lists are separate and unchecked, so nothing here stops a user from appearing in both. Each list
 * stays null until set.
 */
package com.obrirel.xss.model;

import java.util.List;

public class StatAllClockOnBean {
    private int is_clock_in;

    private List<StatUserBean> clock_in_user;
    private List<StatUserBean> un_clock_in_user;

    public int getIs_clock_in() {
        return is_clock_in;
    }

    public void setIs_clock_in(int is_clock_in) {
        this.is_clock_in = is_clock_in;
    }

    public List<StatUserBean> getClock_in_user() {
        return clock_in_user;
    }

    public void setClock_in_user(List<StatUserBean> clock_in_user) {
        this.clock_in_user = clock_in_user;
    }

    public List<StatUserBean> getUn_clock_in_user() {
        return un_clock_in_user;
    }

    public void setUn_clock_in_user(List<StatUserBean> un_clock_in_user) {
        this.un_clock_in_user = un_clock_in_user;
    }
}
