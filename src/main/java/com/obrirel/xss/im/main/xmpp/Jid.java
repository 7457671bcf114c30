package com.obrirel.xss.im.main.xmpp;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * An XMPP address of the form {@code local@domain/resource}, where the local part and the
 * resource are optional.
 * <p>
 * Instances are immutable and compare by value: the local part and the domain are compared
 * case-insensitively (both are stored in lower case), the resource exactly.
 * <p>
 * The local part is kept unescaped. {@link #toString()} shows it as it is, while
 * {@link #toEscapedString()} applies the JID escaping of XEP-0106 (a space becomes {@code \20},
 * {@code @} becomes {@code \40} and so on), which is the form {@link #ofEscaped(CharSequence)}
 * reads back.
 */
public final class Jid {

    private static final int MAX_PART_BYTES = 1023;

    /** Characters a local part may only carry in escaped form, and their escape codes. */
    private static final String ESCAPED_CHARS = " \"&'/:<>@\\";
    private static final String[] ESCAPE_CODES = {
            "20", "22", "26", "27", "2f", "3a", "3c", "3e", "40", "5c"
    };

    private final String local;
    private final String domain;
    private final String resource;

    private Jid(String local, String domain, String resource) {
        this.local = local;
        this.domain = domain;
        this.resource = resource;
    }

    /**
     * Parses an address whose local part is escaped as in XEP-0106, e.g. the form
     * {@link #toEscapedString()} returns.
     *
     * @throws IllegalArgumentException if the text is not a valid address
     */
    public static Jid ofEscaped(CharSequence jid) {
        return parse(jid, true);
    }

    /**
     * Parses an address as it is written, without undoing any escaping in the local part.
     *
     * @throws IllegalArgumentException if the text is not a valid address
     */
    public static Jid of(CharSequence jid) {
        return parse(jid, false);
    }

    /**
     * Builds an address from its parts. The local part is taken unescaped and may be null, as
     * may the resource.
     *
     * @throws IllegalArgumentException if a part is not valid
     */
    public static Jid of(CharSequence local, CharSequence domain, CharSequence resource) {
        String l = null;
        if (local != null) {
            l = local.toString();
            if (l.isEmpty()) {
                throw new IllegalArgumentException("empty local part");
            }
            checkLength(l, "local part");
            checkNoControl(l, "local part");
            l = l.toLowerCase(Locale.ROOT);
        }
        String d = checkDomain(domain == null ? null : domain.toString());
        String r = checkResource(resource == null ? null : resource.toString());
        return new Jid(l, d, r);
    }

    private static Jid parse(CharSequence input, boolean escaped) {
        if (input == null) {
            throw new IllegalArgumentException("jid is null");
        }
        final String text = input.toString();
        if (text.isEmpty()) {
            throw new IllegalArgumentException("jid is empty");
        }
        final int slash = text.indexOf('/');
        final String head = slash < 0 ? text : text.substring(0, slash);
        final String resource = slash < 0 ? null : checkResource(text.substring(slash + 1));
        final int at = head.indexOf('@');
        String local = null;
        final String domain;
        if (at < 0) {
            domain = head;
        } else {
            local = head.substring(0, at);
            domain = head.substring(at + 1);
            if (local.isEmpty()) {
                throw new IllegalArgumentException("empty local part in " + text);
            }
            if (domain.indexOf('@') >= 0) {
                throw new IllegalArgumentException("more than one @ in " + text);
            }
            for (int i = 0; i < local.length(); i++) {
                final char c = local.charAt(i);
                if (Character.isWhitespace(c) || (c != '\\' && ESCAPED_CHARS.indexOf(c) >= 0)) {
                    throw new IllegalArgumentException("invalid character '" + c + "' in local part of " + text);
                }
            }
            if (escaped) {
                local = unescape(local);
            }
            checkLength(local, "local part");
            checkNoControl(local, "local part");
            local = local.toLowerCase(Locale.ROOT);
        }
        return new Jid(local, checkDomain(domain), resource);
    }

    private static String checkDomain(String domain) {
        if (domain == null) {
            throw new IllegalArgumentException("domain is null");
        }
        String d = domain;
        if (d.endsWith(".")) {
            d = d.substring(0, d.length() - 1);
        }
        if (d.isEmpty()) {
            throw new IllegalArgumentException("empty domain");
        }
        for (int i = 0; i < d.length(); i++) {
            final char c = d.charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c) || c == '@' || c == '/') {
                throw new IllegalArgumentException("invalid character '" + c + "' in domain " + domain);
            }
        }
        if (d.startsWith(".") || d.contains("..")) {
            throw new IllegalArgumentException("empty label in domain " + domain);
        }
        checkLength(d, "domain");
        return d.toLowerCase(Locale.ROOT);
    }

    private static String checkResource(String resource) {
        if (resource == null) {
            return null;
        }
        if (resource.isEmpty()) {
            throw new IllegalArgumentException("empty resource");
        }
        checkLength(resource, "resource");
        checkNoControl(resource, "resource");
        return resource;
    }

    private static void checkLength(String part, String what) {
        if (part.getBytes(StandardCharsets.UTF_8).length > MAX_PART_BYTES) {
            throw new IllegalArgumentException(what + " longer than " + MAX_PART_BYTES + " bytes");
        }
    }

    private static void checkNoControl(String part, String what) {
        for (int i = 0; i < part.length(); i++) {
            if (Character.isISOControl(part.charAt(i))) {
                throw new IllegalArgumentException("control character in " + what);
            }
        }
    }

    private static int escapeCodeAt(String s, int index) {
        if (index + 3 > s.length() || s.charAt(index) != '\\') {
            return -1;
        }
        final String code = s.substring(index + 1, index + 3).toLowerCase(Locale.ROOT);
        for (int i = 0; i < ESCAPE_CODES.length; i++) {
            if (ESCAPE_CODES[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    private static String unescape(String local) {
        final StringBuilder sb = new StringBuilder(local.length());
        int i = 0;
        while (i < local.length()) {
            final int code = escapeCodeAt(local, i);
            if (code >= 0) {
                sb.append(ESCAPED_CHARS.charAt(code));
                i += 3;
            } else {
                sb.append(local.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }

    private static String escape(String local) {
        final StringBuilder sb = new StringBuilder(local.length() + 8);
        for (int i = 0; i < local.length(); i++) {
            final char c = local.charAt(i);
            final int index = ESCAPED_CHARS.indexOf(c);
            // A backslash only needs escaping where it would otherwise start an escape code.
            if (index >= 0 && (c != '\\' || escapeCodeAt(local, i) >= 0)) {
                sb.append('\\').append(ESCAPE_CODES[index]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * @return the unescaped local part, or null if the address has none
     */
    public String getLocal() {
        return local;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * @return the resource, or null if the address has none
     */
    public String getResource() {
        return resource;
    }

    public boolean isBareJid() {
        return resource == null;
    }

    /**
     * @return this address without its resource
     */
    public Jid asBareJid() {
        return resource == null ? this : new Jid(local, domain, null);
    }

    /**
     * @return the bare form of this address with the given resource
     * @throws IllegalArgumentException if the resource is empty or not valid
     */
    public Jid withResource(CharSequence resource) {
        return new Jid(local, domain, checkResource(resource == null ? null : resource.toString()));
    }

    /**
     * @return the address with its local part escaped as in XEP-0106
     */
    public String toEscapedString() {
        return build(local == null ? null : escape(local));
    }

    @Override
    public String toString() {
        return build(local);
    }

    private String build(String localPart) {
        final StringBuilder sb = new StringBuilder();
        if (localPart != null) {
            sb.append(localPart).append('@');
        }
        sb.append(domain);
        if (resource != null) {
            sb.append('/').append(resource);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Jid)) {
            return false;
        }
        final Jid other = (Jid) o;
        return domain.equals(other.domain)
                && (local == null ? other.local == null : local.equals(other.local))
                && (resource == null ? other.resource == null : resource.equals(other.resource));
    }

    @Override
    public int hashCode() {
        int result = local == null ? 0 : local.hashCode();
        result = 31 * result + domain.hashCode();
        result = 31 * result + (resource == null ? 0 : resource.hashCode());
        return result;
    }
}
