// Stand-in for the app's backend server, which can't be had: one parsed API request (form or multipart).
package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Params come from the query string and from a form-urlencoded or multipart/form-data body. Text
 * parts of a multipart body are params; file parts are kept in memory until a handler saves them
 * into the upload folder with {@link #save(Part)}.
 */
final class Request {
    /** A file part of a multipart body. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern DISPOSITION_PARAM =
            Pattern.compile("(?i)(?:^|;)\\s*(name|filename)\\s*=\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^;]*))");

    final String method;
    final String path;
    private final HttpExchange exchange;
    private final Path uploadDir;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    /** The token's user; set before the handler runs on paths that need one. */
    Store.User user;

    private Request(HttpExchange exchange, String path, Path uploadDir) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path;
        this.uploadDir = uploadDir;
    }

    static Request parse(HttpExchange ex, String path, Path uploadDir) throws IOException {
        Request r = new Request(ex, path, uploadDir);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            r.parseForm(query);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && type != null) {
            String lower = type.toLowerCase();
            if (lower.startsWith("multipart/form-data")) {
                r.parseMultipart(body, boundaryOf(type));
            } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                r.parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    // ---- accessors -------------------------------------------------------------------------

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** True when the param was sent with a non-empty value. */
    boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    /** A required, non-empty text param. */
    String str(String name) {
        if (!has(name)) {
            throw Reply.failure(Reply.BAD_REQUEST, "缺少参数 " + name);
        }
        return params.get(name);
    }

    /** An optional text param; def when absent (an empty value is returned as sent). */
    String opt(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    int integer(String name) {
        String v = str(name).trim();
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 " + name);
        }
    }

    int integer(String name, int def) {
        return has(name) ? integer(name) : def;
    }

    long longer(String name) {
        String v = str(name).trim();
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 " + name);
        }
    }

    long longer(String name, long def) {
        return has(name) ? longer(name) : def;
    }

    /** The ids of a comma-separated param ("12,30"; absent or "" for none). */
    Set<Integer> ids(String name) {
        Set<Integer> out = new HashSet<>();
        for (String s : opt(name, "").split(",")) {
            if (!s.trim().isEmpty()) {
                try {
                    out.add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException e) {
                    throw Reply.failure(Reply.BAD_REQUEST, "参数错误 " + name);
                }
            }
        }
        return out;
    }

    /** The file part of that name, or null. */
    Part file(String name) {
        return files.get(name);
    }

    /** The parts base[0], base[1], ... in index order, up to the first gap. */
    List<Part> indexedFiles(String base) {
        List<Part> out = new ArrayList<>();
        for (int i = 0; files.containsKey(base + "[" + i + "]"); i++) {
            out.add(files.get(base + "[" + i + "]"));
        }
        return out;
    }

    /** Writes the part into the upload folder; returns its relative URL path "uploads/<name>". */
    String save(Part part) throws IOException {
        String base = part.filename.replace('\\', '/');
        base = base.substring(base.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (base.isEmpty() || base.startsWith(".")) {
            base = "file" + base;
        }
        if (base.length() > 60) {
            base = base.substring(base.length() - 60);
        }
        String name = String.format("%08x", RANDOM.nextInt()) + "_" + base;
        Files.write(uploadDir.resolve(name), part.data);
        return Backend.UPLOAD_PREFIX.substring(1) + name;
    }

    // ---- body parsing -------------------------------------------------------------------------

    private void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundaryOf(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        throw Reply.failure(Reply.BAD_REQUEST, "multipart body without boundary");
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw Reply.failure(Reply.BAD_REQUEST, "malformed multipart body");
        }
        pos += delimiter.length;
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return; // closing delimiter
            }
            int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos) + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart - 2);
            if (headersStart < 2 || headersEnd < 0) {
                throw Reply.failure(Reply.BAD_REQUEST, "malformed multipart body");
            }
            int dataStart = headersEnd + 4;
            int dataEnd = indexOf(body, next, headersEnd + 2);
            if (dataEnd < 0) {
                throw Reply.failure(Reply.BAD_REQUEST, "malformed multipart body");
            }
            addPart(new String(body, headersStart, Math.max(0, headersEnd - headersStart), StandardCharsets.UTF_8),
                    Arrays.copyOfRange(body, Math.min(dataStart, dataEnd), dataEnd));
            pos = dataEnd + next.length;
        }
    }

    private void addPart(String headers, byte[] data) {
        String name = null;
        String filename = null;
        String contentType = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                Matcher m = DISPOSITION_PARAM.matcher(value);
                while (m.find()) {
                    String v = m.group(2) != null ? unquote(m.group(2)) : m.group(3).trim();
                    if (m.group(1).equalsIgnoreCase("name")) {
                        name = v;
                    } else {
                        filename = v;
                    }
                }
            } else if (key.equals("content-type")) {
                contentType = value;
            }
        }
        if (name == null) {
            return;
        }
        if (filename == null) {
            params.put(name, new String(data, StandardCharsets.UTF_8));
        } else if (!filename.isEmpty()) {
            files.put(name, new Part(name, filename, contentType, data));
        }
    }

    /** Undoes both quoted-string escapes (\") and OkHttp's %22 / %0A / %0D escapes. */
    private static String unquote(String s) {
        s = s.replaceAll("\\\\(.)", "$1");
        return s.replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
