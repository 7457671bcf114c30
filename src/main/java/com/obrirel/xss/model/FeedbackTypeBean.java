/*
 * Wraps a list of feedback categories, each a FeedbackType holding an id and a title.
 */
package com.obrirel.xss.model;

import java.util.List;

/**
 * The feedback categories offered on the feedback screen.
 */
public class FeedbackTypeBean {

    /**
     * Kept by reference and null until set.
     */
    private List<FeedbackType> list;

    public List<FeedbackType> getList() {
        return list;
    }

    public void setList(List<FeedbackType> list) {
        this.list = list;
    }

    /**
     * Static, so a FeedbackType can be created on its own without a FeedbackTypeBean instance.
     */
    public static class FeedbackType {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
