// Stand-in for the skynet service's location tracking: whether the centre wants a user's
// positions (api/v1/user-locs/needSend/{userId}: while the user has an open alarm case, or the
// centre asked for them), and the positions the app sends over STOMP (S_UPLOAD_USER_COORDINATE to
// /app/PERSON), kept per user.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class CommRoutes {
    private final Store store;
    private final AlarmRoutes alarm;
    /** Users whose positions the centre asked for. */
    public final Set<String> tracked = Collections.synchronizedSet(new LinkedHashSet<>());
    /** The positions each user sent, oldest first. */
    public final Map<String, List<JsonObject>> positions = new LinkedHashMap<>();

    CommRoutes(StandInServer server) {
        this.store = server.store;
        this.alarm = server.alarm;
        server.on("GET", "api/v1/user-locs/needSend/{userId}", this::needSend);
        server.stomp.app("/app/PERSON", this::person);
    }

    private Object needSend(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return fail(HubRoutes.LOGIN_EXPIRED, "登录已过期");
        String userId = req.param("userId");
        boolean open = false;
        synchronized (alarm) {
            for (AlarmRoutes.AlarmCase c : alarm.cases.values()) {
                open |= c.userId.equals(userId) && c.status == 0;
            }
        }
        return ok(Collections.singletonMap("needSend", open || tracked.contains(userId)));
    }

    /** A message the app sends the centre: positions are kept, the rest only logged by the broker. */
    private void person(String userId, String body) {
        JsonObject entity = JsonParser.parseString(body).getAsJsonObject();
        if ("S_UPLOAD_USER_COORDINATE".equals(entity.has("signal") ? entity.get("signal").getAsString() : null)
                && entity.has("body") && entity.get("body").isJsonObject()) {
            synchronized (positions) {
                positions.computeIfAbsent(userId, k -> new ArrayList<>()).add(entity.getAsJsonObject("body"));
            }
        }
    }

    public List<JsonObject> positions(String userId) {
        synchronized (positions) {
            return new ArrayList<>(positions.getOrDefault(userId, new ArrayList<>()));
        }
    }
}
