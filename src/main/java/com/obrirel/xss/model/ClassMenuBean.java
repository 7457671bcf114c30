/*
 * Describes one menu tile by a title, an image address or an int image resource, and a selection
 * flag.
 */
package com.obrirel.xss.model;

/**
 * A client-side menu entry; never parsed from the server.
 */
public class ClassMenuBean {

    private String title;
    private String imgUrl;
    /**
     * The class does not choose between imRes and imgUrl; imRes is 0 and imgUrl null until set.
     */
    private int imRes;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImRes() {
        return imRes;
    }

    public void setImRes(int imRes) {
        this.imRes = imRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
