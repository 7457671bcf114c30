/*
 * Holds one student's reply to a homework: the class and homework it belongs to, the author by
 * stu_id and user_id with the author's name and image beside them, its text, images and time, a
 * comment, a top flag, a grade and a StuCorrectBean. Getters and setters pass values through
 * unchanged. Being Serializable, it can be written out whole, including its image list and
 * correction, since ImageBean and StuCorrectBean are both Serializable.
 */
package com.obrirel.xss.model;

import java.io.Serializable;
import java.util.List;

/**
 * One student's homework reply. id is the reply id.
 */
public class HomeworkStuBean implements Serializable {

    private int id;
    private int class_id;
    private int homework_id;
    private int stu_id;
    private int user_id;
    private String username;
    private String user_image;
    private String content;
    /**
     * Stored by reference without a copy; null until set.
     */
    private List<ImageBean> image_list;
    private long update_time;
    /**
     * is_comment and is_top are int flags with no range check, so any value is kept; the comment
     * text is held apart from is_comment, and nothing ties the two together.
     */
    private int is_comment;
    private String comment;
    private int is_top;
    /**
     * Kept as text; no format is enforced.
     */
    private String grade;
    /**
     * Null until set; StuCorrectBean has a homework_id of its own, which nothing here keeps equal
     * to this bean's homework_id.
     */
    private StuCorrectBean correct;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(int homework_id) {
        this.homework_id = homework_id;
    }

    public int getStu_id() {
        return stu_id;
    }

    public void setStu_id(int stu_id) {
        this.stu_id = stu_id;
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

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public StuCorrectBean getCorrect() {
        return correct;
    }

    public void setCorrect(StuCorrectBean correct) {
        this.correct = correct;
    }

}
