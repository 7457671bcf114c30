package com.obrirel.xss.im.main.entities;

import com.obrirel.xss.im.main.xmpp.Jid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A chat of an account, either with one contact or in a group chat room.
 */
public class Conversation {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    public static final int STATUS_AVAILABLE = 0;
    public static final int STATUS_ARCHIVED = 1;

    private final String uuid;
    private final Account account;
    private final Jid jid;
    private int mode;
    private int status = STATUS_AVAILABLE;
    private int unreadCount = 0;
    private final long created;
    private final MucOptions mucOptions;
    private final List<Message> messages = new ArrayList<>();

    /**
     * @param account the account the chat belongs to
     * @param jid     the contact or room address; only its bare form is kept
     * @param mode    {@link #MODE_SINGLE} or {@link #MODE_MULTI}
     */
    public Conversation(Account account, Jid jid, int mode) {
        this.uuid = UUID.randomUUID().toString();
        this.account = account;
        this.jid = jid.asBareJid();
        this.mode = mode;
        this.created = System.currentTimeMillis();
        this.mucOptions = new MucOptions(this);
    }

    public String getUuid() {
        return uuid;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * @return the bare address of the contact or room
     */
    public Jid getJid() {
        return jid;
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized void setMode(int mode) {
        this.mode = mode;
    }

    public synchronized int getStatus() {
        return status;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    /**
     * @return the group chat state; meaningful for {@link #MODE_MULTI} only
     */
    public MucOptions getMucOptions() {
        return mucOptions;
    }

    /**
     * @return the number of received messages not read yet
     */
    public synchronized int unreadCount() {
        return unreadCount;
    }

    public synchronized void incrementUnreadCount() {
        unreadCount++;
    }

    public synchronized void markRead() {
        unreadCount = 0;
    }

    public synchronized void addMessage(Message message) {
        messages.add(message);
    }

    /**
     * @return the messages, oldest first
     */
    public synchronized List<Message> getMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * @return the newest message, or null
     */
    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * @return the room name or subject for a group chat, the contact's name otherwise
     */
    public String getName() {
        if (getMode() == MODE_MULTI) {
            final String name = mucOptions.getName();
            if (name != null && !name.trim().isEmpty()) {
                return name.trim();
            }
            final Bookmark bookmark = account.getBookmark(jid);
            if (bookmark != null && bookmark.getBookmarkName() != null && !bookmark.getBookmarkName().trim().isEmpty()) {
                return bookmark.getBookmarkName().trim();
            }
            final String subject = mucOptions.getSubject();
            if (subject != null && !subject.trim().isEmpty()) {
                return subject.trim();
            }
            return jid.getLocal() != null ? jid.getLocal() : jid.toString();
        }
        return account.getRoster().getContact(jid).getDisplayName();
    }

    @Override
    public String toString() {
        return "Conversation{" + jid.toEscapedString() + ", unread=" + unreadCount() + "}";
    }
}
