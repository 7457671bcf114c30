/*
 * Holds one reply to a clock-in task: the author's id, name and image, a creation time, the text,
 * image and audio lists, and the clock-in date as a string. It is Serializable, which works for
 * the lists only if their elements are serializable when written; ImageBean is.
 */
package com.obrirel.xss.model;

import java.io.Serializable;
import java.util.List;

public class StuReplyDailyBean implements Serializable {

    private int id;
    private int user_id;
    private String username;
    private String user_image;
    /**
     * A long creation time, while clock_in_date is a string; nothing here links the two.
     */
    private long create_time;
    private String content;
    private List<ImageBean> image_list;
    /**
     * Stored by reference and null until set, as is image_list.
     */
    private List<AudioBean> audio_list;
    private String clock_in_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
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

    public List<AudioBean> getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(List<AudioBean> audio_list) {
        this.audio_list = audio_list;
    }

    public String getClock_in_date() {
        return clock_in_date;
    }

    public void setClock_in_date(String clock_in_date) {
        this.clock_in_date = clock_in_date;
    }

}
