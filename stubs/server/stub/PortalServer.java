/*
 * Stand-in for the utility's portal servers (stubs/, not part of the app): one small HTTPS server on
 * the address that stubs/hosts gives the portal's host names (127.0.0.1:443), signed by the stub's
 * own CA, which is the app's res/raw/root. It serves what the app calls from in-memory records seeded
 * from stubs/portal-data.json: each area's calls are in a Routes class of this package.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalServer {

    /** One call as the server sees it. */
    public static final class Request {
        public String method;
        public String path;
        /** the last segment of the path: the name each call is served under */
        public String name;
        public Map<String, String> query = new HashMap<>();
        public String rawQuery;
        public Map<String, String> headers = new HashMap<>();
        public byte[] bytes;
        public String body;

        /** the JSON body, or the form fields, as an object */
        public JsonObject json() {
            if (body.trim().startsWith("{")) {
                return JsonParser.parseString(body).getAsJsonObject();
            }
            JsonObject form = new JsonObject();
            for (Map.Entry<String, String> e : parseQuery(body).entrySet()) {
                form.addProperty(e.getKey(), e.getValue());
            }
            return form;
        }

        public String field(String name) {
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public String token() {
            String t = headers.get("authorization");
            return t == null ? null : t.replaceFirst("^Bearer ", "");
        }
    }

    /** What a call answers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return json(200, value);
        }

        public static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? value.toString() : new Gson().toJson(value);
            return new Reply(status, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** An area's calls: registers its handlers on the server. */
    public interface Routes {
        void register(PortalServer server);
    }

    private static PortalServer instance;

    /** the records, as read from portal-data.json and changed by the calls since */
    public final JsonObject data;
    /** the SMS stand-in: the last text sent to each mobile number */
    public final Map<String, String> sms = new ConcurrentHashMap<>();
    /** the e-mail stand-in: the last text sent to each address */
    public final Map<String, String> mail = new ConcurrentHashMap<>();
    /** every call served, oldest first */
    public final List<Request> calls = new ArrayList<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer server;

    /** Starts the server once per JVM and returns it. */
    public static synchronized PortalServer start() throws Exception {
        if (instance == null) {
            instance = new PortalServer();
        }
        return instance;
    }

    private PortalServer() throws Exception {
        Path stubs = Paths.get(System.getProperty("stub.dir", "stubs"));
        try (InputStream in = Files.newInputStream(stubs.resolve("portal-data.json"))) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (Routes routes : new Routes[] {
                new LoginRoutes(),
                new DashboardRoutes(),
                new BillingRoutes(),
                new PrepaidRoutes(),
                new ComplaintRoutes(),
                new LegacyRoutes(),
                new ProfileRoutes(),
                new NscRoutes(),
        }) {
            routes.register(this);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(stubs.resolve("certs/server.p12").toFile())) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        // the hosts file decides the address: 127.0.0.1 unless a developer's own hosts file says otherwise
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("service.example"), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
    }

    public void on(String name, Handler handler) {
        if (handlers.put(name, handler) != null) {
            throw new IllegalStateException("two handlers for " + name);
        }
    }

    private void serve(HttpExchange exchange) {
        Reply reply;
        Request request = new Request();
        try {
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            request.name = request.path.substring(request.path.lastIndexOf('/') + 1);
            request.rawQuery = exchange.getRequestURI().getRawQuery();
            request.query = parseQuery(request.rawQuery);
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            request.bytes = readAll(exchange.getRequestBody());
            request.body = new String(request.bytes, StandardCharsets.UTF_8);
            synchronized (calls) {
                calls.add(request);
            }
            Handler handler = handlers.get(request.name);
            reply = handler == null ? Reply.text(404, "text/plain", "no such call: " + request.path) : handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            exchange.getResponseBody().write(reply.body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    // ---- records

    /** The records of one kind (a top-level array of portal-data.json). */
    public JsonArray records(String kind) {
        if (!data.has(kind)) {
            data.add(kind, new JsonArray());
        }
        return data.getAsJsonArray(kind);
    }

    /** The records of a kind whose field equals the value. */
    public List<JsonObject> find(String kind, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : records(kind)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    public JsonObject first(String kind, String field, String value) {
        List<JsonObject> found = find(kind, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- one-time passwords: random, sent through the SMS stand-in, good once

    public String sendOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(mobile, otp);
        sms.put(mobile, "Your OTP is " + otp);
        return otp;
    }

    public boolean checkOtp(String mobile, String otp) {
        return otp != null && otp.equals(otps.get(mobile)) && otps.remove(mobile) != null;
    }

    /** The OTP last sent to the mobile number (what the user reads from the SMS). */
    public String otpSentTo(String mobile) {
        return otps.get(mobile);
    }

    // ---- tokens: issued at login, checked on every call that needs one, refreshed with the refresh token

    public JsonObject issueTokens(String mobile) {
        JsonObject tokens = new JsonObject();
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, mobile);
        refreshTokens.put(refresh, mobile);
        tokens.addProperty("accessToken", access);
        tokens.addProperty("refreshToken", refresh);
        return tokens;
    }

    /** The mobile number the request's access token belongs to, or null when it is missing or stale. */
    public String mobileOf(Request request) {
        String token = request.token();
        return token == null ? null : accessTokens.get(token);
    }

    public String mobileOfAccess(String accessToken) {
        return accessTokens.get(accessToken);
    }

    /** A new access token for a refresh token, which stays valid until logout; null when it is unknown. */
    public JsonObject refresh(String refreshToken) {
        String mobile = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (mobile == null) {
            return null;
        }
        JsonObject tokens = new JsonObject();
        String access = newToken();
        accessTokens.put(access, mobile);
        tokens.addProperty("accessToken", access);
        tokens.addProperty("refreshToken", refreshToken);
        return tokens;
    }

    /** Makes every access token issued so far stale, so the next call gets 403 and the app refreshes. */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    public void logout(Request request) {
        String token = request.token();
        String mobile = token == null ? null : accessTokens.remove(token);
        if (mobile != null) {
            refreshTokens.values().removeIf(mobile::equals);
        }
    }

    public static Reply forbidden() {
        return Reply.text(403, "text/plain", "Forbidden");
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
