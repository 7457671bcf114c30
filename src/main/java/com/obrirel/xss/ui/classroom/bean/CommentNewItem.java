/*
 * Carries one comment as a flat Serializable bean: the article it belongs to, the author as both a
 * user and a student, the addressee likewise, the text, two timestamps and a status code. Every
 * field has a plain getter and setter with no checks or conversion, so any rule on these values
 * lives in the code that fills or reads them. The whole object, display strings included, is
 * serialized together.
 */
package com.obrirel.xss.ui.classroom.bean;

import java.io.Serializable;

/**
 * 留言项实体类
 *
 */
public class CommentNewItem implements Serializable {

    /**
     * Int ids default to 0 when never set, so an unset id and an id of 0 look the same here.
     */
    private int id;

    private int article_id;

    private int pub_user_id;

    private int pub_stu_id;

    /**
     * Like the pub_ group, the to_ group pairs a user id with a student id; nothing here checks
     * that either one is filled.
     */
    private int to_user_id;

    private int to_stu_id;

    private String content;

    /**
     * Both timestamps are kept as raw Strings; nothing in this class parses or orders them.
     */
    private String update_time;

    private String create_time;

    /**
     * The status code is stored as given and its values are not interpreted in this class.
     */
    private int status;

    /**
     * The names, icons and images are display copies kept beside the ids; setting an id does not
     * update them, and unset ones stay null.
     */
    private String pub_stu_name;

    private String pub_stu_icon;

    private String pub_user_image;

    private String pub_user_nickname;

    private String to_user_image;

    private String to_user_nickname;

    private String to_stu_name;

    private String to_stu_icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public int getPub_user_id() {
        return pub_user_id;
    }

    public void setPub_user_id(int pub_user_id) {
        this.pub_user_id = pub_user_id;
    }

    public int getPub_stu_id() {
        return pub_stu_id;
    }

    public void setPub_stu_id(int pub_stu_id) {
        this.pub_stu_id = pub_stu_id;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public int getTo_stu_id() {
        return to_stu_id;
    }

    public void setTo_stu_id(int to_stu_id) {
        this.to_stu_id = to_stu_id;
    }

    public String getContent() {
        return content;
    }

    /**
     * The content is stored exactly as passed, null or empty included.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPub_stu_name() {
        return pub_stu_name;
    }

    public void setPub_stu_name(String pub_stu_name) {
        this.pub_stu_name = pub_stu_name;
    }

    public String getPub_stu_icon() {
        return pub_stu_icon;
    }

    public void setPub_stu_icon(String pub_stu_icon) {
        this.pub_stu_icon = pub_stu_icon;
    }

    public String getPub_user_image() {
        return pub_user_image;
    }

    public void setPub_user_image(String pub_user_image) {
        this.pub_user_image = pub_user_image;
    }

    public String getPub_user_nickname() {
        return pub_user_nickname;
    }

    public void setPub_user_nickname(String pub_user_nickname) {
        this.pub_user_nickname = pub_user_nickname;
    }

    public String getTo_user_image() {
        return to_user_image;
    }

    public void setTo_user_image(String to_user_image) {
        this.to_user_image = to_user_image;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public void setTo_user_nickname(String to_user_nickname) {
        this.to_user_nickname = to_user_nickname;
    }

    public String getTo_stu_name() {
        return to_stu_name;
    }

    public void setTo_stu_name(String to_stu_name) {
        this.to_stu_name = to_stu_name;
    }

    public String getTo_stu_icon() {
        return to_stu_icon;
    }

    public void setTo_stu_icon(String to_stu_icon) {
        this.to_stu_icon = to_stu_icon;
    }
}
