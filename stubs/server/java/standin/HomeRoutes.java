// Stand-in for the home area's endpoints: menus (home, all groups, a user's own), the area tree,
// banners, articles, fences, the notice messages and push registration, held in memory; the module
// switch check answers from the switches the Store holds per area and module.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

/**
 * Serves the home area's endpoints from lists held in memory: the constructor seeds two menu
 * groups of three services each, three "mine" entries, one banner and one article, then registers
 * every handler on the server, and the handlers read and change the public lists so a test can
 * seed or inspect them. Some handlers look the request token up in the Store's users and answer
 * with the HubRoutes login-expired failure when it is absent, while others answer anyone. The home
 * menu lists the services whose ids the user saved through the update route, keyed by user id, and
 * otherwise the first four services. Articles come ten to a page from "start" 1; messages page by
 * "pageNo" and "pageSize", defaulting to 1 and 20, with the bounds clamped to the list size.
 */
public class HomeRoutes {
    private final Store store;
    private final AtomicLong ids = new AtomicLong(5000);
    /** The module switch check's answer for a module closed in the area (the app says 此功能尚未开通). */
    public static final int MODULE_CLOSED = 1100;

    /** The menu groups of "all services": each {name, code, services:[{id, name, type, ...}]}. */
    public final List<Map<String, Object>> groups = new ArrayList<>();
    /** The home menu codes a user picked (ModelEditActivity), by token; absent: the defaults. */
    public final Map<String, List<String>> homeMenus = new LinkedHashMap<>();
    /** The "mine" menu entries. */
    public final List<Map<String, Object>> mine = new ArrayList<>();
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<Map<String, Object>> articles = new ArrayList<>();
    /** Notice messages: id, title, content, type, createTime, isRead. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** Notice boards (the message centre's broadcasts): title, summary. */
    public final List<Map<String, Object>> boards = new ArrayList<>();
    /** The pages ("start") the article lists asked for, in order. */
    public final List<String> articlePagesAsked = new ArrayList<>();
    /** Push registrations received: the JSON bodies, with the token that sent them. */
    public final List<Map<String, Object>> pushRegs = new ArrayList<>();

    HomeRoutes(StandInServer server) {
        this.store = server.store;
        group("求助", "help", service("alarm", "一键报警", "func"), service("tel110", "110电话", "tel"),
                service("sms110", "短信报警", "sms"));
        group("服务", "service", service("recommend", "推荐给好友", "func"), service("safe", "亲友互助", "func"),
                service("clue", "线索举报", "func"));
        mine.add(mineItem("alertHistory", "报警历史"));
        mine.add(mineItem("config", "设置"));
        mine.add(mineItem("recommend", "推荐给好友"));
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("picUrl", "");
        banner.put("jumpAddress", "web:/h5/notice.html");
        banner.put("remark", "公告");
        banners.add(banner);
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("id", "a1");
        article.put("title", "防范电信诈骗");
        article.put("url", "http://rd.internal.example/h5/article/a1.html");
        article.put("createTime", "2024-01-01 10:00:00");
        article.put("type", "1");
        articles.add(article);

        server.on("POST", "api/menu/search", this::homeMenu);
        server.on("GET", "api/menu/group", req -> authed(req) == null ? expired() : okList(groups));
        server.on("GET", "api/menu/personal", req -> authed(req) == null ? expired() : okList(mine));
        server.on("POST", "api/menu/update", this::updateMenu);
        server.on("POST", "api/areaCode/listTree", req -> {
            // one country whose children are the provinces, each with its cities and districts
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("name", "中国");
            country.put("adcode", "100000");
            country.put("children", tree(store.areas));
            List<Object> list = new ArrayList<>();
            list.add(country);
            return okList(list);
        });
        server.on("GET", "api/areaFence/list", req -> ok(new ArrayList<>()));
        server.on("POST", "api/v1/moduleSwitch/check", this::moduleSwitch);
        server.on("POST", "api/modulesSwitch/check", this::moduleSwitch);
        server.on("GET", "api/myInfo", req -> {
            Store.User user = authed(req);
            return user == null ? expired() : ok(HubRoutes.account(user));
        });
        server.on("GET", "public/annoOption/query", req -> {
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("banners", banners);
            return ok(obj);
        });
        server.on("GET", "api/app/articles/index", req -> okList(articles));
        server.on("GET", "api/app/articles", this::articlePage);
        server.on("GET", "alarm/client/judge/sos", req -> ok(null));
        server.on("GET", "safe/v1/noticeMessages/exceptChat", this::messagePage);
        server.on("GET", "safe/v1/noticeMessages/hasUnread", req -> {
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("hasUnread", messages.stream().anyMatch(m -> !Boolean.TRUE.equals(m.get("isRead"))));
            return ok(obj);
        });
        server.on("GET", "safe/v1/noticeMessages/{msgId}", req -> {
            if (authed(req) == null) return expired();
            Map<String, Object> m = message(req.param("msgId"));
            return m == null ? fail(1404, "消息不存在") : ok(m);
        });
        server.on("GET", "safe/v1/noticeBoards", req -> okList(boards));
        server.on("PUT", "safe/v1/noticeMessages/read/{msgId}", req -> {
            for (Map<String, Object> m : messages) {
                if (m.get("id").equals(req.param("msgId"))) {
                    m.put("isRead", true);
                    return ok(null);
                }
            }
            return fail(1404, "消息不存在");
        });
        server.on("PUT", "safe/v1/noticeMessages/readAll", req -> {
            messages.forEach(m -> m.put("isRead", true));
            return ok(null);
        });
        server.on("POST", "v1/push/user/reg", req -> {
            if (authed(req) == null) return expired();
            Map<String, Object> reg = new LinkedHashMap<>();
            reg.put("token", req.token);
            reg.put("body", req.json == null ? null : req.json.toString());
            pushRegs.add(reg);
            return ok(null);
        });
    }

    /** Adds a notice message for the tests and the start; returns its id. */
    public String addMessage(String title, String content, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        String id = String.valueOf(ids.incrementAndGet());
        m.put("id", id);
        m.put("title", title);
        m.put("content", content);
        m.put("type", type);
        m.put("createTime", "2024-01-01 10:00:00");
        m.put("isRead", false);
        messages.add(0, m);
        return id;
    }

    public Map<String, Object> message(String id) {
        return messages.stream().filter(m -> m.get("id").equals(id)).findFirst().orElse(null);
    }

    private static List<Map<String, Object>> tree(List<Store.Area> areas) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (Store.Area a : areas) {
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("name", a.name);
            node.put("adcode", a.id);
            node.put("children", tree(a.cityList));
            nodes.add(node);
        }
        return nodes;
    }

    private Store.User authed(StandInServer.Req req) {
        return req.token == null ? null : store.usersByToken.get(req.token);
    }

    private static Object expired() {
        return fail(HubRoutes.LOGIN_EXPIRED, "登录已过期");
    }

    private void group(String name, String code, Map<String, Object>... services) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("name", name);
        g.put("code", code);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : services) list.add(s);
        g.put("services", list);
        groups.add(g);
    }

    private Map<String, Object> service(String code, String name, String type) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", code);
        s.put("serviceId", "s-" + code);
        s.put("name", name);
        s.put("type", type);
        s.put("phone", "tel".equals(type) || "sms".equals(type) ? "110" : "");
        s.put("hubIcon", "");
        s.put("groupType", "native");
        s.put("moduleId", "m-" + code);
        return s;
    }

    private Map<String, Object> mineItem(String code, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "mine-" + code);
        m.put("code", code);
        m.put("name", name);
        m.put("type", "person");
        m.put("hubIcon", "");
        m.put("groupType", "native");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("icon", "");
        p.put("phone", "");
        p.put("type", "func");
        p.put("moduleId", "m-" + code);
        m.put("properties", p);
        return m;
    }

    /** The home menu of an area: the server addresses and the picked (or first four) services. */
    private Object homeMenu(StandInServer.Req req) {
        Store.User user = authed(req);
        if (user == null) return expired();
        List<String> picked = homeMenus.get(user.userId);
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> g : groups) {
            for (Object o : (List<?>) g.get("services")) {
                @SuppressWarnings("unchecked") Map<String, Object> s = (Map<String, Object>) o;
                if (picked == null ? services.size() < 4 : picked.contains(s.get("id"))) {
                    services.add(homeItem(s));
                }
            }
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("url", "http://rd.internal.example/skynet/");
        obj.put("pushServer", "http://rd.internal.example/push/");
        obj.put("imServerHost", "127.0.0.1");
        obj.put("imServerUser", "system");
        obj.put("services", services);
        obj.put("bigServices", new ArrayList<>(List.of(homeItem((Map<String, Object>) ((List<?>) groups.get(0).get("services")).get(0)))));
        return ok(obj);
    }

    /** A menu item as the home menu (ServicesBean) carries it: how it opens in properties. */
    private static Map<String, Object> homeItem(Map<String, Object> s) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("serviceId", s.get("serviceId"));
        item.put("type", s.get("id"));
        item.put("name", s.get("name"));
        item.put("hubIcon", s.get("hubIcon"));
        item.put("groupType", s.get("groupType"));
        item.put("url", "");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("icon", s.get("hubIcon"));
        p.put("phone", s.get("phone"));
        p.put("type", s.get("type"));
        p.put("moduleId", s.get("moduleId"));
        item.put("properties", p);
        return item;
    }

    /** Saves the user's home menu: "menuIds" lists the picked service codes. */
    private Object updateMenu(StandInServer.Req req) {
        Store.User user = authed(req);
        if (user == null) return expired();
        String ids = req.param("menuIds");
        List<String> picked = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                if (!id.isEmpty()) picked.add(id.startsWith("s-") ? id.substring(2) : id);
            }
        }
        homeMenus.put(user.userId, picked);
        return ok(null);
    }

    /** The switch of a module ("moduleId") in an area ("areaCode"), as the Store holds it; a closed module is refused. */
    private Object moduleSwitch(StandInServer.Req req) {
        if (authed(req) == null) return expired();
        String state = store.moduleSwitches.get(req.param("areaCode") + "/" + req.param("moduleId"));
        return "closed".equals(state) ? fail(MODULE_CLOSED, "该服务暂未开放")
                : ok(java.util.Collections.singletonMap("confirm", "confirm".equals(state)));
    }

    /** The articles of the asked types ("types"), ten to a page ("start", from 1). */
    private Object articlePage(StandInServer.Req req) {
        String types = req.param("types");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            if (types == null || types.isEmpty() || List.of(types.split(",")).contains(String.valueOf(a.get("type")))) {
                found.add(a);
            }
        }
        int start = Integer.parseInt(req.param("start") == null ? "1" : req.param("start"));
        articlePagesAsked.add(String.valueOf(start));
        int from = Math.min((start - 1) * 10, found.size());
        return okList(new ArrayList<>(found.subList(from, Math.min(from + 10, found.size()))));
    }

    private Object messagePage(StandInServer.Req req) {
        if (authed(req) == null) return expired();
        int pageNo = Integer.parseInt(req.param("pageNo") == null ? "1" : req.param("pageNo"));
        int pageSize = Integer.parseInt(req.param("pageSize") == null ? "20" : req.param("pageSize"));
        int from = Math.min((pageNo - 1) * pageSize, messages.size());
        int to = Math.min(from + pageSize, messages.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("content", new ArrayList<>(messages.subList(from, to)));
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("page", page);
        obj.put("count", messages.size());
        return ok(obj);
    }
}
