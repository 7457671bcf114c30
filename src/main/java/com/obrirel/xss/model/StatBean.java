/*
 * Two independent int counters, read and unread. Nothing here sums them or keeps either
 * non-negative, and both start at 0.
 */
package com.obrirel.xss.model;

public class StatBean {
    /**
     * read_count : 1
     * unread_count : 1
     */

    private int read_count;
    private int unread_count;

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

}
