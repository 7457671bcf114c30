package com.obrirel.xss.im.main.xmpp;

/**
 * A presence stanza the app wants to send: its type, its addressee and an optional nick and
 * status text.
 * <p>
 * The service applies the effect of subscription presences on the local roster at once; the
 * packet itself is handed to the account's {@link XmppConnection}.
 */
public class PresencePacket {

    public enum Type {
        /** Plain availability, also used to join a group chat. */
        AVAILABLE,
        UNAVAILABLE,
        /** Asks the addressee to share their presence with us. */
        SUBSCRIBE,
        /** Grants the addressee a subscription to our presence. */
        SUBSCRIBED,
        /** Cancels our subscription to the addressee's presence. */
        UNSUBSCRIBE,
        /** Refuses or revokes the addressee's subscription to our presence. */
        UNSUBSCRIBED
    }

    private final Type type;
    private final Jid to;
    private String nick;
    private String status;

    /**
     * @param type the kind of presence
     * @param to   the addressee, or null for a broadcast to the server
     */
    public PresencePacket(Type type, Jid to) {
        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }
        this.type = type;
        this.to = to;
    }

    public Type getType() {
        return type;
    }

    public Jid getTo() {
        return to;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return true for the four types that change a presence subscription
     */
    public boolean isSubscriptionType() {
        return type == Type.SUBSCRIBE || type == Type.SUBSCRIBED
                || type == Type.UNSUBSCRIBE || type == Type.UNSUBSCRIBED;
    }

    @Override
    public String toString() {
        return "presence " + type + (to == null ? "" : " to " + to.toEscapedString());
    }
}
