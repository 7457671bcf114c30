package com.obrirel.xss.im.main.xmpp;

import android.util.Log;

import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.entities.Bookmark;
import com.obrirel.xss.im.main.entities.Contact;
import com.obrirel.xss.im.main.entities.Conversation;
import com.obrirel.xss.utils.AppConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.PresenceBuilder;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.bookmarks.BookmarkedConference;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.nick.packet.Nick;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The connection of one {@link Account} to its XMPP server, through Smack.
 * <p>
 * {@link #connect()} logs the account in on a thread of its own and reports each state through
 * {@link #changeStatus(Account.State)}. What the service asks to send waits until the account is
 * online (presences, roster items, nick, bookmarks, room joins, messages) and is sent then, in
 * the order asked. The code's placeholder domains ({@link #PLACEHOLDER_DOMAINS}) are dialled at
 * the host and port of the setting {@link AppConfig#getXmppServer()}.
 */
public class XmppConnection {

    private static final String TAG = XmppConnection.class.getSimpleName();

    /** Hostnames the code uses for its own server; the connection dials the setting instead. */
    public static final List<String> PLACEHOLDER_DOMAINS = Arrays.asList("xss.example", "im.example");

    /** Every device of the app logs in with this resource, so a second login replaces the first. */
    public static final String RESOURCE = "xss";

    /** Told about every state change of a connection. */
    public interface OnStatusChanged {
        void onStatusChanged(XmppConnection connection, Account.State status);
    }

    /** Told, on the connection's thread, of what the server sends. */
    public interface OnIncoming {
        void onMessage(XmppConnection connection, Jid from, String body);

        void onSubscriptionRequest(XmppConnection connection, Jid from, String nick);

        /** A roster item, as the server holds it after login or a roster push. */
        void onRosterItem(XmppConnection connection, Jid jid, String name, boolean to, boolean from, boolean asking);
    }

    private final Account account;
    private OnStatusChanged statusListener;
    private OnIncoming incomingListener;
    private int attempt = 0;
    private long lastConnectRequest = 0;

    /** Sessions started so far; a login that finds a newer session started gives up. */
    private int session = 0;
    private XMPPTCPConnection connection;
    /** The connection of a login under way, or null. */
    private XMPPTCPConnection connecting;
    /** One thread at a time, in order; it ends when idle. */
    private final ExecutorService worker = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
        Thread t = new Thread(r, "xmpp");
        t.setDaemon(true);
        return t;
    });

    /** Work waiting for the account to be online, in the order asked. */
    private final List<Runnable> pending = new ArrayList<>();
    private final Map<Jid, Conversation> pendingRoomJoins = new LinkedHashMap<>();

    public XmppConnection(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public synchronized void setOnStatusChangedListener(OnStatusChanged listener) {
        this.statusListener = listener;
    }

    public synchronized void setOnIncomingListener(OnIncoming listener) {
        this.incomingListener = listener;
    }

    /**
     * Logs the account in, on the connection's thread: {@link Account.State#CONNECTING}, then
     * {@link Account.State#ONLINE}, {@link Account.State#UNAUTHORIZED} or
     * {@link Account.State#OFFLINE}.
     */
    public void connect() {
        final int mySession;
        synchronized (this) {
            attempt++;
            lastConnectRequest = System.currentTimeMillis();
            mySession = ++session;
        }
        changeStatus(Account.State.CONNECTING);
        final String host;
        final int port;
        String hostname = account.getHostname();
        if (hostname == null || hostname.isEmpty()) {
            hostname = account.getJid().getDomain();
        }
        if (PLACEHOLDER_DOMAINS.contains(hostname)) {
            final String server = AppConfig.getXmppServer();
            final int colon = server.lastIndexOf(':');
            host = colon < 0 ? server : server.substring(0, colon);
            port = colon < 0 ? Account.DEFAULT_PORT : Integer.parseInt(server.substring(colon + 1));
        } else {
            host = hostname;
            port = account.getPort();
        }
        worker.execute(() -> login(mySession, host, port));
    }

    private void login(int mySession, String host, int port) {
        XMPPTCPConnection c = null;
        try {
            final Jid jid = account.getJid();
            final XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(jid.getDomain())
                    .setHost(host)
                    .setPort(port)
                    .setUsernameAndPassword(jid.getLocal(), account.getPassword())
                    .setResource(RESOURCE)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .build();
            c = new XMPPTCPConnection(config);
            ReconnectionManager.getInstanceFor(c).disableAutomaticReconnection();
            listen(c);
            synchronized (this) {
                if (mySession != session) {
                    return;
                }
                connecting = c;
            }
            c.connect().login();
            synchronized (this) {
                if (connecting == c) {
                    connecting = null;
                }
                if (mySession != session) {
                    c.disconnect();
                    return;
                }
                connection = c;
            }
            changeStatus(Account.State.ONLINE);
            sendPending();
        } catch (SASLErrorException e) {
            Log.d(TAG, account + ": " + e);
            close(c);
            if (isCurrent(mySession)) {
                changeStatus(Account.State.UNAUTHORIZED);
            }
        } catch (Exception e) {
            Log.d(TAG, account + ": " + e);
            close(c);
            if (isCurrent(mySession)) {
                changeStatus(Account.State.OFFLINE);
            }
        }
    }

    private synchronized boolean isCurrent(int mySession) {
        return mySession == session;
    }

    private static void close(XMPPTCPConnection c) {
        if (c != null && c.isConnected()) {
            c.disconnect();
        }
    }

    /** Joins the server's events of a new Smack connection to the listeners. */
    private void listen(final XMPPTCPConnection c) {
        c.addConnectionListener(new ConnectionListener() {
            @Override
            public void connectionClosedOnError(Exception e) {
                synchronized (XmppConnection.this) {
                    if (connection != c) {
                        return;
                    }
                    connection = null;
                }
                final boolean conflict = e instanceof XMPPException.StreamErrorException
                        && ((XMPPException.StreamErrorException) e).getStreamError().getCondition() == StreamError.Condition.conflict;
                changeStatus(conflict ? Account.State.SESSION_CONFLICT : Account.State.OFFLINE);
            }
        });
        ChatManager.getInstanceFor(c).addIncomingListener((from, message, chat) -> {
            final OnIncoming listener = incoming();
            if (listener != null && message.getBody() != null) {
                listener.onMessage(this, Jid.ofEscaped(from.toString()), message.getBody());
            }
        });
        final Roster roster = Roster.getInstanceFor(c);
        roster.addSubscribeListener((from, presence) -> {
            final OnIncoming listener = incoming();
            if (listener != null) {
                final Nick nick = (Nick) presence.getExtensionElement(Nick.ELEMENT_NAME, Nick.NAMESPACE);
                listener.onSubscriptionRequest(this, Jid.ofEscaped(from.asBareJid().toString()), nick == null ? null : nick.getName());
            }
            return null; // the service answers, through sendPresencePacket
        });
        roster.addRosterListener(new RosterListener() {
            @Override
            public void entriesAdded(Collection<org.jxmpp.jid.Jid> addresses) {
                entriesUpdated(addresses);
            }

            @Override
            public void entriesUpdated(Collection<org.jxmpp.jid.Jid> addresses) {
                final OnIncoming listener = incoming();
                for (org.jxmpp.jid.Jid address : addresses) {
                    final RosterEntry entry = roster.getEntry(address.asBareJid());
                    if (listener != null && entry != null) {
                        listener.onRosterItem(XmppConnection.this, Jid.ofEscaped(entry.getJid().toString()), entry.getName(),
                                entry.canSeeHisPresence(), entry.canSeeMyPresence(), entry.isSubscriptionPending());
                    }
                }
            }

            @Override
            public void entriesDeleted(Collection<org.jxmpp.jid.Jid> addresses) {
            }

            @Override
            public void presenceChanged(Presence presence) {
            }
        });
    }

    private synchronized OnIncoming incoming() {
        return incomingListener;
    }

    /**
     * Ends the session, if any. The account goes to {@link Account.State#DISABLED} if it is
     * disabled, else to {@link Account.State#OFFLINE}.
     *
     * @param force true to drop the session without a clean goodbye
     */
    public void disconnect(boolean force) {
        final XMPPTCPConnection c;
        final XMPPTCPConnection loggingIn;
        synchronized (this) {
            session++;
            c = connection;
            connection = null;
            loggingIn = connecting;
            connecting = null;
        }
        if (loggingIn != null) {
            loggingIn.instantShutdown();
        }
        if (c != null) {
            worker.execute(() -> {
                if (force) {
                    c.instantShutdown();
                } else {
                    c.disconnect();
                }
            });
        }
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
    }

    /**
     * Sets the account's state and tells the listener.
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

    /** What is sent over a live session. */
    private interface Work {
        void run(XMPPTCPConnection c) throws Exception;
    }

    /** Sends now if online, else once the account is online. */
    private void send(final String what, final Work work) {
        final Runnable task = () -> {
            final XMPPTCPConnection c;
            synchronized (XmppConnection.this) {
                c = connection;
            }
            if (c == null) {
                send(what, work);
                return;
            }
            try {
                work.run(c);
            } catch (Exception e) {
                Log.d(TAG, account + ": " + what + " failed: " + e);
            }
        };
        synchronized (this) {
            if (connection == null) {
                pending.add(task);
                return;
            }
        }
        worker.execute(task);
    }

    private void sendPending() {
        final List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** Sends a presence stanza. */
    public void sendPresencePacket(final PresencePacket packet) {
        send(packet.toString(), c -> {
            final PresenceBuilder presence = c.getStanzaFactory().buildPresenceStanza()
                    .ofType(Presence.Type.valueOf(packet.getType().name().toLowerCase()));
            if (packet.getTo() != null) {
                presence.to(JidCreate.from(packet.getTo().toEscapedString()));
            }
            if (packet.getStatus() != null) {
                presence.setStatus(packet.getStatus());
            }
            if (packet.getNick() != null) {
                presence.addExtension(new Nick(packet.getNick()));
            }
            c.sendStanza(presence.build());
        });
    }

    /** Adds or updates the contact's item in the server roster. */
    public void pushRosterItem(final Contact contact) {
        send("roster item " + contact, c -> {
            final BareJid jid = JidCreate.bareFrom(contact.getJid().toEscapedString());
            Roster.getInstanceFor(c).createItem(jid, contact.getDisplayName(), null);
        });
    }

    /** Publishes the user's nick, as the nickname of the account's vCard. */
    public void publishNick(final String nick) {
        send("nick", c -> {
            final VCardManager manager = VCardManager.getInstanceFor(c);
            VCard vCard;
            try {
                vCard = manager.loadVCard();
            } catch (XMPPException.XMPPErrorException e) {
                vCard = new VCard();
            }
            vCard.setNickName(nick);
            manager.saveVCard(vCard);
        });
    }

    /** Stores the account's bookmarks of group chat rooms on the server, replacing those there. */
    public void pushBookmarks() {
        send("bookmarks", c -> {
            final BookmarkManager manager = BookmarkManager.getBookmarkManager(c);
            for (BookmarkedConference conference : manager.getBookmarkedConferences()) {
                if (account.getBookmark(Jid.ofEscaped(conference.getJid().toString())) == null) {
                    manager.removeBookmarkedConference(conference.getJid());
                }
            }
            for (Bookmark bookmark : account.getBookmarks()) {
                final String nick = bookmark.getNick();
                manager.addBookmarkedConference(bookmark.getBookmarkName(),
                        JidCreate.entityBareFrom(bookmark.getJid().toEscapedString()), bookmark.autojoin(),
                        nick == null || nick.trim().isEmpty() ? null : Resourcepart.from(nick.trim()), null);
            }
        });
    }

    /** Joins the group chat room of the conversation, with its nick (else the display name). */
    public void joinRoom(final Conversation conversation) {
        final Jid room = conversation.getJid();
        synchronized (this) {
            pendingRoomJoins.put(room, conversation);
        }
        send("join " + room, c -> {
            synchronized (XmppConnection.this) {
                if (pendingRoomJoins.remove(room) == null) {
                    return;
                }
            }
            String nick = conversation.getMucOptions().getNick();
            if (nick == null || nick.trim().isEmpty()) {
                nick = account.getDisplayName() != null && !account.getDisplayName().trim().isEmpty()
                        ? account.getDisplayName() : account.getJid().getLocal();
            }
            final MultiUserChat muc = MultiUserChatManager.getInstanceFor(c)
                    .getMultiUserChat(JidCreate.entityBareFrom(room.toEscapedString()));
            final MultiUserChat.MucCreateConfigFormHandle created = muc.createOrJoin(Resourcepart.from(nick.trim()));
            if (created != null) {
                created.makeInstant();
            }
        });
    }

    /** Drops a queued join of the room, e.g. when its conversation is left. */
    public synchronized void cancelRoomJoin(Jid room) {
        pendingRoomJoins.remove(room.asBareJid());
    }

    /** Sends a chat message. */
    public void sendMessage(final Jid to, final String body) {
        send("message to " + to, c -> {
            final EntityBareJid jid = JidCreate.entityBareFrom(to.asBareJid().toEscapedString());
            ChatManager.getInstanceFor(c).chatWith(jid).send(body);
        });
    }
}
