package com.obrirel.xss.im.main.entities;

/**
 * One chat message of a {@link Conversation}, received or sent.
 */
public class Message {

    private final boolean outgoing;
    private final String body;
    private final long time;

    public Message(boolean outgoing, String body) {
        this.outgoing = outgoing;
        this.body = body;
        this.time = System.currentTimeMillis();
    }

    /**
     * @return true for a message the user sent
     */
    public boolean isOutgoing() {
        return outgoing;
    }

    public String getBody() {
        return body;
    }

    public long getTime() {
        return time;
    }
}
