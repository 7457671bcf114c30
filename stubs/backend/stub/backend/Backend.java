// Stand-in for the app's backend server, which can't be had: the HTTP server, its URL layout and its start.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

/**
 * A small working replacement of the app's server, holding in memory what the app posts.
 * <ul>
 * <li>{@code /public/api/v1/<path>}: the API (see {@link Api}), answers in the {@link Reply} envelope;</li>
 * <li>{@code /uploads/<name>}: files uploaded through the API (fields hold "uploads/<name>") or the VOD path;</li>
 * <li>{@code /vod/upload}: the cloud-video upload of TXUGCPublish, answering flat JSON {retCode, descMsg, ...};</li>
 * <li>{@code /static/agreement/user.html} etc.: the static pages of the seed folder.</li>
 * </ul>
 */
public final class Backend {
    public static final String API_PREFIX = "/public/api/v1/";
    public static final String UPLOAD_PREFIX = "/uploads/";
    public static final String STATIC_PREFIX = "/static/";
    public static final String VOD_PATH = "/vod/upload";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final Path uploadDir;
    private final boolean ownUploadDir;
    private final AtomicLong lastVodId = new AtomicLong();

    private Backend(HttpServer server, ExecutorService pool, Store store, Path uploadDir, boolean ownUploadDir) {
        this.server = server;
        this.pool = pool;
        this.store = store;
        this.api = new Api(store);
        this.uploadDir = uploadDir;
        this.ownUploadDir = ownUploadDir;
    }

    /** Starts on 127.0.0.1:port (0 = a free port), uploads into a temporary folder removed by stop(). */
    public static Backend start(int port) {
        return start(port, null);
    }

    /** As {@link #start(int)}, keeping uploads in uploadDir (created if missing; null = temporary). */
    public static Backend start(int port, Path uploadDir) {
        try {
            Store store = Store.load();
            boolean own = uploadDir == null;
            Path dir = own ? Files.createTempDirectory("backend-uploads") : Files.createDirectories(uploadDir);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            });
            Backend b = new Backend(server, pool, store, dir.toAbsolutePath(), own);
            server.createContext(API_PREFIX, b::serveApi);
            server.createContext(UPLOAD_PREFIX, b::serveUpload);
            server.createContext(STATIC_PREFIX, b::serveStatic);
            server.createContext(VOD_PATH, b::serveVod);
            server.createContext("/", ex -> b.send(ex, 404, "text/plain; charset=utf-8", bytes("not found")));
            server.setExecutor(pool);
            server.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the API host, the upload server and (with "static/") the page server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** "http://127.0.0.1:PORT/vod/upload": the video server of TXUGCPublish. */
    public String vodUrl() {
        return baseUrl() + VOD_PATH.substring(1);
    }

    public Path uploadDir() {
        return uploadDir;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        if (ownUploadDir) {
            try (Stream<Path> files = Files.walk(uploadDir)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException ignored) {
                // a temp folder left behind is harmless
            }
        }
    }

    /** The SMS messages sent so far, oldest first, each {phone, code}. */
    public List<String[]> outbox() {
        synchronized (store) {
            return store.outbox();
        }
    }

    /** The latest code sent to that phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend b = start(port, args.length > 1 ? Path.of(args[1]) : null);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("backend listening on " + b.baseUrl());
    }

    // ---- handlers ----------------------------------------------------------------------------

    private void serveApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(API_PREFIX.length());
        String body;
        try {
            Api.Route route = api.route(path);
            if (route == null) {
                throw Reply.failure(Reply.NOT_FOUND, "no such path: " + path);
            }
            if (!route.method.equalsIgnoreCase(ex.getRequestMethod())) {
                throw Reply.failure(Reply.METHOD_NOT_ALLOWED, path + " takes " + route.method);
            }
            Request r = Request.parse(ex, path, uploadDir);
            synchronized (store) {
                if (route.needsUser) {
                    r.user = store.userByToken(r.header("token"));
                    if (r.user == null) {
                        throw Reply.failure(Reply.TOKEN_INVALID, Reply.TOKEN_INVALID_MSG);
                    }
                }
                body = Reply.ok(route.handler.handle(r));
            }
        } catch (Reply.Failure f) {
            body = Reply.fail(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = Reply.fail(Reply.SERVER_ERROR, "server error: " + e);
        }
        send(ex, 200, "application/json; charset=utf-8", bytes(body));
    }

    private void serveUpload(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(UPLOAD_PREFIX.length());
        Path f = uploadDir.resolve(name).normalize();
        if (name.isEmpty() || !f.startsWith(uploadDir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
            return;
        }
        send(ex, 200, contentType(name), Files.readAllBytes(f));
    }

    private void serveStatic(HttpExchange ex) throws IOException {
        // "static//agreement/question.html" (how one screen builds it) means the same page
        String name = ex.getRequestURI().getPath().substring(STATIC_PREFIX.length())
                .replaceAll("/+", "/").replaceFirst("^/", "");
        byte[] data = Store.seedBytes("static/" + name);
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
            return;
        }
        send(ex, 200, contentType(name), data);
    }

    /**
     * type=video (file parts video, optional cover) or type=media (file part media, text file_name),
     * both with a non-empty signature; saved like API uploads, answered with absolute URLs on the
     * request's Host. A failure is {retCode, descMsg} with retCode as the HTTP status.
     */
    private void serveVod(HttpExchange ex) throws IOException {
        Map<String, Object> o = new LinkedHashMap<>();
        int status = 200;
        try {
            if (!ex.getRequestURI().getPath().equals(VOD_PATH)) {
                throw Reply.failure(Reply.NOT_FOUND, "not found");
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                throw Reply.failure(Reply.METHOD_NOT_ALLOWED, VOD_PATH + " takes POST");
            }
            Request r = Request.parse(ex, VOD_PATH, uploadDir);
            if (!r.has("signature")) {
                throw Reply.failure(Reply.TOKEN_INVALID, "signature required");
            }
            String type = r.opt("type", "");
            if (!type.equals("video") && !type.equals("media")) {
                throw Reply.failure(Reply.BAD_REQUEST, "type must be video or media");
            }
            Request.Part file = r.file(type);
            if (file == null) {
                throw Reply.failure(Reply.BAD_REQUEST, "missing file part " + type);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null || host.isBlank() ? baseUrl() : "http://" + host.trim() + "/";
            String id = String.valueOf(lastVodId.incrementAndGet());
            o.put("retCode", Reply.OK);
            o.put("descMsg", Reply.OK_MSG);
            if (type.equals("video")) {
                Request.Part cover = r.file("cover");
                o.put("videoId", id);
                o.put("videoURL", base + r.save(file));
                o.put("coverURL", cover == null ? "" : base + r.save(cover));
            } else {
                if (r.has("file_name")) {
                    file = new Request.Part(file.name, r.str("file_name"), file.contentType, file.data);
                }
                o.put("mediaId", id);
                o.put("mediaURL", base + r.save(file));
            }
        } catch (Reply.Failure f) {
            status = f.code;
            o.clear();
            o.put("retCode", f.code);
            o.put("descMsg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = Reply.SERVER_ERROR;
            o.clear();
            o.put("retCode", status);
            o.put("descMsg", "server error: " + e);
        }
        send(ex, status, "application/json; charset=utf-8", bytes(Reply.GSON.toJson(o)));
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        String t = URLConnection.guessContentTypeFromName(name);
        return t == null ? "application/octet-stream" : t;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(data);
            }
        }
    }
}
