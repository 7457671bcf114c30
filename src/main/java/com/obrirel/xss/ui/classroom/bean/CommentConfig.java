/*
 * Records where a comment is being entered: circle and comment positions, public or reply, and the
 * user being answered.
 */
package com.obrirel.xss.ui.classroom.bean;

public class CommentConfig {

    public Type commentType;
    public int circlePosition;
    public int commentPosition;
    public User replyUser;

    public enum Type {
        PUBLIC("public"),
        REPLY("reply");
        private String value;

        Type(String value) {
            this.value = value;
        }
    }

    @Override
    public String toString() {
        // A null replyUser prints as empty text instead of throwing.
        String replayUserStr = replyUser != null ? replyUser.toString() : "";

        return "circlePosition = " + circlePosition + "; commentPosition = " + commentPosition + "; commentType ＝ " + commentType + "; replyUser = " + replayUserStr;
    }
}
