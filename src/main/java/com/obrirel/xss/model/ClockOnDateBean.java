/*
 * Serializable pair of a date kept as raw text, never parsed or checked here, and an int count
 * that starts at 0.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

public class ClockOnDateBean implements Serializable{

    private String clock_in_date;
    private int clock_in_count;

    public String getClock_in_date() {
        return clock_in_date;
    }

    public void setClock_in_date(String clock_in_date) {
        this.clock_in_date = clock_in_date;
    }

    public int getClock_in_count() {
        return clock_in_count;
    }

    public void setClock_in_count(int clock_in_count) {
        this.clock_in_count = clock_in_count;
    }
}
