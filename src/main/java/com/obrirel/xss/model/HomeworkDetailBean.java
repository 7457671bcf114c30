/*
 * Serializable record of one homework item: ids, title and text, publisher fields, status and
 * count ints, long time fields and a list of ImageBean entries. It holds data only. Every getter
 * returns its field and every setter stores its argument unchecked, so nothing keeps related
 * fields consistent, such as catid and catname, or read_count and read_status. Fields that are
 * never set keep Java defaults: 0 for numbers and null for the strings and the image list.
 */
package com.obrirel.xss.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the image list, so that list and its ImageBean
 * elements must be serializable too, or writing fails with NotSerializableException.
 */
public class HomeworkDetailBean implements Serializable {


    /**
     * id : 12
     * catid : 1
     * title : 222
     * description :
     * content :
     * read_count : 0
     * create_time : 1504504338
     * update_time : 1504504595
     * status : 1
     * catname : 语文
     * pub_name : 超级管理员
     * pub_from : 1
     * pub_image :
     * image : []
     * read_status : 0
     * collect_status : 0
     * course_id : 1
     * is_feedback : 0
     * deadline : 1504504691
     * reminder_time : 1504904668
     * is_share : 1
     * pub_timer : 0
     * pub_id : 0
     * is_position : 1
     */

    private int id;
    /**
     * Field names are spelled as the snake_case keys in the sample above, so a renamed field no
     * longer matches its key.
     */
    private int catid;
    private String title;
    private String description;
    private String content;
    private int read_count;
    /**
     * create_time and update_time are long, like deadline, reminder_time and pub_timer; narrowing
     * any of them to int would shrink what its setter can hold.
     */
    private long create_time;
    private long update_time;
    private int status;
    private String catname;
    private String pub_name;
    /**
     * pub_from is a String, unlike the numeric fields around it, so its value is kept as text.
     */
    private String pub_from;
    private String pub_image;
    private int read_status;
    private int collect_status;
    private int course_id;
    private int is_feedback;
    private long deadline;
    private long reminder_time;
    private int is_share;
    private long pub_timer;
    private int pub_id;
    private int is_position;
    /**
     * These three counts do not appear in the sample above; when never set they stay 0, which
     * cannot be told apart from a real zero.
     */
    private int reply_count;
    private int un_reply_count;
    private int unread_count;

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public int getUn_reply_count() {
        return un_reply_count;
    }

    public void setUn_reply_count(int un_reply_count) {
        this.un_reply_count = un_reply_count;
    }


    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    /**
     * size : 114
     * width : 750
     * height : 1334
     * type : image/jpg
     */

    private List<ImageBean> image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRead_count() {
        return read_count;
    }

    /**
     * read_count is separate from read_status and unread_count; changing one does not update the
     * others.
     */
    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_position() {
        return is_position;
    }

    public void setIs_position(int is_position) {
        this.is_position = is_position;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getPub_name() {
        return pub_name;
    }

    public void setPub_name(String pub_name) {
        this.pub_name = pub_name;
    }

    public String getPub_from() {
        return pub_from;
    }

    public void setPub_from(String pub_from) {
        this.pub_from = pub_from;
    }

    public String getPub_image() {
        return pub_image;
    }

    public void setPub_image(String pub_image) {
        this.pub_image = pub_image;
    }

    /**
     * The sample shows image as an empty array, but this getter returns null until setImage has
     * run, so null and empty are different states.
     */
    public List<ImageBean> getImage() {
        return image;
    }

    public void setImage(List<ImageBean> image) {
        this.image = image;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public int getCollect_status() {
        return collect_status;
    }

    public void setCollect_status(int collect_status) {
        this.collect_status = collect_status;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getIs_feedback() {
        return is_feedback;
    }

    public void setIs_feedback(int is_feedback) {
        this.is_feedback = is_feedback;
    }

    public long getDeadline() {
        return deadline;
    }

    /**
     * No check ties deadline to create_time or reminder_time; any long is stored.
     */
    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getReminder_time() {
        return reminder_time;
    }

    public void setReminder_time(long reminder_time) {
        this.reminder_time = reminder_time;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public long getPub_timer() {
        return pub_timer;
    }

    /**
     * pub_timer is stored as given; no code here compares it with the other time fields.
     */
    public void setPub_timer(long pub_timer) {
        this.pub_timer = pub_timer;
    }

    public int getPub_id() {
        return pub_id;
    }

    public void setPub_id(int pub_id) {
        this.pub_id = pub_id;
    }

}
