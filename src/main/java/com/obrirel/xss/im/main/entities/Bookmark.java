package com.obrirel.xss.im.main.entities;

import com.obrirel.xss.im.main.xmpp.Jid;

import java.util.HashMap;
import java.util.Map;

/**
 * A saved group chat room of an account: its address, name, nick to join with and whether to
 * join it automatically.
 */
public class Bookmark {

    private static final String ATTRIBUTE_NAME = "name";

    private final Account account;
    private final Jid jid;
    private String bookmarkName;
    private String nick;
    private boolean autojoin = false;
    private final Map<String, String> attributes = new HashMap<>();
    private Conversation conversation;

    /**
     * @param account the account the bookmark belongs to
     * @param jid     the room address; only its bare form is kept
     * @param name    the name shown for the room, may be null
     */
    public Bookmark(Account account, Jid jid, String name) {
        this.account = account;
        this.jid = jid.asBareJid();
        this.bookmarkName = name;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * @return the bare room address
     */
    public Jid getJid() {
        return jid;
    }

    public synchronized String getBookmarkName() {
        return bookmarkName;
    }

    public synchronized void setBookmarkName(String bookmarkName) {
        this.bookmarkName = bookmarkName;
    }

    /**
     * Sets a further attribute of the bookmark. The attribute "name" is the bookmark name.
     */
    public synchronized void setAttribute(String key, String value) {
        if (ATTRIBUTE_NAME.equals(key)) {
            bookmarkName = value;
        } else if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    public synchronized String getAttribute(String key) {
        if (ATTRIBUTE_NAME.equals(key)) {
            return bookmarkName;
        }
        return attributes.get(key);
    }

    public synchronized boolean autojoin() {
        return autojoin;
    }

    public synchronized void setAutojoin(boolean autojoin) {
        this.autojoin = autojoin;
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
     * @return the conversation of the room while one is open, or null
     */
    public synchronized Conversation getConversation() {
        return conversation;
    }

    public synchronized void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * The address to join the room with: the room address with the nick as resource. Without a
     * nick of its own, the account's display name is used, then the local part of the account's
     * address.
     *
     * @return the address, or null if no valid one can be made
     */
    public Jid getFullJid() {
        String resource = getNick();
        if (resource == null || resource.trim().isEmpty()) {
            resource = account == null ? null : account.getDisplayName();
        }
        if ((resource == null || resource.trim().isEmpty()) && account != null && account.getJid() != null) {
            resource = account.getJid().getLocal();
        }
        if (resource == null || resource.trim().isEmpty()) {
            return null;
        }
        try {
            return jid.withResource(resource.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Bookmark{" + jid.toEscapedString() + "}";
    }
}
