package com.obrirel.xss.im.main.entities;

import com.obrirel.xss.im.main.xmpp.Jid;

/**
 * A person in an account's roster, or looked up for it.
 * <p>
 * The subscription state is kept as option bits, see the {@code OPTION_*} constants.
 */
public class Contact {

    /** We receive the contact's presence. */
    public static final int OPTION_TO = 0;
    /** The contact receives our presence. */
    public static final int OPTION_FROM = 1;
    /** We have asked for the contact's presence and wait for an answer. */
    public static final int OPTION_ASKING = 2;
    /** The contact has asked for our presence and the app has not answered yet. */
    public static final int OPTION_PENDING_SUBSCRIPTION_REQUEST = 3;
    /** The contact is on the roster. */
    public static final int OPTION_IN_ROSTER = 4;
    /** A future subscription request of the contact is granted without asking. */
    public static final int OPTION_PREEMPTIVE_GRANT = 5;

    private final Account account;
    private final Jid jid;
    private String serverName;
    private String presenceName;
    private String nickName;
    private int options = 0;

    /**
     * @param account the account whose roster holds the contact
     * @param jid     the contact's address; only its bare form is kept
     */
    public Contact(Account account, Jid jid) {
        this.account = account;
        this.jid = jid.asBareJid();
    }

    public Account getAccount() {
        return account;
    }

    public Jid getJid() {
        return jid;
    }

    /**
     * @return the name stored with the roster item on the server
     */
    public synchronized String getServerName() {
        return serverName;
    }

    public synchronized void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * @return the name the contact announces for itself
     */
    public synchronized String getPresenceName() {
        return presenceName;
    }

    public synchronized void setPresenceName(String presenceName) {
        this.presenceName = presenceName;
    }

    /**
     * @return the name the contact publishes as its nick
     */
    public synchronized String getNickName() {
        return nickName;
    }

    public synchronized void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @return the first name that is set: server name, nick, presence name, else the local part
     * or the whole address
     */
    public synchronized String getDisplayName() {
        if (serverName != null && !serverName.trim().isEmpty()) {
            return serverName.trim();
        }
        if (nickName != null && !nickName.trim().isEmpty()) {
            return nickName.trim();
        }
        if (presenceName != null && !presenceName.trim().isEmpty()) {
            return presenceName.trim();
        }
        return jid.getLocal() != null ? jid.getLocal() : jid.toString();
    }

    public synchronized boolean getOption(int option) {
        return (options & (1 << option)) != 0;
    }

    public synchronized void setOption(int option, boolean value) {
        if (value) {
            options |= 1 << option;
        } else {
            options &= ~(1 << option);
        }
    }

    /**
     * @return true if this is the account's own address
     */
    public boolean isSelf() {
        final Jid own = account == null ? null : account.getJid();
        return own != null && own.asBareJid().equals(jid);
    }

    /**
     * @return true if the contact is on the roster
     */
    public boolean showInRoster() {
        return getOption(OPTION_IN_ROSTER);
    }

    @Override
    public String toString() {
        return "Contact{" + jid.toEscapedString() + "}";
    }
}
