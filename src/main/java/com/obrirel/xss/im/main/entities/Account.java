package com.obrirel.xss.im.main.entities;

import com.obrirel.xss.im.main.xmpp.Jid;
import com.obrirel.xss.im.main.xmpp.XmppConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One XMPP account of the user: its address, credentials, server, options, roster and bookmarks.
 * <p>
 * Options are kept as bits of an int. Only {@link #OPTION_DISABLED} (bit 1) has a meaning to the
 * service: a disabled account is disconnected, an enabled one is connected. The app also sets
 * bits 0, 2, 3 and 4 on its accounts; they are stored as given and read by nothing yet.
 */
public class Account {

    /** Bit set while the account is disabled. */
    public static final int OPTION_DISABLED = 1;

    public static final int DEFAULT_PORT = 5222;

    /** Connection state of the account, as last reported by its {@link XmppConnection}. */
    public enum State {
        /** The account is disabled and not connected. */
        DISABLED,
        /** Enabled but not connected. */
        OFFLINE,
        /** Enabled and waiting for, or in the middle of, a connection. */
        CONNECTING,
        /** Connected and logged in. */
        ONLINE,
        /** The server refused the credentials. */
        UNAUTHORIZED,
        /** The server closed the session because the account logged in elsewhere. */
        SESSION_CONFLICT
    }

    private final String uuid;
    private Jid jid;
    private String password;
    private String displayName;
    private String avatar;
    private String hostname;
    private int port = DEFAULT_PORT;
    private int options = 0;
    private String privateKeyAlias;
    private State status = State.OFFLINE;
    private XmppConnection xmppConnection;
    private final Roster roster;
    private final Map<Jid, Bookmark> bookmarks = new LinkedHashMap<>();

    /**
     * @param jid         the account's address; only its bare form is kept
     * @param password    the password, may be null for certificate login
     * @param displayName the user's name as shown to others
     * @param avatar      the URL of the user's picture
     * @param hostname    the server to connect to, or null to use the domain of the address
     */
    public Account(Jid jid, String password, String displayName, String avatar, String hostname) {
        this.uuid = UUID.randomUUID().toString();
        this.jid = jid == null ? null : jid.asBareJid();
        this.password = password;
        this.displayName = displayName;
        this.avatar = avatar;
        this.hostname = hostname;
        this.roster = new Roster(this);
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * @return the bare address of the account
     */
    public synchronized Jid getJid() {
        return jid;
    }

    /**
     * Sets the address; only its bare form is kept.
     */
    public synchronized void setJid(Jid jid) {
        this.jid = jid == null ? null : jid.asBareJid();
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized void setPassword(String password) {
        this.password = password;
    }

    public synchronized String getDisplayName() {
        return displayName;
    }

    public synchronized void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the URL of the user's picture
     */
    public synchronized String getAvatar() {
        return avatar;
    }

    public synchronized void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @return the server to connect to, or null (or empty) to use the domain of the address
     */
    public synchronized String getHostname() {
        return hostname;
    }

    public synchronized void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public synchronized int getPort() {
        return port;
    }

    public synchronized void setPort(int port) {
        this.port = port;
    }

    /**
     * @return the KeyChain alias of the client certificate to log in with, or null
     */
    public synchronized String getPrivateKeyAlias() {
        return privateKeyAlias;
    }

    public synchronized void setPrivateKeyAlias(String privateKeyAlias) {
        this.privateKeyAlias = privateKeyAlias;
    }

    /**
     * Sets or clears one option bit.
     *
     * @param option the bit number, 0 to 31
     */
    public synchronized void setOption(int option, boolean value) {
        checkOption(option);
        if (value) {
            options |= 1 << option;
        } else {
            options &= ~(1 << option);
        }
    }

    public synchronized boolean isOptionSet(int option) {
        checkOption(option);
        return (options & (1 << option)) != 0;
    }

    private static void checkOption(int option) {
        if (option < 0 || option > 31) {
            throw new IllegalArgumentException("option out of range: " + option);
        }
    }

    public boolean isEnabled() {
        return !isOptionSet(OPTION_DISABLED);
    }

    public synchronized State getStatus() {
        return status;
    }

    public synchronized void setStatus(State status) {
        this.status = status;
    }

    /**
     * @return the connection of this account, or null while the account is not known to the
     * service
     */
    public synchronized XmppConnection getXmppConnection() {
        return xmppConnection;
    }

    public synchronized void setXmppConnection(XmppConnection xmppConnection) {
        this.xmppConnection = xmppConnection;
    }

    public Roster getRoster() {
        return roster;
    }

    /**
     * @param jid the room address; its resource is ignored
     * @return the bookmark of that room, or null if there is none
     */
    public Bookmark getBookmark(Jid jid) {
        if (jid == null) {
            return null;
        }
        synchronized (bookmarks) {
            return bookmarks.get(jid.asBareJid());
        }
    }

    public List<Bookmark> getBookmarks() {
        synchronized (bookmarks) {
            return new ArrayList<>(bookmarks.values());
        }
    }

    /**
     * Stores a bookmark, replacing any earlier one for the same room.
     */
    public void putBookmark(Bookmark bookmark) {
        synchronized (bookmarks) {
            bookmarks.put(bookmark.getJid(), bookmark);
        }
    }

    /**
     * @return true if the bookmark of that room was stored
     */
    public boolean removeBookmark(Bookmark bookmark) {
        synchronized (bookmarks) {
            return bookmarks.remove(bookmark.getJid()) != null;
        }
    }

    @Override
    public String toString() {
        final Jid address = getJid();
        return "Account{" + (address == null ? "no jid" : address.toEscapedString()) + ", " + getStatus() + "}";
    }
}
