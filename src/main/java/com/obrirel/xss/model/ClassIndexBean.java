/*
 * Holds two ClassBean lists, create_class and join_class. Each stays null until its setter runs,
 * and each getter returns the stored list itself, not a copy.
 */
package com.obrirel.xss.model;

import java.util.List;

/**
 * 班级详情的参数
 */
public class ClassIndexBean {


    private List<ClassBean> create_class;
    private List<ClassBean> join_class;

    public List<ClassBean> getCreate_class() {
        return create_class;
    }

    public void setCreate_class(List<ClassBean> create_class) {
        this.create_class = create_class;
    }

    public List<ClassBean> getJoin_class() {
        return join_class;
    }

    public void setJoin_class(List<ClassBean> join_class) {
        this.join_class = join_class;
    }
}
