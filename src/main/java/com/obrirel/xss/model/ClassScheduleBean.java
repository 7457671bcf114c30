/*
 * Holds a single schedule image address and nothing else.
 */
package com.obrirel.xss.model;

public class ClassScheduleBean {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
