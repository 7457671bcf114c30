/*
 * Parses xmpp: URIs, or bare addresses, into a Jid and an optional action. An invalid address
 * leaves the Jid null rather than throwing.
 */
package com.obrirel.xss.im.main.utils;

import android.net.Uri;

import com.obrirel.xss.im.main.xmpp.Jid;

/**
 * XMPP URI（RFC 5122），如 xmpp:room@conference.example.com?join。
 * 地址部分可用 % 转义；问号后第一个分号前是动作。没有 xmpp: 前缀的文字也按同样规则解析。
 */
public class XmppUri {

    private static final String SCHEME = "xmpp:";

    private Jid jid;
    private String action;

    public XmppUri(String uri) {
        if (uri == null) {
            // Null input leaves both jid and action null, so isValidJid is false.
            return;
        }
        String text = uri.trim();
        // The prefix matches case-insensitively, so "XMPP:" is stripped too.
        if (text.regionMatches(true, 0, SCHEME, 0, SCHEME.length())) {
            text = text.substring(SCHEME.length());
        }
        final int question = text.indexOf('?');
        String address = question < 0 ? text : text.substring(0, question);
        if (question >= 0) {
            String query = text.substring(question + 1);
            final int semicolon = query.indexOf(';');
            // For "room@conf?join;password=x" the query is "join;password=x" and the action
            // becomes "join".
            action = semicolon < 0 ? query : query.substring(0, semicolon);
        }
        try {
            // Percent-decoding runs first, then Jid.ofEscaped undoes the local-part escapes.
            jid = Jid.ofEscaped(Uri.decode(address));
        } catch (IllegalArgumentException e) {
            jid = null;
        }
    }

    /**
     * @return 地址部分是合法的 JID
     */
    public boolean isValidJid() {
        return jid != null;
    }

    /**
     * @return 问号后的动作是 action（如 "join"）
     */
    public boolean isAction(String action) {
        return this.action != null && this.action.equals(action);
    }

    /**
     * @return 地址，不合法时为 null
     */
    public Jid getJid() {
        return jid;
    }
}
