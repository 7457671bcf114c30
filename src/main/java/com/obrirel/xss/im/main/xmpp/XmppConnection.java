package com.obrirel.xss.im.main.xmpp;

import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.entities.Contact;
import com.obrirel.xss.im.main.entities.Conversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The connection of one {@link Account} to its XMPP server.
 * <p>
 * There is no network layer yet: {@link #connect()} only records that the account wants to be
 * online (state {@link Account.State#CONNECTING}), and everything the service asks to send is
 * kept in the pending lists below until a network layer takes it over. Such a layer reads the
 * account's address, password (or {@link Account#getPrivateKeyAlias()}), hostname and port, logs
 * in, reports each state change through {@link #changeStatus(Account.State)} and, once online,
 * sends and clears the pending presences, roster items, nick, bookmarks and room joins.
 */
public class XmppConnection {

    /** Told about every state change of a connection. */
    public interface OnStatusChanged {
        void onStatusChanged(XmppConnection connection, Account.State status);
    }

    private final Account account;
    private OnStatusChanged statusListener;
    private int attempt = 0;
    private long lastConnectRequest = 0;

    private final List<PresencePacket> pendingPresences = new ArrayList<>();
    private final Map<Jid, Contact> pendingRosterItems = new LinkedHashMap<>();
    private final Set<Jid> pendingRoomJoins = new LinkedHashSet<>();
    private String pendingNick;
    private boolean bookmarkPushPending = false;

    public XmppConnection(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public synchronized void setOnStatusChangedListener(OnStatusChanged listener) {
        this.statusListener = listener;
    }

    /**
     * Asks for the account to be online. Without a network layer the account stays in
     * {@link Account.State#CONNECTING}.
     */
    public void connect() {
        synchronized (this) {
            attempt++;
            lastConnectRequest = System.currentTimeMillis();
        }
        changeStatus(Account.State.CONNECTING);
    }

    /**
     * Ends the session, if any. The account goes to {@link Account.State#DISABLED} if it is
     * disabled, else to {@link Account.State#OFFLINE}.
     *
     * @param force true to drop the session without a clean goodbye
     */
    public void disconnect(boolean force) {
        changeStatus(account.isEnabled() ? Account.State.OFFLINE : Account.State.DISABLED);
    }

    /**
     * Forgets the session state (connection attempts and presences queued for the session) so
     * that the next {@link #connect()} starts afresh. Pending roster items, nick, bookmarks and
     * room joins describe the account rather than the session, and are kept.
     */
    public synchronized void resetEverything() {
        attempt = 0;
        lastConnectRequest = 0;
        pendingPresences.clear();
    }

    /**
     * Sets the account's state and tells the listener. For the network layer.
     */
    public void changeStatus(Account.State status) {
        final OnStatusChanged listener;
        synchronized (this) {
            if (account.getStatus() == status) {
                return;
            }
            account.setStatus(status);
            listener = statusListener;
        }
        if (listener != null) {
            listener.onStatusChanged(this, status);
        }
    }

    public boolean isOnline() {
        return account.getStatus() == Account.State.ONLINE;
    }

    /**
     * @return how many times {@link #connect()} was called since the last reset
     */
    public synchronized int getAttempt() {
        return attempt;
    }

    /**
     * @return the time of the last {@link #connect()}, in ms since the epoch, or 0
     */
    public synchronized long getLastConnectRequest() {
        return lastConnectRequest;
    }

    /** Queues a presence stanza. */
    public synchronized void sendPresencePacket(PresencePacket packet) {
        pendingPresences.add(packet);
    }

    /** Queues an add or update of the contact's item in the server roster. */
    public synchronized void pushRosterItem(Contact contact) {
        pendingRosterItems.put(contact.getJid(), contact);
    }

    /** Queues publishing the user's nick. */
    public synchronized void publishNick(String nick) {
        pendingNick = nick;
    }

    /** Queues storing the account's bookmarks on the server. */
    public synchronized void pushBookmarks() {
        bookmarkPushPending = true;
    }

    /** Queues joining the group chat room of the conversation. */
    public synchronized void joinRoom(Conversation conversation) {
        pendingRoomJoins.add(conversation.getJid());
    }

    /** Drops a queued join of the room, e.g. when its conversation is left. */
    public synchronized void cancelRoomJoin(Jid room) {
        pendingRoomJoins.remove(room.asBareJid());
    }

    public synchronized List<PresencePacket> getPendingPresences() {
        return new ArrayList<>(pendingPresences);
    }

    public synchronized List<Contact> getPendingRosterItems() {
        return new ArrayList<>(pendingRosterItems.values());
    }

    public synchronized List<Jid> getPendingRoomJoins() {
        return new ArrayList<>(pendingRoomJoins);
    }

    /**
     * @return the nick waiting to be published, or null
     */
    public synchronized String getPendingNick() {
        return pendingNick;
    }

    public synchronized boolean isBookmarkPushPending() {
        return bookmarkPushPending;
    }

    /**
     * Clears the pending work after the network layer has sent it.
     */
    public synchronized void clearPending() {
        pendingPresences.clear();
        pendingRosterItems.clear();
        pendingRoomJoins.clear();
        pendingNick = null;
        bookmarkPushPending = false;
    }
}
