package com.obrirel.xss.im.main.entities;

/**
 * Group chat state of a {@link Conversation}: the room's name and subject and the nick the user
 * joins with.
 */
public class MucOptions {

    private final Conversation conversation;
    private String name;
    private String subject;
    private String nick;

    public MucOptions(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * @return the name the room is configured with, or null while it is not known
     */
    public synchronized String getName() {
        return name;
    }

    public synchronized void setName(String name) {
        this.name = name;
    }

    public synchronized String getSubject() {
        return subject;
    }

    public synchronized void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @return the nick set for the room, or null
     */
    public synchronized String getNick() {
        return nick;
    }

    public synchronized void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * @return the nick to join with: the room's own nick, else the account's display name, else
     * the local part of the account's address
     */
    public String getActualNick() {
        final String own = getNick();
        if (own != null && !own.trim().isEmpty()) {
            return own.trim();
        }
        final Account account = conversation.getAccount();
        final String displayName = account.getDisplayName();
        if (displayName != null && !displayName.trim().isEmpty()) {
            return displayName.trim();
        }
        return account.getJid() == null ? null : account.getJid().getLocal();
    }
}
