// Stand-in for the skynet service's STOMP 1.2 broker (ws/websocket): CONNECT (the user named by the
// APP_TOKEN handshake or CONNECT header) -> CONNECTED with the heart-beats agreed, SUBSCRIBE,
// UNSUBSCRIBE, SEND, MESSAGE, DISCONNECT (with its RECEIPT). A SEND to
// "/app/signaling.<type>.<room>" is a media-room signal: AlarmRoutes.signal answers it, and each
// answer goes, as {"body": answer}, to the sender's "/queue/SIGNALING_<userId>". Any other SEND is
// kept in sent() and delivered to that destination's subscribers; a route may take an "/app/..."
// destination with app(...). push(...) lets the centre (a test) send to a destination, e.g. a
// user's "/queue/PERSON_<userId>".
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

public class StompBroker implements WsFront.Handler {
    /** How often (ms) the broker can beat at most; a client asking for less often gets its rate. */
    public static final int HEARTBEAT = 10_000;

    /** One SEND the broker took in: who sent it, where to, and its body. */
    public static class Sent {
        public final String userId;
        public final String destination;
        public final String body;

        Sent(String userId, String destination, String body) {
            this.userId = userId;
            this.destination = destination;
            this.body = body;
        }
    }

    private static final class Session {
        String userId;
        String handshakeToken;
        boolean connected;
        final Map<String, String> subscriptions = new ConcurrentHashMap<>(); // id -> destination
        ScheduledFuture<?> beats;
    }

    private final Store store;
    private final AlarmRoutes alarm;
    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    private final List<Sent> sent = new ArrayList<>();
    private final Map<String, BiConsumer<String, String>> apps = new LinkedHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final AtomicLong ids = new AtomicLong();

    StompBroker(StandInServer server) {
        this.store = server.store;
        this.alarm = server.alarm;
    }

    /** Lets a route take the SENDs to an application destination (userId, body). */
    public synchronized void app(String destination, BiConsumer<String, String> handler) {
        apps.put(destination, handler);
    }

    /** The SENDs so far, oldest first. */
    public synchronized List<Sent> sent() {
        return new ArrayList<>(sent);
    }

    /** Sends a MESSAGE to every subscriber of the destination; says how many got it. */
    public int push(String destination, String body) {
        int n = 0;
        for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
            for (Map.Entry<String, String> sub : e.getValue().subscriptions.entrySet()) {
                if (sub.getValue().equals(destination) && e.getKey().isOpen()) {
                    e.getKey().send(frame("MESSAGE", body, "destination", destination, "subscription", sub.getKey(),
                            "message-id", String.valueOf(ids.incrementAndGet()), "content-type", "application/json;charset=UTF-8"));
                    n++;
                }
            }
        }
        return n;
    }

    /** Whether a destination has a subscriber (the app is listening there). */
    public boolean subscribed(String destination) {
        for (Session s : sessions.values()) {
            if (s.subscriptions.containsValue(destination)) return true;
        }
        return false;
    }

    void stop() {
        timer.shutdownNow();
    }

    @Override
    public void open(WebSocket ws, ClientHandshake handshake) {
        Session s = new Session();
        s.handshakeToken = handshake.getFieldValue("APP_TOKEN");
        sessions.put(ws, s);
    }

    @Override
    public void close(WebSocket ws) {
        Session s = sessions.remove(ws);
        if (s != null && s.beats != null) s.beats.cancel(false);
    }

    @Override
    public void message(WebSocket ws, String text) {
        Session s = sessions.get(ws);
        String[] parts = parse(text);
        if (s == null || parts == null) return; // a heart-beat
        String command = parts[0];
        Map<String, String> headers = headers(parts[1]);
        String body = parts[2];
        if (!"CONNECT".equals(command) && !"STOMP".equals(command) && !s.connected) {
            error(ws, "not connected");
            return;
        }
        switch (command) {
            case "CONNECT":
            case "STOMP":
                connect(ws, s, headers);
                break;
            case "SUBSCRIBE":
                s.subscriptions.put(headers.getOrDefault("id", headers.get("destination")), headers.get("destination"));
                break;
            case "UNSUBSCRIBE":
                s.subscriptions.remove(headers.get("id"));
                break;
            case "SEND":
                send(ws, s, headers.get("destination"), body);
                break;
            case "DISCONNECT":
                if (headers.containsKey("receipt")) ws.send(frame("RECEIPT", "", "receipt-id", headers.get("receipt")));
                ws.close();
                break;
            default:
                error(ws, "unknown command " + command);
        }
    }

    private void connect(WebSocket ws, Session s, Map<String, String> headers) {
        String token = headers.containsKey("APP_TOKEN") ? headers.get("APP_TOKEN") : s.handshakeToken;
        Store.User user = store.byToken(token);
        if (user == null) {
            error(ws, "登录已过期");
            ws.close();
            return;
        }
        s.userId = user.userId;
        s.connected = true;
        // heart-beat cx,cy from the client: it sends every cx ms, wants ours every cy ms
        int cy = 0;
        String hb = headers.get("heart-beat");
        if (hb != null && hb.contains(",")) cy = Integer.parseInt(hb.split(",")[1].trim());
        int beat = cy == 0 ? 0 : Math.max(cy, HEARTBEAT);
        ws.send(frame("CONNECTED", "", "version", "1.2", "heart-beat", "0," + (cy == 0 ? 0 : HEARTBEAT)));
        if (beat > 0) {
            s.beats = timer.scheduleAtFixedRate(() -> {
                if (ws.isOpen()) ws.send("\n");
            }, beat, beat, TimeUnit.MILLISECONDS);
        }
    }

    private void send(WebSocket ws, Session s, String destination, String body) {
        if (destination == null) {
            error(ws, "SEND without destination");
            return;
        }
        if (destination.startsWith("/app/signaling.")) {
            for (JsonObject answer : alarm.signal(s.userId, JsonParser.parseString(body).getAsJsonObject())) {
                JsonObject wrapped = new JsonObject();
                wrapped.addProperty("from", "kurento");
                wrapped.add("body", answer);
                push("/queue/SIGNALING_" + s.userId, wrapped.toString());
            }
            return;
        }
        BiConsumer<String, String> app;
        synchronized (this) {
            sent.add(new Sent(s.userId, destination, body));
            app = apps.get(destination);
        }
        if (app != null) {
            app.accept(s.userId, body);
        } else {
            push(destination, body);
        }
    }

    private static void error(WebSocket ws, String message) {
        ws.send(frame("ERROR", message, "message", message, "content-type", "text/plain"));
    }

    static String frame(String command, String body, String... headers) {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (int i = 0; i + 1 < headers.length; i += 2) {
            sb.append(headers[i]).append(':').append(headers[i + 1]).append('\n');
        }
        return sb.append('\n').append(body).append('\u0000').toString();
    }

    /** command, head lines, body; null for a heart-beat. */
    private static String[] parse(String text) {
        String t = text.replaceFirst("^[\r\n]+", "");
        if (t.isEmpty()) return null;
        int end = t.indexOf("\n\n");
        String head = end < 0 ? t : t.substring(0, end);
        String body = end < 0 ? "" : t.substring(end + 2);
        int nul = body.indexOf('\u0000');
        if (nul >= 0) body = body.substring(0, nul);
        int nl = head.indexOf('\n');
        return new String[]{nl < 0 ? head.trim() : head.substring(0, nl).trim(), nl < 0 ? "" : head.substring(nl + 1), body};
    }

    private static Map<String, String> headers(String head) {
        Map<String, String> h = new LinkedHashMap<>();
        for (String line : head.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && !h.containsKey(line.substring(0, colon))) {
                h.put(line.substring(0, colon), line.substring(colon + 1)
                        .replace("\\c", ":").replace("\\n", "\n").replace("\\r", "\r").replace("\\\\", "\\"));
            }
        }
        return h;
    }
}
