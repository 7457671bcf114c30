/*
 * Plain holder for a user's id and name; toString joins them as "id = X; name = Y".
 */
package com.obrirel.xss.ui.classroom.bean;

/**
 * 被回复的用户。
 */
public class User {
    public String id;
    public String name;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "id = " + id + "; name = " + name;
    }
}
