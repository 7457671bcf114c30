/*
 * Holds a student's name and icon string.
 */
package com.obrirel.xss.model;

public class StatUserBean {

    private String stu_name;
    /**
     * A raw string, null until set, with no format check.
     */
    private String stu_icon;

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public String getStu_icon() {
        return stu_icon;
    }

    public void setStu_icon(String stu_icon) {
        this.stu_icon = stu_icon;
    }

}
