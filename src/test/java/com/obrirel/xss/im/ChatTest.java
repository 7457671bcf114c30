/*
 * Runs chat scenarios under Robolectric against a local XMPP server from Prosody.start(), with
 * Smack connections from other() acting as the other person. newClass and parentIn set the creator
 * and parent addresses through the app's screens. Most tests then wait with online() for the app's
 * account and check results through pings, rosters, vCards and the app's views. idleUntil is the
 * shared wait: it advances the main looper's clock while real time passes for network threads, and
 * every Smack connection is disconnected after each test.
 */
package com.obrirel.xss.im;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.Prosody;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.entities.Contact;
import com.obrirel.xss.im.main.services.XmppConnectionService;
import com.obrirel.xss.im.main.ui.ConversationActivity;
import com.obrirel.xss.im.main.ui.ConversationsActivity;
import com.obrirel.xss.im.main.xmpp.Jid;
import com.obrirel.xss.im.main.xmpp.XmppConnection;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.ui.RootActivity;
import com.obrirel.xss.ui.classes.MainClassActivity;
import com.obrirel.xss.ui.login.LoginActivity;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.PreferenceUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat against the test prosody: the class account's login, the creator as contact, the messages
 * tab with its unread badge, switching child, and the account thrown offline. The other person is
 * a Smack connection. Each class is made through the screens: a new teacher creates it, a new
 * parent joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Holds every connection opened by other(), so tearDown can disconnect them even when a test
     * fails midway.
     */
    private final List<XMPPTCPConnection> others = new ArrayList<>();
    /** The chat addresses (on xss.example, as NaviActivity logs in) of the class creator and of the parent. */
    private String creator;
    private String parent;

    @Before
    public void setUp() {
        Screens.fresh();
    }

    @After
    public void tearDown() {
        others.forEach(XMPPTCPConnection::disconnect);
    }

    /** A class that a new teacher, 王老师, creates through the screens before logging out; sets creator. */
    private ClassBean newClass() {
        ClassBean c = Classes.classOfNewTeacher("王老师");
        creator = c.getUser_im_id() + "@xss.example";
        return c;
    }

    /** A new parent joins the class for 李明 and logs in again: NaviActivity logs the class account in. Sets parent. */
    private NaviActivity parentIn(ClassBean c) {
        String phone = Classes.newPhone();
        // The parent's address comes from the membership that joinAsParent returns. The later code
        // login with the same phone yields the NaviActivity that the tests drive.
        parent = Classes.joinAsParent(Screens.loginByCode(phone), c.getClass_id(), "李明").getUser_im_id() + "@xss.example";
        Classes.logout();
        return Screens.loginByCode(phone);
    }

    @Test
    public void loginPutsTheClassAccountOnline() throws Exception {
        parentIn(newClass());
        Account account = online(parent);
        // The creator's own Smack login must be able to ping the app's resource on the parent
        // account, so the app must hold a live session there.
        assertTrue(answers(other(creator, null), parent));
        assertEquals(parent, PreferenceUtils.getString("XMPP-JID", ""));
        // Only the class account may stay enabled; every other account held by the service must be
        // disabled.
        for (Account other : Driver.service().getAccounts()) {
            assertTrue(other == account || !other.isEnabled());
        }
    }

    @Test
    public void theCreatorBecomesAContactWhoseSideGrantsIt() throws Exception {
        ClassBean c = newClass();
        // The creator's side accepts all subscription requests before the parent joins, so the
        // app's request is granted with no action from that side.
        Roster.getInstanceFor(other(creator, null)).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        parentIn(c);
        Account account = online(parent);
        Contact contact = account.getRoster().getContact(Jid.ofEscaped(creator));
        // OPTION_TO shows that the app now receives the creator's presence. The display name comes
        // from the teacher name given when the class was created.
        idleUntil(() -> contact.showInRoster() && contact.getOption(Contact.OPTION_TO));
        assertEquals("王老师", contact.getDisplayName());
    }

    @Test
    public void aMessageRaisesTheBadgeAndIsReadAndAnsweredInTheMessagesTab() throws Exception {
        NaviActivity navi = parentIn(newClass());
        XMPPTCPConnection teacher = other(creator, null);
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The listener is added before the app's account comes online, so the reply sent at the
        // end is captured in received.
        ChatManager.getInstanceFor(teacher).addIncomingListener((from, message, chat) -> received.add(message.getBody()));
        online(parent);
        ChatManager.getInstanceFor(teacher).chatWith(JidCreate.entityBareFrom(parent)).send("收到请回复");
        TextView badge = navi.findViewById(R.id.msg_total_unread);
        // The unread badge appears showing 1 after the first message and counts up to 2 with the
        // second.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));
        ChatManager.getInstanceFor(teacher).chatWith(JidCreate.entityBareFrom(parent)).send("明天带尺子");
        idleUntil(() -> "2".contentEquals(badge.getText()));

        Screens.click(navi.findViewById(R.id.rl_to_msg));
        Activity list = Driver.follow(navi, ConversationsActivity.class, 0);
        // There must be exactly one conversation, from the teacher, showing the last message and
        // an unread count of 2.
        idleUntil(() -> ((ListView) list.findViewById(R.id.conversation_list)).getChildCount() == 1);
        Screens.find(list, "王老师");
        Screens.find(list, "明天带尺子");
        Screens.find(list, "2");

        ListView conversations = list.findViewById(R.id.conversation_list);
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Activity chat = Driver.follow(list, ConversationActivity.class, 0);
        // Opening the conversation marks both messages read, so the service's unread count drops
        // to 0 and the badge on the navigation screen hides.
        idleUntil(() -> Driver.service().unreadCount() == 0);
        Screens.waitFor(chat, "收到请回复");
        Screens.waitFor(chat, "明天带尺子");
        idleUntil(() -> badge.getVisibility() == View.GONE);

        ((EditText) chat.findViewById(R.id.message_input)).setText("好的");
        Screens.click(chat.findViewById(R.id.message_send));
        // The reply typed in the app must reach the teacher's Smack listener within 10 seconds.
        assertEquals("好的", received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void switchingChildMovesToThatMembershipsAccountAlone() throws Exception {
        ClassBean a = newClass();
        // Only class A's creator accepts subscriptions. The next newClass overwrites creator, so
        // from here on creator means B's creator.
        Roster.getInstanceFor(other(creator, null)).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        ClassBean b = newClass();
        // the switcher (where a class is joined) logs the membership's account in at im.example
        NaviActivity navi = Classes.loginAsNewUser();
        String first = Classes.joinAsParent(navi, a.getClass_id(), "大宝").getUser_im_id() + "@im.example";
        String second = Classes.joinAsParent(navi, b.getClass_id(), "二宝").getUser_im_id() + "@im.example";
        // B, the last class joined, is the membership whose account is online at first.
        online(second);

        Activity my = Screens.myPage(navi);
        Activity switcher = Classes.switcher(my);
        Screens.waitFor(switcher, "大宝");
        // Choosing the first child in the switcher and then leaving the switcher must move the app
        // to A's account.
        Classes.tap(switcher, "大宝");
        Screens.click(switcher.findViewById(R.id.rl_back));
        Account account = online(first);
        assertEquals(a.getClass_id(), AppUtils.getCurrentClass().getClass_id());
        for (Account other : Driver.service().getAccounts()) {
            assertTrue(other == account || !other.isEnabled());
        }
        // Once B's account is disabled, B's creator can no longer reach the app through it.
        assertFalse(answers(other(creator, null), second));
        // the creator's contact, asked for when A was joined, is granted at xss.example, where the creator logs in
        Contact contact = account.getRoster().getContact(Jid.ofEscaped(a.getUser_im_id() + "@xss.example"));
        idleUntil(() -> contact.getOption(Contact.OPTION_TO));
    }

    @Test
    public void aNewNameInTheClassIsPublishedAsTheNick() throws Exception {
        NaviActivity navi = parentIn(newClass());
        // The parent's account must be online before the name changes, so that the new nick is
        // published through it.
        online(parent);
        Screens.click(navi.findViewById(R.id.rl_to_class));
        Activity cls = Driver.follow(navi, MainClassActivity.class, 0);
        Screens.click(cls.findViewById(R.id.rl_edit_class));
        Activity edit = Driver.follow(cls, RootActivity.class, 0);
        ((EditText) edit.findViewById(R.id.edt_stu_name)).setText("李小明");
        Screens.click(edit.findViewById(R.id.btn_bind));
        XMPPTCPConnection teacher = other(creator, null);
        // The teacher reads the parent's vCard. nick returns null while loading fails, so the wait
        // keeps polling until the new name appears.
        idleUntil(() -> "李小明".equals(nick(teacher, parent)));
    }

    @Test
    public void theSameAccountLoggingInElsewhereSendsTheAppToLogin() throws Exception {
        NaviActivity navi = parentIn(newClass());
        Account account = online(parent);
        // A second login to the parent's own account, with resource xss, must send the app to
        // login, clear the stored current class and disable the account.
        other(parent, "xss");
        Activity login = Driver.follow(navi, LoginActivity.class, 0);
        assertTrue(login instanceof LoginActivity);
        assertNull(PreferenceUtils.getString("current_class", null));
        idleUntil(() -> account.getStatus() == Account.State.DISABLED);
    }

    @Test
    public void aClassThatTheServerRefusesToCreateLeavesTheAccountOnline() throws Exception {
        NaviActivity navi = parentIn(newClass());
        online(parent);
        Activity create = Classes.openFromSwitcher(navi, "创建班级");
        // The create screen is used only after an account is enabled again, so the check after the
        // refusal starts from an online account.
        idleUntil(() -> Driver.service().getAccounts().stream().anyMatch(Account::isEnabled));
        ((EditText) create.findViewById(R.id.edt_class_name)).setText("   ");
        ((EditText) create.findViewById(R.id.edt_teacher_name)).setText("李老师");
        Classes.choose(create, R.id.ll_school, "实验小学");
        // A class name of only spaces is expected to be refused, shown as a failure toast, while
        // the account stays enabled.
        Screens.click(create.findViewById(R.id.btn_create));
        Screens.waitForToast("创建班级失败");
        assertTrue(Driver.service().getAccounts().stream().anyMatch(Account::isEnabled));
    }

    @Test
    public void loggingOutDisconnectsTheAccount() throws Exception {
        NaviActivity navi = parentIn(newClass());
        online(parent);
        Activity my = Screens.myPage(navi);
        Screens.click(my.findViewById(R.id.btn_exit));
        // Logging out from My must disable the account and stop it answering pings from the other
        // party.
        offline(parent);
    }

    @Test
    public void changingThePasswordDisconnectsTheAccount() throws Exception {
        NaviActivity navi = parentIn(newClass());
        online(parent);
        // The old and new passwords are the same here; changing the password must still take the
        // account offline and the app to login.
        Activity reset = Screens.changePassword(Screens.myPage(navi), "123456", "123456");
        offline(parent);
        Driver.follow(reset, LoginActivity.class, 0);
    }

    @Test
    public void aTokenErrorDisconnectsTheAccount() throws Exception {
        NaviActivity navi = parentIn(newClass());
        online(parent);
        // the password changed on another device: the server drops the session's token
        String md5 = "e10adc3949ba59abbe56e057f20f883e";
        String token = PreferenceUtils.getString("appToken", "");
        // This request goes through OkHttp directly rather than through the app, so the app sees
        // the token loss only on its next request. The response is closed at once.
        new OkHttpClient().newCall(new Request.Builder()
                .url(Backends.start().baseUrl() + "public/api/v1/user/set_password").header("token", token)
                .post(new FormBody.Builder().add("id", String.valueOf(AppUtils.getCurrentUser().getId())).add("password", md5).add("old_password", md5).build())
                .build()).execute().close();
        // Opening My makes a request with the dropped token, which must take the account offline
        // and the app to login.
        Activity my = Screens.myPage(navi);
        offline(parent);
        Driver.follow(my, LoginActivity.class, 0);
    }

    /** Waits until the app's account with that address is online on the server. */
    static Account online(String jid) {
        // Polls until the service knows an account for the address and that account is ONLINE,
        // then looks it up again to return it. The lookup gives null until the account exists.
        XmppConnectionService service = Driver.service();
        idleUntil(() -> {
            Account a = service.findAccountByJid(Jid.ofEscaped(jid));
            return a != null && a.getStatus() == Account.State.ONLINE;
        });
        return service.findAccountByJid(Jid.ofEscaped(jid));
    }

    /** Waits until the app's account with that address is disabled and gone from the server. */
    void offline(String jid) throws Exception {
        // The account is fetched once before the wait, so the check still holds it after it is
        // disabled.
        Account account = Driver.service().findAccountByJid(Jid.ofEscaped(jid));
        // The watcher is the other party: the parent's side watches the creator's account, and the
        // creator's side watches any other address. creator must already be set.
        XMPPTCPConnection watcher = other(creator.equals(jid) ? parent : creator, null);
        idleUntil(() -> !account.isEnabled() && !answers(watcher, jid));
    }

    static String nick(XMPPTCPConnection from, String jid) {
        try {
            // Any failure, including a missing vCard, becomes null so that callers can keep
            // polling.
            return VCardManager.getInstanceFor(from).loadVCard(JidCreate.entityBareFrom(jid)).getNickName();
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the app's device of that account answers a ping over the server. */
    static boolean answers(XMPPTCPConnection from, String jid) {
        try {
            // Pings the full address with the app's resource, waiting up to 5000 ms. Exceptions
            // become an AssertionError, so they fail the test instead of reading as no answer.
            return PingManager.getInstanceFor(from).ping(JidCreate.from(jid + "/" + XmppConnection.RESOURCE), 5000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another person's device: a Smack login to that account, with the app's password rule. */
    XMPPTCPConnection other(String jid, String resource) throws Exception {
        String local = jid.substring(0, jid.indexOf('@'));
        XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(jid.substring(jid.indexOf('@') + 1))
                .setHost("127.0.0.1").setPort(Prosody.start())
                .setUsernameAndPassword(local, local + "PASSWORD_SUFFIX_PLACEHOLDER")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        // A null resource leaves the choice of resource to Smack.
        if (resource != null) {
            config.setResource(resource);
        }
        XMPPTCPConnection c = new XMPPTCPConnection(config.build());
        // The connection is recorded before connecting, so tearDown disconnects it even if login
        // throws.
        others.add(c);
        c.connect().login();
        return c;
    }

    /** Runs the main looper, its clock going on (the app retries after delays), until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        // Sets a 20 s real-time deadline, checked before each step. A condition that is already
        // true returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each step advances the main looper's clock by 100 ms, running posted and delayed
            // work, then sleeps 20 ms so network threads can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
