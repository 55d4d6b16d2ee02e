// Stand-in for the app's own backend (hub, skynet, safe, push, clue, ballot, platform): a small
// in-memory server on 127.0.0.1. The app's http:// traffic reaches it through the JVM's
// http.proxyHost / http.proxyPort, so requests arrive with their absolute URL; the server routes
// them by path, after the first segment that names the service (hub/, skynet/, push/, ...).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final Gson GSON = new Gson();

    /** One request as the routes see it. */
    public static class Req {
        public String method;
        public String host;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        public JsonElement json;
        public Map<String, String> pathParams = new LinkedHashMap<>();
        public String token;
        public String cookie;
        public byte[] body;
        /** Whether it came over TLS. */
        public boolean secure;

        /** A parameter from the path, query string, form or JSON body, in that order. */
        public String param(String name) {
            if (pathParams.containsKey(name)) return pathParams.get(name);
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)
                    && !json.getAsJsonObject().get(name).isJsonNull()) {
                JsonElement e = json.getAsJsonObject().get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }
    }

    /** A route answers a request with the JSON it sends back. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    private static final class Entry {
        final String method;
        final String[] pattern;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.route = route;
        }
    }

    private final List<Entry> routes = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    /** Held while a route handles a request (and by nothing else, so no other lock waits on it). */
    private final Object handling = new Object();
    private HttpServer server;
    private TlsFront front;
    public final Store store = new Store();
    public final AlarmRoutes alarm = new AlarmRoutes(this);
    public HomeRoutes home;
    public DrugRoutes drug;
    public BallotRoutes ballot;
    public SafeRoutes safe;

    /** The identity and upload routes, for the tests to read what was stored. */
    public IdentityRoutes identity;
    /** The account routes (feedback, points, invitation codes), for the tests to read what was stored. */
    public AccountRoutes account;
    public final FireRoutes fire;
    public final ClueRoutes clue = new ClueRoutes(this);
    public final LockRoutes lock = new LockRoutes(this);
    public final SchoolRoutes school = new SchoolRoutes(this);
    /** The WebSocket endpoints (TlsFront hands them the upgrade requests) and the STOMP broker on ws/websocket. */
    public final WsFront websockets = new WsFront();
    public final StompBroker stomp = new StompBroker(this);
    public final CommRoutes comm = new CommRoutes(this);

    public StandInServer() {
        new HubRoutes(this);
        new AccountRoutes(this);
        home = new HomeRoutes(this);
        new OldHomeRoutes(this);
        new AllServicesRoutes(this);
        drug = new DrugRoutes(this);
        ballot = new BallotRoutes(this);
        new IdentityRoutes(this);
        safe = new SafeRoutes(this);
        fire = new FireRoutes(this);
        new WebRoutes(this);
        stomp.app("/app/chatroom", alarm::chatFromApp);
        websockets.on("ws/websocket", stomp);
    }

    /** Registers a route; the pattern is the path after the service segment, e.g. "api/user/{id}". */
    public void on(String method, String pattern, Route route) {
        routes.add(new Entry(method, pattern, route));
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // the port itself: the front that also takes the https CONNECTs (TlsFront)
        front = new TlsFront(port, server.getAddress().getPort(), this::serve);
        try {
            front.wsPort = websockets.listen();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return this;
    }

    /** The port it listens on (a free one when started on port 0). */
    public int port() {
        return front.port();
    }

    public void stop() {
        if (front != null) {
            front.stop();
        }
        websockets.shutdown();
        stomp.stop();
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = read(ex);
            synchronized (this) {
                log.add(req.method + " " + req.host + req.path);
            }
            Object answer = null;
            boolean found = false;
            String rest = stripService(req.path);
            for (Entry e : routes) {
                if (e.method.equals(req.method) && match(e.pattern, rest, req.pathParams)) {
                    found = true;
                    // the routes keep their records in plain maps and lists, and requests come in on
                    // the pool's threads at once: one request at a time reads and writes them
                    synchronized (handling) {
                        answer = e.route.handle(req);
                    }
                    break;
                }
            }
            if (!found) {
                send(ex, 404, fail(404, "no such endpoint: " + req.method + " " + req.path));
                return;
            }
            if (answer instanceof JsonObject && ((JsonObject) answer).has("code")
                    && ((JsonObject) answer).get("code").getAsInt() == HubRoutes.LOGIN_EXPIRED) {
                // the app logs out on this answer: a stray one (a timer left by an earlier test) shows here
                System.err.println("stand-in: login expired for " + req.method + " " + req.path);
            }
            send(ex, answer instanceof Raw ? ((Raw) answer).status : 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, fail(500, String.valueOf(e)));
        }
    }

    /** "/hub/api/login" -> "api/login"; a path without a service segment stays as it is. */
    static String stripService(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        for (String service : new String[]{"hub/", "skynet/", "push/", "clue/", "ballot/", "platform/"}) {
            if (p.startsWith(service)) {
                return p.substring(service.length());
            }
        }
        return p;
    }

    private static boolean match(String[] pattern, String path, Map<String, String> params) {
        String[] parts = path.split("/");
        if (parts.length != pattern.length) return false;
        Map<String, String> found = new LinkedHashMap<>();
        for (int i = 0; i < parts.length; i++) {
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                found.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
            } else if (!pattern[i].equals(parts[i])) {
                return false;
            }
        }
        params.putAll(found);
        return true;
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        req.host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        req.path = uri.getRawPath();
        parseForm(uri.getRawQuery(), req.query);
        req.token = ex.getRequestHeaders().getFirst("APP_TOKEN");
        req.cookie = ex.getRequestHeaders().getFirst("Cookie");
        req.secure = ex instanceof com.sun.net.httpserver.HttpsExchange;
        try (InputStream in = ex.getRequestBody()) {
            req.body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(req.body, StandardCharsets.UTF_8);
        if (type.contains("application/x-www-form-urlencoded")) {
            parseForm(text, req.form);
        } else if (type.contains("json") && !text.isEmpty()) {
            req.json = JsonParser.parseString(text);
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A reply that is not JSON: its bytes, content type, extra headers and HTTP status. */
    public static class Raw {
        public final byte[] body;
        public final String type;
        public int status = 200;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    private static void send(HttpExchange ex, int status, Object answer) throws IOException {
        if (answer instanceof Raw) {
            Raw raw = (Raw) answer;
            raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(status, raw.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.body);
            }
            return;
        }
        byte[] bytes = (answer instanceof byte[]) ? (byte[]) answer
                : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the replies' envelope: {code, error, obj, list} ----

    public static JsonObject ok(Object obj) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("obj", GSON.toJsonTree(obj));
        return reply;
    }

    public static JsonObject okList(List<?> list) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("list", GSON.toJsonTree(list).getAsJsonArray());
        return reply;
    }

    public static JsonObject fail(int code, String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("error", error);
        return reply;
    }

    public static JsonArray array() {
        return new JsonArray();
    }

    /** The start command runs the server on its own: java standin.StandInServer [port]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StandInServer().start(port);
        System.out.println("stand-in server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
