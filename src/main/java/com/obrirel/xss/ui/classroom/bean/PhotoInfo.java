/*
 * Holds an image URL with its width and height, both 0 until set.
 */
package com.obrirel.xss.ui.classroom.bean;

public class PhotoInfo {
    public String url;
    public int w;
    public int h;

    public PhotoInfo() {
    }

    public PhotoInfo(String url) {
        this.url = url;
    }
}
