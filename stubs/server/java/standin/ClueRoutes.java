// Stand-in for the clue service (<host>/clue/): clue types, receiving units and their areas, the
// clues people report with their files, the police feedback and rewards, the map and bulletins,
// the lucky-car index, and the informant channel (police notices, informant reports, replies).
// All in memory; a clue belongs to the account whose token reported it.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static standin.StandInServer.GSON;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

public class ClueRoutes {
    public static final int PAGE = 10;
    private final Store store;
    private final AtomicLong ids = new AtomicLong(5000);

    /** The clue type groups every area offers (ClueGroupBean). */
    public final List<Map<String, Object>> types = new ArrayList<>();
    /** Reported clues by id, in report order; each keeps its owner's phone under "owner". */
    public final Map<String, Map<String, Object>> clues = new LinkedHashMap<>();
    /** Uploaded files by id. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Police notices to informants (pushId, policeId, policeName, title, content, createTime). */
    public final List<Map<String, Object>> notices = new ArrayList<>();
    /** Informant reports by clueId. */
    public final Map<String, Map<String, Object>> informerReports = new LinkedHashMap<>();
    /** Quick snapshot (road condition) reports as sent. */
    public final List<Map<String, Object>> snapshots = new ArrayList<>();
    /** Online petitions as sent, and the picture code drawn for each session. */
    public final List<Map<String, String>> petitions = new ArrayList<>();
    /** Whether each of those petitions came over TLS. */
    public final List<Boolean> petitionsOverTls = new ArrayList<>();
    public final Map<String, String> captchas = new LinkedHashMap<>();
    /** Police officers' requests to take the user as informant (delFlag 0 pending, 1 agreed, 2 declined). */
    public final List<Map<String, Object>> spies = new ArrayList<>();
    /** The officers who take informants' clues (policeId, policeName). */
    public final List<Map<String, Object>> police = new ArrayList<>();

    ClueRoutes(StandInServer server) {
        this.store = server.store;
        types.add(type("101", "治安线索", 1, "发现违法犯罪活动请如实举报"));
        types.add(type("102", "消防隐患", 2, "堵塞消防通道、违规用火用电"));
        types.add(type("103", "长江非法捕捞", 3, "长江流域非法捕捞、采砂"));
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("pushId", "n1");
        notice.put("publishId", "n1");
        notice.put("policeId", "p1");
        notice.put("policeName", "王警官");
        notice.put("title", "征集盗窃案线索");
        notice.put("content", "近期辖区发生多起电动车盗窃案，请提供线索。");
        notice.put("pushFlag", 2);
        notice.put("createTime", now());
        notices.add(notice);
        Map<String, Object> spy = new LinkedHashMap<>();
        spy.put("policeId", "p1");
        spy.put("policeName", "王警官");
        spy.put("createTime", now());
        spy.put("delFlag", 0);
        spies.add(spy);
        for (String[] officer : new String[][]{{"p1", "王警官"}, {"p2", "李警官"}}) {
            police.add(new LinkedHashMap<>(Map.of("policeId", officer[0], "policeName", officer[1])));
        }

        server.on("GET", "api/clue_type/list", this::types);
        server.on("GET", "api/getClueTypeBranch", req -> okList(store.areas.isEmpty() ? Collections.emptyList() : provinces()));
        server.on("GET", "api/getClueTypeCity/accept", this::accept);
        server.on("POST", "v1/file", this::upload);
        server.on("GET", "v1/file/download/{id}", req -> files.containsKey(req.param("id"))
                ? files.get(req.param("id")) : fail(404, "文件不存在"));
        server.on("POST", "api/saveClueInfo", this::report);
        server.on("POST", "api/saveClueInfo/traffic", req -> withUser(req, user -> {
            snapshots.add(GSON.fromJson(req.json, new TypeToken<Map<String, Object>>() { }.getType()));
            return ok(null);
        }));
        server.on("GET", "api/clue_110/list", this::myClues);
        server.on("GET", "api/getClueInfo/{id}", req -> withUser(req, user -> {
            Map<String, Object> clue = clues.get(req.param("id"));
            return clue == null || !user.phone.equals(clue.get("owner")) ? fail(404, "线索不存在") : ok(clue);
        }));
        server.on("GET", "api/getClueInfo/public/{id}", req -> clues.containsKey(req.param("id"))
                ? ok(publicView(clues.get(req.param("id")))) : fail(404, "线索不存在"));
        server.on("GET", "api/clue_ad/detail", this::reward);
        server.on("GET", "api/clue_110/map", req -> okList(mapClues(req.param("typeId"))));
        server.on("GET", "api/clue_110/bulletin", req -> okList(mapClues(null)));
        server.on("GET", "api/clue_lucky_car/index", req -> {
            Map<String, Object> index = new LinkedHashMap<>();
            index.put("imgId", PIXEL);
            List<Map<String, Object>> carTypes = new ArrayList<>();
            carTypes.add(carType("201", "靓号车牌", "func", null));
            carTypes.add(carType("202", "活动说明", "web", "http://rd.internal.example/skynet/web/luckycar.html"));
            index.put("types", carTypes);
            return ok(index);
        });
        server.on("GET", "api/clue_lucky_car/tip", req -> {
            Map<String, Object> tip = new LinkedHashMap<>();
            tip.put("tipContent", "请拍摄车辆正面，车牌清晰可见");
            tip.put("imgId", PIXEL);
            return ok(tip);
        });

        // ---- informants ----
        server.on("GET", "api/cluePushList/search", req -> okList(notices));
        server.on("GET", "api/cluePushInfo/get", this::notice);
        server.on("GET", "api/clueSpyReport/search", req -> withUser(req, user -> okList(mine(user))));
        server.on("GET", "api/clueSpyReport/get", req -> withUser(req, user -> {
            Map<String, Object> report = informerReports.get(req.param("clueId"));
            return report == null ? fail(404, "线索不存在") : ok(report);
        }));
        server.on("POST", "api/clueSpyReport/save", this::informerReport);
        server.on("POST", "api/clueBackInfo/save", this::reply);
        server.on("GET", "api/clueValidPolice/list", req -> okList(police));
        server.on("GET", "api/clueSpy/list", req -> withUser(req, user -> okList(spies)));
        server.on("POST", "api/clueSpy/save", req -> withUser(req, user -> {
            for (Map<String, Object> request : spies) {
                if (request.get("policeId").equals(req.param("policeId"))) {
                    request.put("delFlag", Integer.parseInt(String.valueOf(req.param("delFlag"))));
                    JsonObject reply = ok(null);
                    reply.addProperty("error", "操作成功");
                    return reply;
                }
            }
            return fail(404, "没有该警员的邀请");
        }));

        // ---- the provincial office's online petition site (www.hebga.gov.cn) ----
        server.on("GET", "secode.php", req -> {
            String session = "PHPSESSID=" + ids.incrementAndGet();
            captchas.put(session, String.valueOf(1000 + ids.get() % 9000));
            StandInServer.Raw raw = new StandInServer.Raw(java.util.Base64.getDecoder().decode(PIXEL), "image/png");
            raw.headers.put("Set-Cookie", session);
            return raw;
        });
        server.on("POST", "insert_wsxf.php", req -> {
            String session = String.valueOf(req.cookie);
            String expected = captchas.remove(session);
            String text = expected != null && expected.equals(req.param("oho_secode"))
                    ? "提交成功" : "验证码错误";
            if (text.equals("提交成功")) {
                petitions.add(new LinkedHashMap<>(req.form));
                petitionsOverTls.add(req.secure);
            }
            return new StandInServer.Raw(text.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    /** The status texts the public lists show. */
    static final Map<String, String> STATUS = Map.of("0", "已接收", "9", "已完成", "10", "已奖励");

    /** A 1x1 PNG, base64, for the pictures the index and tips carry. */
    static final String PIXEL = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private static Map<String, Object> type(String id, String name, int code, String desc) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("baseTypeId", id);
        type.put("typeName", name);
        type.put("typeCode", code);
        type.put("typeDesc", desc);
        type.put("typeLogo", "");
        type.put("isChange", 1);
        type.put("unitType", 1);
        type.put("createUnitId", "u" + id);
        type.put("createUnitLevel", -1);
        type.put("pushUnitLevel", Arrays.asList(1, 2, 3));
        return type;
    }

    private static Map<String, Object> carType(String id, String name, String pageType, String url) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("typeId", id);
        type.put("typeName", name);
        type.put("iconId", PIXEL);
        type.put("pageType", pageType);
        type.put("webUrl", url);
        return type;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Runs the route for the account the token names, or answers "login expired". */
    private Object withUser(StandInServer.Req req, java.util.function.Function<Store.User, Object> route) {
        Store.User user = req.token == null ? null : store.usersByToken.get(req.token);
        if (user == null) {
            return fail(HubRoutes.LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        return route.apply(user);
    }

    /** The groups of an area, or with parentId the sub-types of one type (the snapshot's tree). */
    private Object types(StandInServer.Req req) {
        if (req.param("parentId") != null) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> t : types) {
                Map<String, Object> child = new LinkedHashMap<>();
                child.put("id", t.get("baseTypeId"));
                child.put("typeId", t.get("baseTypeId"));
                child.put("typeParentId", 0);
                child.put("typeName", t.get("typeName"));
                child.put("parentId", req.param("parentId"));
                children.add(child);
            }
            return okList(children);
        }
        JsonObject reply = okList(types);
        JsonObject obj = new JsonObject();
        obj.addProperty("infoStatus", true);
        obj.addProperty("xinfang", true);
        obj.addProperty("clueLocalImage", false);
        reply.add("obj", obj);
        return reply;
    }

    /** The hub's area tree as the clue service gives it (name, adcode, children). */
    private List<Map<String, Object>> provinces() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Area area : store.areas) {
            list.add(areaNode(area));
        }
        return list;
    }

    private static Map<String, Object> areaNode(Store.Area area) {
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("name", area.name);
        node.put("adcode", area.id);
        List<Map<String, Object>> children = new ArrayList<>();
        for (Store.Area child : area.cityList) {
            children.add(areaNode(child));
        }
        node.put("children", children);
        return node;
    }

    /** The receiving unit for a clue reported at an area: the area's own district, city and province. */
    private Object accept(StandInServer.Req req) {
        String code = String.valueOf(req.param("areaCode"));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("flag", false);
        bean.put("areaCode", code);
        bean.put("province", "");
        bean.put("city", "");
        bean.put("county", "");
        bean.put("address", "");
        for (Store.Area province : store.areas) {
            for (Store.Area city : province.cityList) {
                for (Store.Area district : city.cityList) {
                    if (district.id.equals(code)) {
                        bean.put("province", province.name);
                        bean.put("city", city.name);
                        bean.put("county", district.name);
                    }
                }
            }
        }
        return ok(bean);
    }

    /** A multipart upload of one file ("files" part, with a "type" part); answers its id. */
    private Object upload(StandInServer.Req req) {
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        int lineEnd = body.indexOf("\r\n");
        if (lineEnd < 0) {
            return fail(400, "没有文件");
        }
        String boundary = body.substring(0, lineEnd);
        String type = "15";
        String fileName = null;
        byte[] content = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            if (head.contains("name=\"type\"")) {
                type = value.trim();
            } else if (head.contains("filename=\"")) {
                int start = head.indexOf("filename=\"") + 10;
                fileName = head.substring(start, head.indexOf('"', start));
                content = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (content == null) {
            return fail(400, "没有文件");
        }
        String id = "f" + ids.incrementAndGet();
        files.put(id, content);
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("fileId", id);
        file.put("fileName", fileName);
        file.put("type", Integer.parseInt(type.replaceAll("\\D", "").isEmpty() ? "15" : type.replaceAll("\\D", "")));
        return okList(Collections.singletonList(file));
    }

    /** Stores a reported clue for its reporter: it needs a type and a description or a file. */
    private Object report(StandInServer.Req req) {
        return withUser(req, user -> {
            Map<String, Object> clue = GSON.fromJson(req.json, new TypeToken<Map<String, Object>>() { }.getType());
            if (clue == null || clue.get("baseTypeId") == null) {
                return fail(1201, "请选择线索类型");
            }
            Object content = clue.get("content");
            Object clueFiles = clue.get("files");
            if ((content == null || content.toString().trim().isEmpty())
                    && !(clueFiles instanceof List && !((List<?>) clueFiles).isEmpty())) {
                return fail(1202, "请填写线索描述或上传文件");
            }
            for (Object f : clueFiles instanceof List ? (List<?>) clueFiles : Collections.emptyList()) {
                Object fileId = f instanceof Map ? ((Map<?, ?>) f).get("fileId") : null;
                if (fileId == null || !files.containsKey(fileId.toString())) {
                    return fail(1203, "文件未上传");
                }
            }
            String id = "c" + ids.incrementAndGet();
            clue.put("clueId", id);
            clue.put("owner", user.phone);
            clue.put("status", "0");
            clue.put("rewardFlag", 0);
            clue.put("clueMoney", "0");
            clue.put("openFlag", false);
            clue.put("clueBack", new ArrayList<>());
            if (clue.get("createTime") == null) clue.put("createTime", now());
            clues.put(id, clue);
            return ok(id);
        });
    }

    /** The caller's clues, newest first, a page at a time after lastClueId. */
    private Object myClues(StandInServer.Req req) {
        return withUser(req, user -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> clue : clues.values()) {
                if (user.phone.equals(clue.get("owner"))) mine.add(0, clue);
            }
            int from = 0;
            String last = req.param("lastClueId");
            if (last != null && !last.isEmpty()) {
                for (int i = 0; i < mine.size(); i++) {
                    if (last.equals(mine.get(i).get("clueId"))) from = i + 1;
                }
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE, mine.size())));
            return ok(page);
        });
    }

    /** The police answer a clue (feedback), settle it (status 9) or reward it (status 10). */
    public void feedback(String clueId, String unitName, String backer, String text) {
        Map<String, Object> back = new LinkedHashMap<>();
        back.put("unitId", "u1");
        back.put("unitName", unitName);
        back.put("backer", backer);
        back.put("backTime", now());
        back.put("backContent", text);
        @SuppressWarnings("unchecked")
        List<Object> backs = (List<Object>) clues.get(clueId).get("clueBack");
        backs.add(back);
        clues.get(clueId).put("status", "1");
    }

    public void reward(String clueId, String money) {
        Map<String, Object> clue = clues.get(clueId);
        clue.put("status", "10");
        clue.put("rewardFlag", 1);
        clue.put("clueMoney", money);
        clue.put("appName", "平安守护");
        clue.put("openFlag", true);
    }

    private Object reward(StandInServer.Req req) {
        return withUser(req, user -> {
            Map<String, Object> clue = clues.get(String.valueOf(req.param("clueId")));
            if (clue == null || !user.phone.equals(clue.get("owner"))) {
                return fail(404, "线索不存在");
            }
            if (((Number) clue.get("rewardFlag")).intValue() == 0) {
                return fail(1301, "该线索暂无奖励");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("rewardTitle", "线索奖励" + clue.get("clueMoney") + "元");
            info.put("rewardContent", "感谢您提供的线索：" + clue.get("typeName"));
            info.put("rewardRemark", "请关注公众号领取红包");
            return ok(info);
        });
    }

    /** What anyone sees of a clue on the map: type, time, place, text and files. */
    private static Map<String, Object> publicView(Map<String, Object> clue) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", clue.get("clueId"));
        view.put("clueId", clue.get("clueId"));
        view.put("clueBaseTypeName", clue.get("typeName"));
        view.put("typeName", clue.get("typeName"));
        view.put("content", clue.get("content"));
        view.put("createTime", clue.get("createTime"));
        view.put("occurAddress", clue.get("occurAddress") != null ? clue.get("occurAddress") : clue.get("createAddress"));
        view.put("occurLat", number(clue.get("occurLat"), clue.get("lat")));
        view.put("occurLng", number(clue.get("occurLng"), clue.get("lng")));
        view.put("files", clue.get("files"));
        view.put("type", clue.get("typeName"));
        view.put("address", view.get("occurAddress"));
        view.put("lat", String.valueOf(view.get("occurLat")));
        view.put("lng", String.valueOf(view.get("occurLng")));
        view.put("status", STATUS.getOrDefault(String.valueOf(clue.get("status")), "处理中"));
        return view;
    }

    private static double number(Object... values) {
        for (Object v : values) {
            try {
                if (v != null && !v.toString().isEmpty()) return Double.parseDouble(v.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    private List<Map<String, Object>> mapClues(String typeId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> clue : clues.values()) {
            if (typeId == null || typeId.isEmpty() || typeId.equals(clue.get("baseTypeId"))) {
                list.add(0, publicView(clue));
            }
        }
        return list;
    }

    // ---- informants ----

    private Object notice(StandInServer.Req req) {
        return withUser(req, user -> {
            for (Map<String, Object> notice : notices) {
                if (notice.get("pushId").equals(req.param("pushId"))) {
                    Map<String, Object> info = new LinkedHashMap<>(notice);
                    List<Map<String, Object>> answers = new ArrayList<>();
                    for (Map<String, Object> report : informerReports.values()) {
                        if (notice.get("pushId").equals(report.get("publishId")) && user.phone.equals(report.get("owner"))) {
                            answers.add(report);
                        }
                    }
                    info.put("clueList", answers);
                    return ok(info);
                }
            }
            return fail(404, "通告不存在");
        });
    }

    private List<Map<String, Object>> mine(Store.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> report : informerReports.values()) {
            if (user.phone.equals(report.get("owner"))) list.add(0, report);
        }
        return list;
    }

    private Object informerReport(StandInServer.Req req) {
        return withUser(req, user -> {
            Map<String, Object> report = GSON.fromJson(req.json, new TypeToken<Map<String, Object>>() { }.getType());
            Object content = report == null ? null : report.get("content");
            if (content == null || content.toString().trim().isEmpty()) {
                return fail(1202, "请填写线索内容");
            }
            String id = "s" + ids.incrementAndGet();
            report.put("clueId", id);
            report.put("owner", user.phone);
            report.put("userName", user.name);
            for (Map<String, Object> officer : police) {
                if (officer.get("policeId").equals(report.get("policeId"))) report.put("policeName", officer.get("policeName"));
            }
            report.put("status", 0);
            report.put("createTime", now());
            report.put("clueBacks", new ArrayList<>());
            informerReports.put(id, report);
            return ok(id);
        });
    }

    /** A reply in an informant report's thread, from its reporter. */
    private Object reply(StandInServer.Req req) {
        return withUser(req, user -> {
            Map<String, Object> report = informerReports.get(String.valueOf(req.param("clueId")));
            if (report == null) {
                return fail(404, "线索不存在");
            }
            String text = req.param("backContent");
            if (text == null || text.trim().isEmpty()) {
                return fail(1202, "请输入回复内容");
            }
            Map<String, Object> back = new LinkedHashMap<>();
            back.put("backer", user.name == null || user.name.isEmpty() ? user.phone : user.name);
            back.put("backTime", now());
            back.put("backContent", text);
            @SuppressWarnings("unchecked")
            List<Object> backs = (List<Object>) report.get("clueBacks");
            backs.add(back);
            JsonObject reply = ok(null);
            reply.addProperty("error", "回复成功");
            return reply;
        });
    }
}
