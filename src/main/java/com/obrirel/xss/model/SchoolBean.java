/*
 * Holds a school's id and name.
 */
package com.obrirel.xss.model;

public class SchoolBean {

    /**
     * An int, 0 until set, so 0 and an unset id look the same.
     */
    private int id;
    private String school_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

}
