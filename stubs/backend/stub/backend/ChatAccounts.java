// Stand-in for the app's backend server, which can't be had: the chat accounts it makes on the local prosody for each membership.
package stub.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each membership has a chat account, {@code user_im_id} on the code's placeholder domains
 * (NaviActivity dials xss.example, MyAllClassStuActivity im.example), with the app's password
 * rule (user_im_id plus its suffix, as NaviActivity builds it). Made with prosodyctl on the
 * prosody named by the system properties {@code prosody.config} and {@code prosody.run} (its run
 * folder); without them no account is made. The seed's memberships get theirs at the start.
 */
final class ChatAccounts {
    static final String[] DOMAINS = {"xss.example", "im.example"};
    static final String PASSWORD_SUFFIX = "PASSWORD_SUFFIX_PLACEHOLDER";

    ChatAccounts(Api api, Store store) {
        store.members.forEach(this::create);
        store.memberListeners.add(this::create);
    }

    private void create(Store.Member m) {
        String config = System.getProperty("prosody.config");
        if (config == null) {
            return;
        }
        String local = Api.imId(m);
        for (String domain : DOMAINS) {
            List<String> cmd = new ArrayList<>(List.of("prosodyctl", "--config", config, "register", local, domain, local + PASSWORD_SUFFIX));
            ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
            pb.environment().put("PROSODY_RUN", System.getProperty("prosody.run", "/tmp/xss-prosody"));
            try {
                Process p = pb.start();
                String out = new String(p.getInputStream().readAllBytes());
                if (p.waitFor() != 0) {
                    System.err.println("prosodyctl register " + local + "@" + domain + ": " + out);
                }
            } catch (IOException e) {
                System.err.println("prosodyctl: " + e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
