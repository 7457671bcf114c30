/*
 * Holds one interest class sign-up: id, name, description, year, season, school and creator. It is
 * Serializable, so any field added must be serializable or transient.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

public class ClassSingUpBean implements Serializable {

    private int interest_class_id;
    private String interest_class_name;
    private String content;
    /**
     * year and season are kept as text; nothing here parses or checks them.
     */
    private String year;
    private String season;
    /**
     * school_id and creator_id read 0 when never set, so 0 cannot be told apart from a missing
     * value.
     */
    private int school_id;
    private int creator_id;

    public int getInterest_class_id() {
        return interest_class_id;
    }

    public void setInterest_class_id(int interest_class_id) {
        this.interest_class_id = interest_class_id;
    }

    public String getInterest_class_name() {
        return interest_class_name;
    }

    public void setInterest_class_name(String interest_class_name) {
        this.interest_class_name = interest_class_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }

}
