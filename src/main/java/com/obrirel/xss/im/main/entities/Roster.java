package com.obrirel.xss.im.main.entities;

import com.obrirel.xss.im.main.xmpp.Jid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts known to one account, keyed by bare address.
 * <p>
 * Besides the contacts that are on the roster, it also holds contacts the app has only looked
 * up: {@link #getContact(Jid)} creates a contact that is not yet on the roster when none is
 * known, so that the caller can fill it in and add it with
 * {@code XmppConnectionService.createContact}.
 */
public class Roster {

    private final Account account;
    private final Map<Jid, Contact> contacts = new LinkedHashMap<>();

    public Roster(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Returns the contact with that address, creating one that is not on the roster if none is
     * known yet.
     *
     * @param jid the contact's address; its resource is ignored
     * @return the contact, or null only if jid is null
     */
    public Contact getContact(Jid jid) {
        if (jid == null) {
            return null;
        }
        final Jid bare = jid.asBareJid();
        synchronized (contacts) {
            Contact contact = contacts.get(bare);
            if (contact == null) {
                contact = new Contact(account, bare);
                contacts.put(bare, contact);
            }
            return contact;
        }
    }

    /**
     * @return the contacts that are on the roster ({@link Contact#showInRoster()})
     */
    public List<Contact> getContacts() {
        final List<Contact> result = new ArrayList<>();
        synchronized (contacts) {
            for (Contact contact : contacts.values()) {
                if (contact.showInRoster()) {
                    result.add(contact);
                }
            }
        }
        return result;
    }

    /**
     * Forgets every contact.
     */
    public void clear() {
        synchronized (contacts) {
            contacts.clear();
        }
    }
}
