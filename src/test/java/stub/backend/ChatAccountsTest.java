package stub.backend;

import com.obrirel.xss.Prosody;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * A membership made in the backend stand-in is a chat account on the test prosody, with the
 * app's password rule: its holder and the class creator log in and chat.
 */
public class ChatAccountsTest {

    @Test
    public void eachMembershipMadeIsAChatAccount() throws Exception {
        Prosody.start();
        Store store = Store.load();
        new Api(store);
        Store.Member creator = member(store, 9101, 0);
        Store.Member parent = member(store, 9102, 7);
        XMPPTCPConnection a = login(Api.imId(creator));
        XMPPTCPConnection b = login(Api.imId(parent));
        try {
            BlockingQueue<String> received = new LinkedBlockingQueue<>();
            ChatManager.getInstanceFor(b).addIncomingListener((from, message, chat) -> received.add(from + " " + message.getBody()));
            ChatManager.getInstanceFor(a).chatWith(JidCreate.entityBareFrom(Api.imId(parent) + "@xss.example")).send("你好");
            assertEquals(Api.imId(creator) + "@xss.example 你好", received.poll(10, TimeUnit.SECONDS));
        } finally {
            a.disconnect();
            b.disconnect();
        }
    }

    private static Store.Member member(Store store, int userId, int stuId) {
        Store.Member m = new Store.Member();
        m.class_id = 990001;
        m.user_id = userId;
        m.stu_id = stuId;
        return store.addMember(m);
    }

    private static XMPPTCPConnection login(String local) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("xss.example").setHost("127.0.0.1").setPort(Prosody.start())
                .setUsernameAndPassword(local, local + ChatAccounts.PASSWORD_SUFFIX)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        c.connect().login();
        return c;
    }
}
