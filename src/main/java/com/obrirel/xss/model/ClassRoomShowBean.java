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
    private int is_up_vote;
    private List<CommentNewItem> comment_list;
    /**
     * Only copied from a refreshed copy of the same show; no caller reads its items, so they are
     * left untyped (Gson gives maps, which are Serializable).
     */
    private List<Object> up_vote_list;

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

    public void setUp_vote_list(List<Object> up_vote_list) {
        this.up_vote_list = up_vote_list;
    }

}
