/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's backend. One HTTP server on 127.0.0.1 answers both hosts the app talks to:
 * http://shop.example/ (the shop: App/..., Mobile/... pages) and http://server.example/ (the
 * distribution side, app/user/...). Paths are matched without regard to case and with repeated
 * slashes collapsed; the Host header picks the host's routes first, then the other host's.
 *
 * Every answer is computed from the request and the {@link Store}, which starts from data.json and
 * keeps what the app changes for as long as the server runs. Requests are handled one at a time
 * while holding the store's lock.
 */
public class BackendServer {

    /** Which of the two hosts a route belongs to. */
    static final String SHOP = "shop";
    static final String DISTRIBUTION = "server";

    /** The last SMS code "sent" to each phone, and to each phone for each use type. */
    private static final Map<String, String> SMS_OUTBOX = new ConcurrentHashMap<String, String>();

    private final Store store;
    private final Map<String, Map<String, Handler>> routes = new HashMap<String, Map<String, Handler>>();
    private HttpServer http;
    private ExecutorService executor;

    public BackendServer(Store store) {
        this.store = store;
        routes.put(SHOP, new HashMap<String, Handler>());
        routes.put(DISTRIBUTION, new HashMap<String, Handler>());
        UserEndpoints.register(this, store);
        AccountEndpoints.register(this, store);
        CartEndpoints.register(this, store);
        OrderEndpoints.register(this, store);
        AddressEndpoints.register(this, store);
        CommissionEndpoints.register(this, store);
        GoodsEndpoints.register(this, store);
        SaleEndpoints.register(this, store);
        HealthEndpoints.register(this, store);
        OrderListEndpoints.register(this, store);
        ReturnEndpoints.register(this, store);
        Pages.register(this, store);
        HomeEndpoints.register(this, store);
    }

    /**
     * Loads the data file (see {@link Store#load()}) and starts serving on 127.0.0.1:port, or on the
     * loopback address given by -Dbackend.address (the one the hosts file maps the app's hosts to).
     */
    public static BackendServer start(int port) {
        BackendServer server = new BackendServer(Store.load());
        try {
            server.listen(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port + ": " + e, e);
        }
        return server;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        BackendServer server = start(port);
        System.out.println("Backend listening on http://127.0.0.1:" + server.getPort() + "/ (data: "
                + server.store.source() + ")");
    }

    /** The port actually bound (useful when started on port 0). */
    public int getPort() {
        return http.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** The code last sent to this phone by SMS, for any use; null if none. */
    public static String lastSmsCode(String phone) {
        return SMS_OUTBOX.get(phone);
    }

    /** The code last sent to this phone for the given use type ("1" register, "2" password/bind). */
    public static String lastSmsCode(String phone, String useType) {
        return SMS_OUTBOX.get(phone + "#" + useType);
    }

    /** "Sends" an SMS: writes it to stdout and keeps it for {@link #lastSmsCode}. */
    static void sendSms(String phone, String useType, String code) {
        SMS_OUTBOX.put(phone, code);
        SMS_OUTBOX.put(phone + "#" + useType, code);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    /** Adds a route for a host; path as in the app's constants, e.g. "App/User/Login.aspx". */
    void route(String host, String path, Handler handler) {
        routes.get(host).put(normalize(path), handler);
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), port), 50);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", exchange -> serve(exchange));
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        String host = hostOf(exchange);
        String path = rawPath(exchange);
        try {
            Request request = Request.read(exchange, host);
            Handler handler = find(host, path);
            byte[] picture = handler == null ? picture(normalize(path)) : null;
            if (picture != null) {
                response = new Response(200, picture[0] == (byte) 0x89 ? "image/png" : "image/jpeg", picture);
            } else if (handler == null) {
                response = Response.json(404, Response.failure("接口不存在: " + path));
            } else {
                synchronized (store) {
                    response = handler.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.json(500, Response.failure("服务器错误: " + e));
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + host + path + " -> "
                + response.status);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.body);
        out.close();
    }

    /**
     * A picture under Upload/: a photo the app uploaded (kept by the store), else a placeholder file
     * (stubs/server/upload, on the classpath as backend/upload); null when there is none.
     */
    private byte[] picture(String path) throws IOException {
        if (!path.matches("upload/[\\w/]+\\.(jpg|png)")) {
            return null;
        }
        byte[] kept = store.photo(path);
        try (InputStream in = kept == null ? BackendServer.class.getResourceAsStream(path) : null) {
            return in == null ? kept : Request.readAll(in);
        }
    }

    private Handler find(String host, String rawPath) {
        String path = normalize(rawPath);
        Handler handler = routes.get(host).get(path);
        if (handler == null) {
            handler = routes.get(SHOP.equals(host) ? DISTRIBUTION : SHOP).get(path);
        }
        return handler;
    }

    /**
     * The path as sent, from the request target's text: URI.getRawPath() would take the first
     * segment of "//Mobile/x.aspx" (the app sends such paths) for a host name.
     */
    static String rawPath(HttpExchange exchange) {
        String target = exchange.getRequestURI().toString();
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int cut = target.indexOf('?');
        return cut < 0 ? target : target.substring(0, cut);
    }

    private static String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null && host.toLowerCase(Locale.ROOT).startsWith("server.example") ? DISTRIBUTION : SHOP;
    }

    /** "/App//User/Login.aspx" and "App/user/login.aspx" both become "app/user/login.aspx". */
    static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    /** One endpoint. Called while holding the store's lock. */
    interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** A parsed request: the query string and form fields (url-encoded or multipart) in one map. */
    static class Request {
        final String method;
        /** SHOP or DISTRIBUTION. */
        final String host;
        /** The Host header as sent ("shop.example"), or "127.0.0.1:port" when missing. */
        String hostHeader;
        final String path;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

        Request(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        /** The parameter trimmed, or "" when missing. */
        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return !get(name).isEmpty();
        }

        /** The address the app used for this host, e.g. "http://shop.example/". */
        String baseUrl() {
            return "http://" + hostHeader + "/";
        }

        static Request read(HttpExchange exchange, String host) throws IOException {
            Request r = new Request(exchange.getRequestMethod(), host, rawPath(exchange));
            r.hostHeader = exchange.getRequestHeaders().getFirst("Host");
            if (r.hostHeader == null || r.hostHeader.isEmpty()) {
                r.hostHeader = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            }
            String target = exchange.getRequestURI().toString();
            int q = target.indexOf('?');
            parseUrlEncoded(q < 0 ? null : target.substring(q + 1), r.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                    parseMultipart(body, boundaryOf(type), r);
                } else {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.params);
                }
            }
            return r;
        }

        static void parseUrlEncoded(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(decode(name), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        private static String boundaryOf(String contentType) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    String b = p.substring("boundary=".length());
                    if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                        b = b.substring(1, b.length() - 1);
                    }
                    return b;
                }
            }
            throw new IllegalArgumentException("multipart body without boundary");
        }

        /** Splits the body at "--boundary" lines; each part has headers, a blank line, then data. */
        private static void parseMultipart(byte[] body, String boundary, Request r) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> marks = new ArrayList<Integer>();
            for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
                marks.add(i);
            }
            for (int k = 0; k + 1 < marks.size(); k++) {
                int start = marks.get(k) + delimiter.length;
                int end = marks.get(k + 1);
                // Skip the line break after the delimiter; drop the one before the next delimiter.
                if (start + 1 < end && body[start] == '\r' && body[start + 1] == '\n') {
                    start += 2;
                } else if (start < end && body[start] == '\n') {
                    start += 1;
                }
                if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                } else if (end - 1 >= start && body[end - 1] == '\n') {
                    end -= 1;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int skip = 4;
                if (headerEnd < 0 || headerEnd > end) {
                    headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                    skip = 2;
                }
                if (headerEnd < 0 || headerEnd > end) {
                    continue;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                String name = attribute(headers, "name");
                String filename = attribute(headers, "filename");
                int dataStart = headerEnd + skip;
                byte[] data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                if (name == null) {
                    continue;
                }
                if (filename != null) {
                    r.files.put(name, data);
                    r.params.put(name, filename);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
        }

        /** Reads name="..." (or filename="...") from a part's Content-Disposition header. */
        private static String attribute(String headers, String key) {
            for (String line : headers.split("\r?\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                    continue;
                }
                for (String item : line.split(";")) {
                    String t = item.trim();
                    if (t.startsWith(key + "=")) {
                        String v = t.substring(key.length() + 1);
                        if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                            v = v.substring(1, v.length() - 1);
                        }
                        return v;
                    }
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** What goes back: status, content type and body. */
    static class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(JsonElement json) {
            return json(200, json);
        }

        static Response json(int status, JsonElement json) {
            String text = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(json);
            return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Response html(int status, String html) {
            return new Response(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        /** {"result":"success","message":...,"info":...} — the shape every shop callback reads. */
        static JsonObject success(String message, JsonElement info) {
            JsonObject o = new JsonObject();
            o.addProperty("result", "success");
            o.addProperty("message", message);
            o.add("info", info);
            return o;
        }

        /**
         * {"result":"fail","message":...}; callbacks show the message when result is not "success".
         * No "info": typed callbacks parse it into their entity, which a placeholder would break.
         */
        static JsonObject failure(String message) {
            JsonObject o = new JsonObject();
            o.addProperty("result", "fail");
            o.addProperty("message", message);
            return o;
        }

        static Response ok(String message, JsonElement info) {
            return json(success(message, info));
        }

        static Response fail(String message) {
            return json(failure(message));
        }
    }
}
