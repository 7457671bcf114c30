package com.obrirel.xss.model;

import java.io.Serializable;

/**
 * An audio clip. id is above 0 for audio on the server and 0 for a local recording.
 */
public class AudioBean implements Serializable {

    private int id;
    private String audio;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

}
