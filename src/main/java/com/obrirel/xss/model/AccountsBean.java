/*
 * Holds one account record as plain fields with a getter and setter each; no method checks or
 * converts a value. It is Serializable, so any field added later must itself be serializable or
 * marked transient, or writing an instance fails at run time.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

public class AccountsBean implements Serializable {

    /**
     * Numeric fields default to 0 and text fields to null until set, so a key missing from parsed
     * data reads back as 0 or null rather than raising an error.
     */
    private int id;
    private String nickname;
    private String icon;
    private int sex;
    /**
     * The id and name pairs for school and interest class are set separately, so nothing keeps an
     * id matched to its name.
     */
    private int school_id;
    private String school_name;
    /**
     * user_type is kept as the raw int; this class gives its values no meaning.
     */
    private int user_type;
    private int interest_class_id;
    private String interest_class_name;
    private String stu_org_class;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getInterest_class_id() {
        return interest_class_id;
    }

    public void setInterest_class_id(int interest_class_id) {
        this.interest_class_id = interest_class_id;
    }

    public String getInterest_class_name() {
        return interest_class_name;
    }

    public void setInterest_class_name(String interest_class_name) {
        this.interest_class_name = interest_class_name;
    }

    public String getStu_org_class() {
        return stu_org_class;
    }

    public void setStu_org_class(String stu_org_class) {
        this.stu_org_class = stu_org_class;
    }

}
