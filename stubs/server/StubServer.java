// Stand-in for the app's own server: its REST API (all four domains), uploads, the live-class REST API and WebSockets; state in memory from stubs/server/seed.json; listens on 127.0.0.1 only.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start it with {@link #main} (port from the first argument, default 8866; the live-class
 * WebSockets on the next port) or from a test with {@link #start}(0) for free ports.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 8866;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Store store;
    private final AppApi app;
    private final AppTrade trade;
    private final AppMore more;
    private final LiveClass live;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        live = new LiveClass(store);
        app = new AppApi(store);
        trade = new AppTrade(store);
        more = new AppMore(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
        live.startSockets(port == 0 ? 0 : port + 1);
        live.base = url();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port, Store.load());
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub server at " + server.url() + " (WebSockets on port " + server.live.wsPort() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to put into the app's domain settings, e.g. "http://127.0.0.1:8866/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        live.stop();
    }

    /**
     * Sends the teacher's side of a live class to the whiteboard sockets (TeacherStart, Pause,
     * Resume, Switch {imgId, imgUrl, mediaType}, TeacherFinish, Offline) or, for SpeakBanned
     * {isBanned}, to the chat sockets. json may name the room as lessonId; without it every room
     * with a connection gets it.
     */
    public void teacher(String tag, String json) {
        live.teacher(tag, json);
    }

    /** What a test's payment provider would report: the order becomes paid. */
    public void markPaid(String orderId) {
        trade.markPaid(orderId);
    }

    /** What the merchant's scan of a paid order's code would report: the merchant order is used. */
    public void markUsed(String merchantOrderId) {
        synchronized (store) {
            trade.markUsed(merchantOrderId);
        }
    }

    /** The last SMS code sent to the phone, or null. */
    public String smsCode(String phoneNum) {
        synchronized (store.smsCodes) {
            return store.smsCodes.get(phoneNum);
        }
    }

    /** The text of the last image captcha made for the session (the app sends its device id). */
    public String captcha(String sessionId) {
        synchronized (store.captchas) {
            return store.captchas.get(sessionId);
        }
    }

    /** Test-only: one request as it arrived (path without the leading "/", raw query or null, body text). */
    public static class Seen {
        public final String method, path, query, body;

        Seen(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final java.util.List<Seen> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Test-only: the last request whose path ends with the given one (case ignored), or null. */
    public Seen lastRequest(String pathEnd) {
        for (int i = seen.size() - 1; i >= 0; i--) {
            if (seen.get(i).path.toLowerCase().endsWith(pathEnd.toLowerCase())) {
                return seen.get(i);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            // "//Course/Detail" (a domain ending in "/" plus "/" + path) would parse as a host: keep the raw text
            java.net.URI uri = ex.getRequestURI();
            String raw = uri.getScheme() != null ? uri.getRawPath() : uri.toString().split("\\?")[0];
            String path = raw.replaceAll("/+", "/").replaceFirst("^/", "");
            byte[] body = readAll(ex.getRequestBody());
            seen.add(new Seen(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8)));
            Call c = new Call(ex.getRequestMethod(), ex.getRequestHeaders(), ex.getRequestURI().getRawQuery(), body, store);
            if (path.startsWith("files/")) {
                byte[] bytes = app.file(path.substring(6));
                send(ex, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
                return;
            }
            if (path.startsWith("upload/")) {
                synchronized (store) {
                    app.putFile(path.substring(7), body);
                }
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            String lower = path.toLowerCase();
            byte[] asset;
            synchronized (store) {
                // a seeded post's link is a page with that post's title and content
                JsonObject post = store.find("posts", "h5Url", "{base}" + path);
                asset = post == null ? Assets.get(path) : Assets.page(Store.s(post, "title"), Store.s(post, "content").replace("{base}", c.base));
            }
            if (asset != null) {
                send(ex, 200, Assets.type(path), asset);
                return;
            }
            if (lower.equals("api/v1/ecommerce/pay/jdbaitiaowap")) {
                send(ex, 200, "text/html; charset=utf-8", trade.jdPage(c).getBytes(StandardCharsets.UTF_8));
                return;
            }
            int[] httpCode = {200};
            String envelope;
            // one call at a time: the handlers change shared JSON trees
            synchronized (store) {
                envelope = answer(path, lower, c, httpCode);
            }
            send(ex, httpCode[0], "application/json; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "服务端内部代码发生错误！".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The envelope Result reads: {status, message, friendlyMessage, data}; "{base}" in the seed's
     * texts becomes this server's address.
     */
    private String answer(String path, String lower, Call c, int[] httpCode) {
        int status = 0;
        String friendly;
        JsonElement data = null;
        try {
            if (lower.matches("api/v\\d+/.*") || lower.startsWith("openapi/")) {
                String key = lower.replaceFirst("api/v\\d+/", "");
                app.checkSignature(c);
                data = app.handle(key, c);
                if (data == Store.MISSING) {
                    data = trade.handle(key, c);
                }
                if (data == Store.MISSING) {
                    data = more.handle(key, c);
                }
            } else {
                c.tokenInvalidStatus = LiveClass.TOKEN_INVALID;
                data = live.handle(lower, c);
            }
            friendly = c.said;
            if (data == Store.MISSING) {
                httpCode[0] = 404;
                status = 404;
                friendly = "接口不存在：" + path;
                data = null;
            }
        } catch (Call.Fail f) {
            status = f.status;
            friendly = f.getMessage();
            data = null;
        }
        JsonObject env = Store.o("status", status, "message", status == 0 ? "成功" : friendly,
                "friendlyMessage", friendly, "data", data);
        return env.toString().replace("{base}", c.base);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
