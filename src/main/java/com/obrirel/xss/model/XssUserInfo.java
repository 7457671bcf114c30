/*
 * Holds the signed-in user's id, name, image, sex, type and phone behind plain getters and
 * setters.
 */
package com.obrirel.xss.model;

/**
 * The signed-in user. user_type is 1 for a teacher and 2 for a parent; sex is 0 or 1.
 */
public class XssUserInfo {

    private int id;
    private String username;
    private String image;
    /**
     * sex and user_type are ints that the setters do not restrict to the documented codes; both
     * default to 0, which for user_type matches neither 1 nor 2.
     */
    private int sex;
    private int user_type;
    /**
     * A string, so leading zeros and plus signs are kept as given.
     */
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
