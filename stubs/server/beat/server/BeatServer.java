/*
 * Stands in for the app's own server and the services the app calls over HTTP (sign-in, billing,
 * upload stores, statistics and crash collectors): one small HTTP server on 127.0.0.1, plain JDK
 * com.sun.net.httpserver with Gson. It answers from what it holds (beat-data.json, changed by the
 * calls that change it) and from what it was sent. The app reaches it through the system property
 * "beat.server" (read by app.network.LocalServer), which start() sets.
 */
package beat.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public final class BeatServer {
    /** The setting the app reads: the base URL every host the code names is sent to. */
    public static final String PROPERTY = "beat.server";
    /** The header the app's redirect adds with the host the code named (for paths served on several hosts). */
    public static final String HOST_HEADER = "X-Beat-Host";
    static final Logger LOG = Logger.getLogger("beat.server");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Store store;
    final AppApi app;
    final Passport passport;
    final Outside outside;
    final Wallet wallet;
    private HttpServer http;
    private String baseUrl;

    private static BeatServer shared;

    private BeatServer(Store store) {
        this.store = store;
        this.app = new AppApi(this);
        this.passport = new Passport(this);
        this.outside = new Outside(this);
        this.wallet = new Wallet(this);
    }

    /** The server of this JVM, started on first call with the bundled data; sets the system property. */
    public static synchronized BeatServer start() {
        if (shared == null) {
            shared = startNew(null);
        }
        System.setProperty(PROPERTY, shared.baseUrl);
        return shared;
    }

    /** A fresh server with its own copy of the data (the bundled file when dataFile is null). */
    public static BeatServer startNew(Path dataFile) {
        BeatServer server = new BeatServer(Store.load(dataFile == null ? defaultData() : dataFile));
        server.listen();
        return server;
    }

    /** Starts the bundled server and waits; the start command or a developer may run it on its own. */
    public static void main(String[] args) throws InterruptedException {
        BeatServer server = args.length > 0 ? startNew(Paths.get(args[0])) : start();
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    static Path defaultData() {
        String prop = System.getProperty("beat.server.data");
        if (prop != null) return Paths.get(prop);
        Path[] candidates = {
            Paths.get("stubs/server/beat/server/beat-data.json"),
            Paths.get("../stubs/server/beat/server/beat-data.json"),
        };
        for (Path p : candidates) if (Files.exists(p)) return p;
        throw new IllegalStateException("beat-data.json not found; run from the project root or set beat.server.data");
    }

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "beat-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        LOG.info("beat server at " + baseUrl);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        synchronized (BeatServer.class) {
            if (shared == this) {
                shared = null;
                System.clearProperty(PROPERTY);
            }
        }
    }

    /** The only way an order becomes paid: a test's own call. No HTTP endpoint does this. */
    public void markPaid(String orderId) {
        synchronized (store) {
            store.markPaid(orderId);
        }
    }

    /** The last SMS code issued for a phone (sign-in, else a wallet check, else a phone-bill recharge; also written to the log), for a test to type in. */
    public String smsCode(String phone) {
        String code = passport.lastCode(phone);
        if (code == null) code = wallet.lastCode(phone);
        return code != null ? code : outside.phoneRechargeCode(phone);
    }

    /** Whether a sign-in cookie this server handed out is still good (no logout ended it). */
    public boolean signedIn(String cookie) {
        synchronized (store) {
            return passport.userFor(cookie) != null;
        }
    }

    /** A signed-in session (its auth cookie) for the user with this uid, as a login would give. */
    public String signIn(long uid) {
        synchronized (store) {
            return passport.issue(uid);
        }
    }

    /** A carrier's gateway (operator CMCC, CUCC, CTCC) gives a one-time login token for the SIM's number (what its one-tap SDK hands the app). */
    public String carrierToken(String operator, String phone) {
        synchronized (store) {
            return passport.carrierToken(operator, phone);
        }
    }

    /** The session of a cookie ends on the server's side, as an expired one does: calls with it answer A00005. */
    public void expire(String cookie) {
        synchronized (store) {
            passport.expire(cookie);
        }
    }

    /** The QR login token whose image the app showed last, as the other device's camera reads it. */
    public String shownQrToken() {
        synchronized (store) {
            return passport.shownQrToken;
        }
    }

    /**
     * The other device, signed in as uid, scans a QR login token and (confirm) confirms the login;
     * false when the server handed out no such token.
     */
    public boolean scanQrLogin(String token, long uid, boolean confirm) {
        synchronized (store) {
            return passport.scanQrToken(token, uid, confirm);
        }
    }

    /** Another device (deviceId) shows a QR login code, as its login page asks gen_login_token: the code. */
    public String otherDeviceQrToken(String deviceId) {
        synchronized (store) {
            return passport.qrTokenFor(deviceId);
        }
    }

    /** What the device showing this code learns at its next poll: "waiting", "scanned by UID", "confirmed by UID" (it signs in as UID) or "gone". */
    public String qrStateOf(String token) {
        synchronized (store) {
            return passport.qrStateOf(token);
        }
    }

    /** Whether this is the password the user with this uid now has (a password login would pass). */
    public boolean passwordIs(long uid, String password) {
        synchronized (store) {
            JsonObject user = store.find("users", "uid", uid);
            return user != null && password.equals(Store.str(user, "password"));
        }
    }

    /** The id of the user's main device (its "masterDevice"), or null when it has none. */
    public String mainDeviceOf(long uid) {
        synchronized (store) {
            JsonObject user = store.find("users", "uid", uid);
            return user == null || !user.has("masterDevice") ? null : Store.str(user.getAsJsonObject("masterDevice"), "deviceId");
        }
    }

    /** The ids of the devices the user's device lock trusts besides the main device (its "trustDevices"). */
    public java.util.List<String> trustedDevicesOf(long uid) {
        synchronized (store) {
            JsonObject user = store.find("users", "uid", uid);
            java.util.List<String> ids = new java.util.ArrayList<>();
            if (user != null && user.has("trustDevices")) {
                for (JsonElement e : user.getAsJsonArray("trustDevices")) ids.add(Store.str(e.getAsJsonObject(), "deviceId"));
            }
            return ids;
        }
    }

    /** How many reports a collector path (e.g. "/act") has taken. */
    public int collected(String path) {
        return outside.collected(path);
    }

    /** What a collector path took, one entry a report: its parameters and its decoded body. */
    public java.util.List<String> reports(String path) {
        return outside.reports(path);
    }

    /** Whether the phone number subscribed to the reminder the activity code names (act.vip process.action). */
    public boolean reminded(String interfaceCode, String phone) {
        return outside.reminded(interfaceCode, phone);
    }

    public Store store() {
        return store;
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp out;
        Req req = null;
        try {
            req = Req.read(ex);
            out = route(req);
        } catch (Exception e) {
            LOG.warning("failed " + ex.getRequestURI() + ": " + e);
            out = Resp.json(500, Resp.envelope("B00001", String.valueOf(e), null));
        }
        if (req != null) LOG.fine(req.method + " " + req.host + req.path + " -> " + out.status);
        for (Map.Entry<String, String> h : out.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", out.type);
        boolean noBody = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(out.status, noBody ? -1 : out.body.length);
        if (!noBody) try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
        ex.close();
    }

    private Resp route(Req r) {
        // one call at a time: every answer sees the data as the calls before it left it
        synchronized (store) {
            if (r.path.startsWith("/v1/api/")) return app.handle(r);
            if (r.path.startsWith("/apis/") || r.path.startsWith("/api/outer/") || r.path.startsWith("/pages/secure/")
                || r.path.startsWith("/api/qipa/")) return passport.handle(r);
            Resp pay = wallet.handle(r);
            if (pay != null) return pay;
            return outside.handle(r);
        }
    }

    /** One request: method, the host the app named, path, every parameter (query, form, multipart text). */
    static final class Req {
        String method;
        String host;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] body = new byte[0];
        JsonObject json;

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getRawPath();
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            String named = r.headers.get(HOST_HEADER.toLowerCase(Locale.ROOT));
            r.host = named != null ? named : r.headers.getOrDefault("host", "");
            form(ex.getRequestURI().getRawQuery(), r.params);
            r.body = readAll(ex.getRequestBody());
            String type = r.headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
            String text = new String(r.body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                Multipart.parse(r.body, type, r.params, r.files);
            } else if (type.contains("json") || text.startsWith("{")) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) {
                        r.json = e.getAsJsonObject();
                        r.json.entrySet().forEach(en -> {
                            if (en.getValue().isJsonPrimitive()) r.params.putIfAbsent(en.getKey(), en.getValue().getAsString());
                        });
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all: the raw body stays available
                }
            } else if (type.contains("x-www-form-urlencoded") || (type.isEmpty() && text.contains("="))) {
                form(text, r.params);
            }
            // the sign-in client may wrap its parameters in one signed string
            String wrapped = r.params.remove("encrypt_str");
            if (wrapped != null) form(wrapped, r.params);
            return r;
        }

        static void form(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.putIfAbsent(k, v);
            }
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        long l(String key, long def) {
            try {
                return Long.parseLong(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String key, int def) {
            return (int) l(key, def);
        }

        /** The sign-in cookie the app sends: a header, the P00001 cookie, or a parameter. */
        String token() {
            for (String h : new String[] {"authcookie", "auth_cookie", "access_token"}) {
                if (headers.containsKey(h) && !headers.get(h).isEmpty()) return headers.get(h);
                if (!p(h).isEmpty()) return p(h);
            }
            String auth = headers.getOrDefault("authorization", "");
            if (auth.startsWith("Bearer ")) return auth.substring(7).trim();
            for (String c : headers.getOrDefault("cookie", "").split(";")) {
                String t = c.trim();
                if (t.startsWith("P00001=")) return t.substring(7);
            }
            return "";
        }
    }

    static final class Resp {
        int status;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp of(int status, String type, byte[] body) {
            Resp r = new Resp();
            r.status = status;
            r.type = type;
            r.body = body;
            return r;
        }

        static Resp json(int status, Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            return of(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(int status, String type, String text) {
            return of(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        /** {code, msg, data}: the shape every app and sign-in answer has. */
        static JsonObject envelope(String code, String msg, Object data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg == null ? "" : msg);
            o.add("data", data == null ? null : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            return o;
        }

        static Resp ok(Object data) {
            return json(200, envelope("A00000", "", data));
        }

        static Resp fail(String code, String msg) {
            return json(200, envelope(code, msg, null));
        }

        Resp header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }
}
