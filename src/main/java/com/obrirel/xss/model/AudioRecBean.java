/*
 * Pairs a recording's file path with a selection flag; the path is stored as given and never
 * checked against the file system.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

/**
 * A local recording returned by the recorder screen.
 */
public class AudioRecBean implements Serializable {

    private String filePath;
    /**
     * selected starts false and changes only through setSelected.
     */
    private boolean selected;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
