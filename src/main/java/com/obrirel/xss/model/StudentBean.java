/*
 * Serializable student record that holds two sets of fields. One set matches the sample keys: id,
 * name, icon and seat sort. The other covers class data: class_id, org_class, seat number, sex,
 * phone and relation. Two local boolean flags, isBgColor and isBlank, start false and are not
 * among the sample keys. Each constructor fills only its own subset and leaves the rest at 0, null
 * or false.
 */
package com.obrirel.xss.model;

import java.io.Serializable;

public class StudentBean implements Serializable{

    /*
    "id": 5,
    "stu_name": "B",
    "stu_icon": "http://storage.aliyuncs.com/bucket-name/object-key",
    "stu_seat_sort": 2
     */
    private int id;
    private String stu_name;
    private String stu_icon;
    /**
     * stu_seat_sort and stu_seat_num are separate ints; the four-argument constructor fills only
     * the first and the seven-argument one only the second.
     */
    private int stu_seat_sort;
    private int stu_seat_num;
    private String stu_sex;
    private String stu_phone;
    private long create_time;
    private long update_time;
    /**
     * isBgColor() reads this flag and setBgColor(boolean) writes it, so the setter drops the is
     * prefix; isBlank follows the same pattern.
     */
    private boolean isBgColor = false;
    private boolean isBlank = false;
    private String org_class;//		所属班级
    private int class_id;//	班级id
    private int stu_relation;//与老师关系  1、普通老师  2、班主任  3、负责人


    public StudentBean(){

    }

    /**
     * Leaves id, stu_icon, stu_seat_sort, both times and the two flags unset, so getId returns 0
     * for an instance built here until setId runs.
     */
    public StudentBean(int class_id, String org_class, int stu_seat_num, String stu_name, String stu_sex, String stu_phone, int stu_relation) {
        this.class_id = class_id;
        this.org_class = org_class;
        this.stu_seat_num = stu_seat_num;
        this.stu_name = stu_name;
        this.stu_sex = stu_sex;
        this.stu_phone = stu_phone;
        this.stu_relation = stu_relation;
    }

    /**
     * Leaves class_id, org_class, stu_seat_num, sex, phone and stu_relation unset, so stu_relation
     * reads 0, not one of the 1 to 3 values noted on that field.
     */
    public StudentBean(int id, String stu_name, String stu_icon, int stu_seat_sort) {
        this.id = id;
        this.stu_name = stu_name;
        this.stu_icon = stu_icon;
        this.stu_seat_sort = stu_seat_sort;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public String getStu_icon() {
        return stu_icon;
    }

    public void setStu_icon(String stu_icon) {
        this.stu_icon = stu_icon;
    }

    public int getStu_seat_sort() {
        return stu_seat_sort;
    }

    public void setStu_seat_sort(int stu_seat_sort) {
        this.stu_seat_sort = stu_seat_sort;
    }

    public int getStu_seat_num() {
        return stu_seat_num;
    }

    public void setStu_seat_num(int stu_seat_num) {
        this.stu_seat_num = stu_seat_num;
    }

    public String getStu_sex() {
        return stu_sex;
    }

    public void setStu_sex(String stu_sex) {
        this.stu_sex = stu_sex;
    }

    public String getStu_phone() {
        return stu_phone;
    }

    public void setStu_phone(String stu_phone) {
        this.stu_phone = stu_phone;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public boolean isBgColor() {
        return isBgColor;
    }

    public void setBgColor(boolean bgColor) {
        isBgColor = bgColor;
    }

    public boolean isBlank() {
        return isBlank;
    }

    public void setBlank(boolean blank) {
        isBlank = blank;
    }

    public String getOrg_class() {
        return org_class;
    }

    public void setOrg_class(String org_class) {
        this.org_class = org_class;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getStu_relation() {
        return stu_relation;
    }

    public void setStu_relation(int stu_relation) {
        this.stu_relation = stu_relation;
    }
}
