/*
 * Serializable holder of the four int settings that ISettingCallback.onGetSettingSuccess delivers.
 * Each is an int rather than a boolean, so the setters keep any value given. A new instance starts
 * with all four at 0.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

public class SettingBean implements Serializable {

    private int new_msg;
    private int is_voice;
    private int is_vibrate;
    private int is_push;

    public int getNew_msg() {
        return new_msg;
    }

    public void setNew_msg(int new_msg) {
        this.new_msg = new_msg;
    }

    public int getIs_voice() {
        return is_voice;
    }

    public void setIs_voice(int is_voice) {
        this.is_voice = is_voice;
    }

    public int getIs_vibrate() {
        return is_vibrate;
    }

    public void setIs_vibrate(int is_vibrate) {
        this.is_vibrate = is_vibrate;
    }

    public int getIs_push() {
        return is_push;
    }

    public void setIs_push(int is_push) {
        this.is_push = is_push;
    }
}
