/*
 * Holds one submitted question and its creation time.
 */
package com.obrirel.xss.model;

public class MyFeedbackBean {

    private String question;
    /**
     * A long that is 0 until set.
     */
    private long create_time;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

}
