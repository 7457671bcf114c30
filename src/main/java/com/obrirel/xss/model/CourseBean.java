/*
 * Holds a course id and a course name; being Serializable, it can be written whole through Java
 * object serialization.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

public class CourseBean implements Serializable {

    /**
     * An int that is 0 until set.
     */
    private int id;
    private String course_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

}
