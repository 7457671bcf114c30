package com.obrirel.xss.im.main.generator;

import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.entities.Contact;
import com.obrirel.xss.im.main.xmpp.PresencePacket;

/**
 * Builds the presence stanzas the app sends. Send them with
 * {@code XmppConnectionService.sendPresencePacket(Account, PresencePacket)}.
 */
public class PresenceGenerator {

    /**
     * @return a request for the contact's presence, carrying the user's display name as nick
     */
    public PresencePacket requestPresenceUpdatesFrom(Contact contact) {
        final PresencePacket packet = new PresencePacket(PresencePacket.Type.SUBSCRIBE, contact.getJid());
        final Account account = contact.getAccount();
        if (account != null) {
            packet.setNick(account.getDisplayName());
        }
        return packet;
    }

    /**
     * @return the grant of the contact's subscription to the user's presence
     */
    public PresencePacket sendPresenceUpdatesTo(Contact contact) {
        return new PresencePacket(PresencePacket.Type.SUBSCRIBED, contact.getJid());
    }

    /**
     * @return the user's availability, as broadcast after login
     */
    public PresencePacket selfPresence(Account account) {
        final PresencePacket packet = new PresencePacket(PresencePacket.Type.AVAILABLE, null);
        packet.setNick(account.getDisplayName());
        return packet;
    }
}
