/*
 * Holds a record that ties a student, by stu_id and stu_name, to a class, a course and a teacher
 * by id, along with a remark, two star ratings and a creation time. Getters and setters pass
 * values through unchanged.
 */
package com.obrirel.xss.model;

public class RoomStuBean {

    /**
     * The record's own id, separate from stu_id, class_id, course_id and teacher_id.
     */
    private int id;
    private int class_id;
    private int stu_id;
    private String stu_name;
    private int course_id;
    private int teacher_id;
    private String remark;
    /**
     * star_on_course and star_on_study are plain ints with no bound, so any rating is kept as
     * given; both default to 0.
     */
    private int star_on_course;
    private int star_on_study;
    /**
     * A long that is 0 until set.
     */
    private long create_time;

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

    public int getStu_id() {
        return stu_id;
    }

    public void setStu_id(int stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStar_on_course() {
        return star_on_course;
    }

    public void setStar_on_course(int star_on_course) {
        this.star_on_course = star_on_course;
    }

    public int getStar_on_study() {
        return star_on_study;
    }

    public void setStar_on_study(int star_on_study) {
        this.star_on_study = star_on_study;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

}
