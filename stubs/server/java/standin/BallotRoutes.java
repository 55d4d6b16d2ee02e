// Stand-in for the public-opinion (ballot) service (api/... under ballot/): the opinion types and
// their questions, the receiving units' tree, and the opinions each user submits, kept in memory.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.DrugRoutes.row;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

public class BallotRoutes {
    public static final int PAGE_SIZE = 10;
    public final List<Map<String, Object>> types = new ArrayList<>();
    /** The questions by typeId. */
    public final Map<String, List<Map<String, Object>>> questions = new LinkedHashMap<>();
    /** Every submitted opinion, oldest first; each has userId and the fields the report sent. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    private final Store store;

    BallotRoutes(StandInServer server) {
        this.store = server.store;
        types.add(row("id", "t1", "name", "社会治安"));
        types.add(row("id", "t2", "name", "交通出行"));
        questions.put("t1", new ArrayList<>(List.of(row("id", "q1", "content", "夜间巡逻是否充足"),
                row("id", "q2", "content", "是否有治安隐患"))));
        questions.put("t2", new ArrayList<>(List.of(row("id", "q3", "content", "道路是否拥堵"))));

        on(server, "GET", "api/ballot_type/list", (u, r) -> typesReply());
        on(server, "GET", "api/ballot_type/unit", (u, r) -> typesReply());
        on(server, "GET", "api/ballot_question/list", (u, r) -> okList(questions.getOrDefault(r.param("typeId"), new ArrayList<>())));
        on(server, "GET", "api/ballot_unit/list", (u, r) -> okList(units()));
        on(server, "POST", "api/saveBallotInfo", this::save);
        on(server, "GET", "api/ballot/list", this::list);
        on(server, "GET", "api/getBallotInfo/{id}", (u, r) -> {
            for (Map<String, Object> report : reports) {
                if (report.get("id").equals(r.param("id")) && u.userId.equals(report.get("userId"))) return ok(report);
            }
            return fail(1, "民意不存在");
        });
    }

    private Object typesReply() {
        com.google.gson.JsonObject json = okList(types);
        json.add("obj", StandInServer.GSON.toJsonTree(row("hasLocalImage", false)));
        return json;
    }

    /** The units' tree as the area picker reads it: name, adcode, children. */
    private List<Map<String, Object>> units() {
        List<Map<String, Object>> provinces = new ArrayList<>();
        for (Store.Area province : store.areas) {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Store.Area city : province.cityList) {
                List<Map<String, Object>> districts = new ArrayList<>();
                for (Store.Area d : city.cityList) districts.add(row("name", d.name, "adcode", d.id));
                cities.add(row("name", city.name, "adcode", city.id, "children", districts));
            }
            provinces.add(row("name", province.name, "adcode", province.id, "children", cities));
        }
        return provinces;
    }

    private Object save(Store.User u, StandInServer.Req r) {
        for (String key : new String[]{"typeId", "unitId", "content"}) {
            if (r.param(key) == null || r.param(key).isEmpty()) return fail(1, "缺少" + key);
        }
        String typeName = "";
        for (Map<String, Object> type : types) if (type.get("id").equals(r.param("typeId"))) typeName = (String) type.get("name");
        Map<String, Object> report = row("id", store.newId(), "userId", u.userId, "typeId", r.param("typeId"),
                "typeName", typeName, "unitId", r.param("unitId"), "unitName", unitName(r.param("unitId")),
                "content", r.param("content"), "questionIds", r.param("questionIds"),
                "areaCode", r.param("areaCode"), "createAddress", r.param("createAddress"),
                "lat", r.param("lat"), "lng", r.param("lng"), "createTime", String.valueOf(System.currentTimeMillis()),
                "status", 0, "statusName", "已提交", "reply", "");
        reports.add(report);
        return ok(report);
    }

    private String unitName(String adcode) {
        for (Store.Area province : store.areas) {
            if (province.id.equals(adcode)) return province.name;
            for (Store.Area city : province.cityList) {
                if (city.id.equals(adcode)) return city.name;
                for (Store.Area d : city.cityList) if (d.id.equals(adcode)) return d.name;
            }
        }
        return "";
    }

    /** The user's opinions, newest first, PAGE_SIZE after lastBallotId (from the newest when empty). */
    private Object list(Store.User u, StandInServer.Req r) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = reports.size() - 1; i >= 0; i--) if (u.userId.equals(reports.get(i).get("userId"))) mine.add(reports.get(i));
        String last = r.param("lastBallotId");
        int from = 0;
        if (last != null && !last.isEmpty()) {
            for (int i = 0; i < mine.size(); i++) if (mine.get(i).get("id").equals(last)) from = i + 1;
        }
        return okList(mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE_SIZE, mine.size())));
    }

    interface UserRoute {
        Object handle(Store.User user, StandInServer.Req req) throws Exception;
    }

    private void on(StandInServer server, String method, String pattern, UserRoute route) {
        server.on(method, pattern, req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return fail(SafeRoutes.LOGIN_EXPIRED, "登录已过期");
            synchronized (this) {
                return route.handle(user, req);
            }
        });
    }
}
