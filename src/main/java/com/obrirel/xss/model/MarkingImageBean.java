package com.obrirel.xss.model;

import java.io.File;

/**
 * A locally annotated copy of a homework image. id is the server id of the image it replaces.
 */
public class MarkingImageBean {

    private int id;
    private File file;

    public MarkingImageBean(int id, File file) {
        this.id = id;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
