/*
 * Holds a correction's homework id, text and image list; it is Serializable, and so is ImageBean,
 * so an instance with images can be serialized whole.
 */
package com.obrirel.xss.model;

import java.io.Serializable;
import java.util.List;

public class StuCorrectBean implements Serializable {

    private int homework_id;
    private String content;
    /**
     * Stored by reference and null until set.
     */
    private List<ImageBean> image_list;

    public int getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(int homework_id) {
        this.homework_id = homework_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageBean> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<ImageBean> image_list) {
        this.image_list = image_list;
    }

}
