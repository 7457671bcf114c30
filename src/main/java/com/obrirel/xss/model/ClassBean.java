/*
 * Bundles a class's identity, its creator, the viewing user's role and chat ids, and the linked
 * child into one Serializable value with plain accessors. Because it is Serializable, the type of
 * student_info must be serializable too, or writing an instance throws NotSerializableException.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

/**
 * One class as the current user sees it: one entry per (class, child) membership.
 * user_type is the user's role in this class (1 teacher, 2 parent); student_info is the parent's child.
 */
public class ClassBean implements Serializable {

    /**
     * class_id alone does not single out an entry, since one class appears once per child; a
     * lookup that needs one entry must also compare student_info.
     */
    private int class_id;
    private String class_name;
    private String image;
    private int school_id;
    private int course_id;
    private int creator_id;
    private String creator_name;
    private int user_id;
    private int user_type;
    private String nickname;
    private int interest_class;
    /**
     * group_id and user_im_id are strings, unlike the numeric ids, so compare them with equals,
     * not ==.
     */
    private String group_id;
    private String user_im_id;
    /**
     * student_info is null until set, so read it with a null check.
     */
    private StudentBean student_info;
    /**
     * Client-side flag for list selection; not sent by the server.
     */
    private boolean selected;

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getInterest_class() {
        return interest_class;
    }

    public void setInterest_class(int interest_class) {
        this.interest_class = interest_class;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getUser_im_id() {
        return user_im_id;
    }

    public void setUser_im_id(String user_im_id) {
        this.user_im_id = user_im_id;
    }

    public StudentBean getStudent_info() {
        return student_info;
    }

    public void setStudent_info(StudentBean student_info) {
        this.student_info = student_info;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection is stored per instance, so two entries for the same class with different children
     * are selected independently.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
