// Stand-in for the skynet service's drug-control endpoints (api/drug/...): the supervised persons
// with their last positions and fences, the notices and the anti-drug articles, kept in memory.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

public class DrugRoutes {
    /** The supervised persons by userId: userId, name, phone, lat, lng, address, online. */
    public final Map<String, Map<String, Object>> persons = new LinkedHashMap<>();
    /** Each person's fence: a list of {lat, lng} points. */
    public final Map<String, List<Map<String, Object>>> fences = new LinkedHashMap<>();
    public final List<Map<String, Object>> notices = new ArrayList<>();
    /** The recorded spot-check videos: sessionId, drugsterId, type (ONE_WAY / TWO_WAY), createTime, videoFile (the media server's recording). */
    public final List<Map<String, Object>> checkVideos = new ArrayList<>();
    /** The state each spot check's room was reported in, by its media id. */
    public final Map<String, Map<String, Object>> checkStates = new LinkedHashMap<>();
    /** The articles by category: 1 典型案例, 2 预防教育, 3 禁毒公益, 4 禁毒课堂. */
    public final Map<String, List<Map<String, Object>>> articles = new LinkedHashMap<>();
    private final Store store;

    DrugRoutes(StandInServer server) {
        this.store = server.store;
        addPerson("9001", "张伟", "13900000001", 38.06, 114.55, "石家庄市长安区中山东路", true);
        addPerson("9002", "李娜", "13900000002", 38.01, 114.45, "石家庄市桥西区新华路", false);
        addPerson("9003", "王强", "13900000003", 38.07, 114.58, "石家庄市长安区建设北大街", true);
        fences.put("9001", new ArrayList<>(List.of(point(38.05, 114.54), point(38.05, 114.56),
                point(38.07, 114.56), point(38.07, 114.54))));
        notices.add(row("id", "n1", "title", "定期尿检通知", "content", "请于本周五前到社区报到尿检",
                "createGroupName", "长安区禁毒办", "createTime", "2026-12-01 09:00:00", "type", 1, "status", false,
                "files", List.of(row("fileId", "f1", "fileName", "尿检须知.pdf"))));
        articles.put("1", new ArrayList<>(List.of(row("newsId", "a1", "title", "一起典型的贩毒案件",
                "approvalPic", "", "groupName", "石家庄市公安局", "createTime", "2026-11-20 10:00:00"))));
        articles.put("2", new ArrayList<>());

        on(server, "GET", "api/drug/userLocs", r -> okList(new ArrayList<>(persons.values())));
        on(server, "GET", "api/drug/userLoc/{userId}", r -> {
            Map<String, Object> person = persons.get(r.param("userId"));
            return person == null ? fail(1, "人员不存在") : ok(person);
        });
        on(server, "GET", "api/drug/fence/{userId}", r -> okList(fences.getOrDefault(r.param("userId"), new ArrayList<>())));
        on(server, "GET", "api/drug/users", r -> okList(new ArrayList<>(persons.values())));
        on(server, "GET", "api/drug/notices", r -> okList(notices));
        on(server, "GET", "api/drug/checkVideos/oneWay/{drugsterId}", r -> okList(videos(r.param("drugsterId"), "ONE_WAY")));
        on(server, "GET", "api/drug/checkVideos/twoWay/{drugsterId}", r -> okList(videos(r.param("drugsterId"), "TWO_WAY")));
        on(server, "GET", "api/drug/checkVideos/mine", r -> {
            List<Map<String, Object>> mine = new ArrayList<>(videos(store.byToken(r.token).userId, "ONE_WAY"));
            mine.addAll(videos(store.byToken(r.token).userId, "TWO_WAY"));
            return okList(mine);
        });
        on(server, "GET", "api/drug/checkVideo/sign/{sessionId}", r -> {
            for (Map<String, Object> v : checkVideos) {
                if (v.get("sessionId").equals(r.param("sessionId"))) {
                    // the replay's signalling (the media server's STOMP line) and the check's recording, of the person checked
                    return ok(row("id", v.get("sessionId"), "videoGroupId", v.get("sessionId"), "pin", "1234",
                            "publisher", v.get("drugsterId"), "description", "抽检录像",
                            "signalingBean", row("protocolFlag", "stomp", "stompHost", AlarmRoutes.STOMP_HOST, "stompDestination", v.get("sessionId")),
                            "participants", List.of(row("name", v.get("drugsterId"), "records", List.of(row("videoFile", v.get("videoFile")))))));
                }
            }
            return fail(1, "录像不存在");
        });
        on(server, "POST", "api/drug/checkVideo/state", r -> {
            checkStates.put(r.param("id"), row("state", r.param("state"), "remark", r.param("remark")));
            return ok(null);
        });
        on(server, "GET", "api/drug/news", r -> okList(articles.getOrDefault(r.param("type"), new ArrayList<>())));
    }

    public void addCheckVideo(String sessionId, String drugsterId, String type, String createTime) {
        checkVideos.add(row("sessionId", sessionId, "drugsterId", drugsterId, "type", type, "createTime", createTime,
                "videoFile", "file:///recordings/" + sessionId + "/" + drugsterId + ".webm"));
    }

    private List<Map<String, Object>> videos(String drugsterId, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : checkVideos) {
            if (v.get("drugsterId").equals(drugsterId) && v.get("type").equals(type)) out.add(v);
        }
        return out;
    }

    public void addPerson(String userId, String name, String phone, double lat, double lng, String address, boolean online) {
        persons.put(userId, row("userId", userId, "name", name, "phone", phone, "lat", String.valueOf(lat),
                "lng", String.valueOf(lng), "address", address, "online", online));
    }

    /** A route of a signed-in user; a request without a known token gets the login-expired code. */
    private void on(StandInServer server, String method, String pattern, StandInServer.Route route) {
        server.on(method, pattern, req -> {
            if (store.byToken(req.token) == null) return fail(SafeRoutes.LOGIN_EXPIRED, "登录已过期");
            synchronized (this) {
                return route.handle(req);
            }
        });
    }

    private static Map<String, Object> point(double lat, double lng) {
        return row("lat", lat, "lng", lng);
    }

    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
