package com.obrirel.xss.model;

import java.io.Serializable;

/**
 * A server image: id is above 0, image is a relative path or an absolute URL.
 */
public class ImageBean implements Serializable {

    private int id;
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
