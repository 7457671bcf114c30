/*
 * Holds one classroom show post: its ids, text, images, vote state, comments and feed display
 * fields, all as plain Serializable state. Gson fills the snake_case fields by name, so a renamed
 * field would silently stay at its default. Since the class is Serializable, the element types of
 * image_list and comment_list must be serializable too when an instance is written.
 */
package com.obrirel.xss.model;

import com.obrirel.xss.ui.classroom.bean.CommentNewItem;
import java.io.Serializable;
import java.util.List;

public class ClassRoomShowBean implements Serializable {

    private int id;
    private int pub_id;
    private String title;
    private String content;
    private List<ImageBean> image_list;
    /**
     * is_up_vote is the raw int flag and reads 0 when absent.
     */
    private int is_up_vote;
    private List<CommentNewItem> comment_list;
    /**
     * Only copied from a refreshed copy of the same show; no caller reads its items, so they are
     * left untyped (Gson gives maps, which are Serializable).
     */
    private List<Object> up_vote_list;
    /**
     * Display fields of the feed row: publisher name and avatar, time in seconds, and the kind of
     * show (0 images, 1 video) with the video's play and cover addresses.
     */
    private String pub_name;
    private String pub_image;
    /**
     * Because the value is in seconds, convert it to milliseconds by multiplying by 1000, so 60
     * becomes 60000; the field is a long, so that product does not overflow.
     */
    private long update_time;
    /**
     * type is an int, not an enum, so values other than 0 and 1 are stored unchanged.
     */
    private int type;
    private String video_url;
    private String cover_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPub_id() {
        return pub_id;
    }

    public void setPub_id(int pub_id) {
        this.pub_id = pub_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getIs_up_vote() {
        return is_up_vote;
    }

    public void setIs_up_vote(int is_up_vote) {
        this.is_up_vote = is_up_vote;
    }

    public List<CommentNewItem> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentNewItem> comment_list) {
        this.comment_list = comment_list;
    }

    public List<Object> getUp_vote_list() {
        return up_vote_list;
    }

    /**
     * The setter keeps the list it is given, so later changes to that list show through this bean.
     */
    public void setUp_vote_list(List<Object> up_vote_list) {
        this.up_vote_list = up_vote_list;
    }

    public String getPub_name() {
        return pub_name;
    }

    public void setPub_name(String pub_name) {
        this.pub_name = pub_name;
    }

    public String getPub_image() {
        return pub_image;
    }

    public void setPub_image(String pub_image) {
        this.pub_image = pub_image;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

}
