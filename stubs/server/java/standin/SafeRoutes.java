// Stand-in for the safe service (safe/v1, safe/v2 under skynet/): guarded trips and their
// locations, notes and files, friends and invites, guardian groups and teams with their members,
// notices and sign-ins, and warning tones, kept in memory per user.
package standin;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

public class SafeRoutes {
    public static final int LOGIN_EXPIRED = 1044;
    private final Store store;

    /** Everything the safe service keeps, by id. Each row is a JSON object with the app's names. */
    public final Map<String, Map<String, Object>> records = new LinkedHashMap<>();
    public final Map<String, List<Map<String, Object>>> locs = new LinkedHashMap<>();
    public final List<Map<String, Object>> affixes = new ArrayList<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final List<Map<String, Object>> friends = new ArrayList<>();
    public final List<Map<String, Object>> invites = new ArrayList<>();
    public final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    public final List<Map<String, Object>> members = new ArrayList<>();
    public final List<Map<String, Object>> notices = new ArrayList<>();
    public final List<Map<String, Object>> signs = new ArrayList<>();
    /** A team's help calls: the captain invites members to start their trips together. */
    public final List<Map<String, Object>> helps = new ArrayList<>();
    /**
     * What the push channel hands users' phones (userId, message): each message is the JSON text
     * a tapped push gives PushActivity as its "message" extra (id, event, subject, text, body).
     */
    public final List<Map<String, Object>> pushes = new ArrayList<>();
    public final List<Map<String, Object>> tones = new ArrayList<>();
    /** The alarm notices sent for trips (recordId, userId, createTime). */
    public final List<Map<String, Object>> alarmNotices = new ArrayList<>();
    /** The old guardians by number: ownerId's watcher (userId, tel, name), isRegist 0 unregistered, 1 unconfirmed, 2 confirmed. */
    public final List<Map<String, Object>> watchers = new ArrayList<>();
    /** A trip video's media state by its video id (LiveInfo: live, and the media room with its recordings). */
    public final Map<String, Map<String, Object>> media = new LinkedHashMap<>();
    /** An SOS safety record's files (type 1 photo, 3 voice, 4 text) and track points, by its securityId. */
    public final List<Map<String, Object>> securityFiles = new ArrayList<>();
    public final List<Map<String, Object>> securityPoints = new ArrayList<>();

    SafeRoutes(StandInServer server) {
        this.store = server.store;
        // trips
        on(server, "POST", "safe/v1/records", this::createRecord);
        // the user's unfinished trip, to be resumed: the record with its guardians, and its track and notes
        on(server, "GET", "safe/v1/records/info", (u, r) -> ok(unfinished(u) == null ? null : row("record", begun(u, (String) unfinished(u).get("id")),
                "locs", track((String) unfinished(u).get("id")))));
        on(server, "POST", "safe/v1/locs", this::addLoc);
        on(server, "GET", "safe/v1/locs/{recordId}", (u, r) -> ok(locs.getOrDefault(r.param("recordId"), new ArrayList<>())));
        // the trip's end: the phone reports how many locations it sent, and the trip is over
        on(server, "PUT", "safe/v1/records/status/{recordId}", (u, r) -> end(u, r.param("recordId")));
        on(server, "POST", "safe/v1/files", this::upload);
        on(server, "POST", "safe/v1/affixes", this::addAffix);
        on(server, "POST", "safe/v1/affixes/audio", this::addAffix);
        // by record and type: that type's notes (the photo and audio lists); by user and record
        // (ShareMapActivity): the record's status, track and notes in one object
        on(server, "GET", "safe/v1/affixes/{recordId}/{type}", (u, r) -> ok(records.containsKey(r.param("recordId"))
                ? affixesOf(r.param("recordId"), r.param("type")) : track(r.param("type"))));
        on(server, "GET", "safe/v1/records/shortUrl/{recordId}", (u, r) -> shareUrl(r, "s"));
        on(server, "GET", "safe/v1/records/longUrl/{recordId}", (u, r) -> shareUrl(r, "l"));
        on(server, "POST", "safe/v1/records/finish", this::finish);
        on(server, "POST", "safe/v1/records/finish/{id}", this::finish);
        on(server, "POST", "safe/v1/records/alarmNotice/{recordId}", (u, r) -> {
            Map<String, Object> notice = row("recordId", r.param("recordId"), "userId", u.userId, "createTime", System.currentTimeMillis());
            alarmNotices.add(notice);
            return ok(notice);
        });
        on(server, "GET", "api/safetyAffix/media/{videoId}", (u, r) -> media.containsKey(r.param("videoId"))
                ? ok(media.get(r.param("videoId"))) : fail(1054, "视频不存在"));
        on(server, "POST", "safe/v1/records/{recordId}/friends/{friendId}", (u, r) -> addToRecord(r, "friendIds", r.param("friendId")));
        on(server, "DELETE", "safe/v1/records/{recordId}/friends/{friendId}", (u, r) -> {
            Map<String, Object> rec = records.get(r.param("recordId"));
            if (rec == null) return fail(1051, "行程不存在");
            ((List<?>) rec.get("friendIds")).remove(r.param("friendId"));
            return ok(null);
        });
        on(server, "POST", "safe/v1/records/{recordId}/groups/{groupId}", (u, r) -> addToRecord(r, "groupIds", r.param("groupId")));
        on(server, "DELETE", "safe/v1/records/{recordId}/groups/{groupId}", (u, r) -> {
            Map<String, Object> rec = records.get(r.param("recordId"));
            if (rec == null) return fail(1051, "行程不存在");
            ((List<?>) rec.get("groupIds")).remove(r.param("groupId"));
            return ok(null);
        });
        // the user's groups, those guarding the trip selected
        on(server, "GET", "safe/v1/records/{recordId}/groups", (u, r) -> ok(groupsForRecord(u, r.param("recordId"))));
        on(server, "GET", "safe/v1/records/page/self", (u, r) -> page(r, recordsWhere(u, true)));
        on(server, "GET", "safe/v1/records/page/friend", (u, r) -> page(r, recordsWhere(u, false)));
        on(server, "GET", "safe/v1/records/{userId}/{recordId}", (u, r) -> ok(records.get(r.param("recordId"))));
        on(server, "GET", "safe/v1/records/{userId}/{recordId}/info", (u, r) -> ok(recordInfo(r.param("recordId"))));
        on(server, "DELETE", "safe/v1/records", (u, r) -> deleteRecords(u, r, true));
        on(server, "DELETE", "safe/v1/records/friends/self", (u, r) -> deleteRecords(u, r, false));
        on(server, "GET", "safe/v2/records/friends", (u, r) -> ok(guardianChoice(u, r.param("id"))));
        // friends and invites
        on(server, "POST", "safe/v1/friendInvites", this::invite);
        on(server, "GET", "safe/v1/friendInvites/page", (u, r) -> page(r, rows(invites, "friendUserId", u.userId)));
        on(server, "POST", "safe/v1/friendInvites/accept/{inviteId}", (u, r) -> answer(u, r, 1));
        on(server, "POST", "safe/v1/friendInvites/refuse/{inviteId}", (u, r) -> answer(u, r, 2));
        on(server, "GET", "safe/v1/friends", (u, r) -> ok(row("friends", rows(friends, "userId", u.userId),
                "inviteCount", String.valueOf(rows(rows(invites, "friendUserId", u.userId), "status", 0).size()))));
        on(server, "GET", "safe/v1/friends/page", (u, r) -> page(r, rows(friends, "userId", u.userId)));
        on(server, "GET", "safe/v1/friends/{friendId}", (u, r) -> ok(friend(u, r.param("friendId"))));
        on(server, "DELETE", "safe/v1/friends/{friendId}", (u, r) -> {
            friends.remove(friend(u, r.param("friendId")));
            return said("删除成功");
        });
        on(server, "PUT", "safe/v1/friends/updateFriendRemark", (u, r) -> setFriend(u, r.param("friendId"), "friendRemark", r.param("friendRemark")));
        // the app toasts the message of these answers
        on(server, "POST", "safe/v1/friendDefaults", (u, r) -> saying(setFriend(u, r.param("friendId"), "defaulted", true), "已设为默认守护人"));
        on(server, "DELETE", "safe/v1/friendDefaults/{friendId}", (u, r) -> saying(setFriend(u, r.param("friendId"), "defaulted", false), "已取消默认守护人"));
        on(server, "GET", "safe/v1/records/page/friend/{friendId}", (u, r) -> page(r, rows(new ArrayList<>(records.values()), "userId", r.param("friendId"))));
        // groups, teams, members, notices, sign-ins
        on(server, "POST", "safe/v1/groups", (u, r) -> ok(createGroup(u, r)));
        // a team (with its first notice): the answer is the new team's id
        on(server, "POST", "safe/v2/groups", (u, r) -> {
            Map<String, Object> team = createGroup(u, r);
            team.put("team", true);
            return ok(team.get("id"));
        });
        on(server, "GET", "safe/v1/groups/{id}/mapindex", (u, r) -> ok(row("group", groups.get(r.param("id")),
                "groupMember", placed(r.param("id")), "groupNotice", lastOf(rows(notices, "groupId", r.param("id"))))));
        // the groups I made, under "groups" (SafeGroupPresenter.fetchMyGroups reads them there)
        on(server, "GET", "safe/v1/groups", (u, r) -> ok(row("groups", groupsOf(u, true))));
        on(server, "GET", "safe/v1/groups/joined", (u, r) -> ok(groupsOf(u, false)));
        on(server, "GET", "safe/v1/groups/{groupId}", (u, r) -> ok(groups.get(r.param("groupId"))));
        on(server, "PUT", "safe/v1/groups/{groupId}", this::updateGroup);
        on(server, "DELETE", "safe/v1/groups/{groupId}", (u, r) -> {
            groups.remove(r.param("groupId"));
            members.removeIf(m -> r.param("groupId").equals(m.get("groupId")));
            return ok(null);
        });
        on(server, "GET", "safe/v1/groups/{groupId}/members", (u, r) -> ok(row("members", rows(members, "groupId", r.param("groupId")))));
        on(server, "POST", "safe/v1/groups/{groupId}/members", this::addMembers);
        on(server, "DELETE", "safe/v1/groups/{groupId}/members/self", (u, r) -> leave(r.param("groupId"), u.userId));
        on(server, "DELETE", "safe/v1/groups/{groupId}/members/{userId}", (u, r) -> leave(r.param("groupId"), r.param("userId")));
        on(server, "GET", "safe/v1/groups/{groupId}/records", (u, r) -> ok(groupRecords(r.param("groupId"), r.param("memberId"), r.param("keyword"))));
        on(server, "GET", "safe/v1/groups/member/status/index", (u, r) -> ok(going(u)));
        // the team the user is in (a group made as a team), and whether the user is its captain; none: null
        on(server, "GET", "safe/v1/groups/help/status", (u, r) -> ok(teamOf(u)));
        on(server, "GET", "safe/v1/groups/{groupId}/notices", (u, r) -> ok(rows(notices, "groupId", r.param("groupId"))));
        on(server, "POST", "safe/v1/groups/notice/{id}/save", this::saveNotice);
        on(server, "PUT", "safe/v1/groups/{id}/notice/update", this::saveNotice);
        on(server, "GET", "safe/v1/groups/{groupId}/notice/{id}/details", this::noticeDetails);
        on(server, "POST", "safe/v1/groups/notice/sign/{noticeId}", this::sign);
        on(server, "GET", "safe/v1/groups/{id}/members/sign/{noticeId}", this::signMembers);
        // team help: the members' trip state in the current call, the invite, its end
        on(server, "GET", "safe/v1/groups/{groupId}/help/member/status", this::helpStatus);
        // an invited member agrees to the current call (AddGatherActivity)
        on(server, "GET", "safe/v1/groups/{groupId}/help/status", this::acceptHelp);
        on(server, "POST", "safe/v1/groups/{groupId}/help/invite", this::inviteHelp);
        on(server, "DELETE", "safe/v1/groups/{groupId}/help/{helpId}", this::endHelp);
        // warning tones
        on(server, "GET", "safe/v2/warningTones/all", (u, r) -> ok(tonesOf(u)));
        on(server, "GET", "safe/v2/warningTones/default", (u, r) -> ok(defaultTone(u)));
        on(server, "POST", "safe/v2/warningTones", this::saveTone);
        on(server, "POST", "safe/v2/warningTones/upDefault", (u, r) -> {
            for (Map<String, Object> t : tonesOf(u)) t.put("defaultTone", r.param("audioId").equals(t.get("audioId")));
            return ok(null);
        });
        on(server, "DELETE", "safe/v2/warningTones/{audioId}", (u, r) -> deleteTone(u, r.param("audioId")));
        on(server, "DELETE", "safe/v2/warningTones", (u, r) -> deleteTone(u, r.param("audioId")));
        // an SOS safety record (SafetyRecordsDetailActivity): its files and its points ("locus": "lat,lng")
        on(server, "POST", "api/getSafeFiles", (u, r) -> okList(rows(securityFiles, "securityId", r.param("id"))));
        on(server, "POST", "api/getCoordinates", (u, r) -> okList(rows(securityPoints, "securityId", r.param("id"))));
        // the old guardians (watchers) by phone number: mine, those who asked me, my answer, a removal;
        // 2004 when there are none
        on(server, "GET", "api/querySafetyFriend", (u, r) -> none(rows(watchers, "ownerId", u.userId)));
        on(server, "GET", "api/querySafetyPatron", (u, r) -> none(askers(u)));
        on(server, "POST", "api/friendVerify", this::verifyWatcher);
        on(server, "POST", "api/rmSafetyFriend", (u, r) -> {
            List<Map<String, Object>> mine = rows(rows(watchers, "ownerId", u.userId), "tel", r.param("tel"));
            if (mine.isEmpty()) return fail(2005, "该守护人不存在");
            watchers.removeAll(mine);
            return ok(null);
        });
    }

    // ---- old guardians ----

    private static Object none(List<Map<String, Object>> list) {
        return list.isEmpty() ? fail(2004, "暂无亲友守护人") : okList(list);
    }

    /** Those who named this user's number as their guardian, each under its own id, number and name. */
    private List<Map<String, Object>> askers(Store.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : rows(watchers, "tel", u.phone)) {
            Store.User owner = user((String) w.get("ownerId"));
            out.add(row("userId", owner.userId, "tel", owner.phone, "name", owner.name, "isRegist", w.get("isRegist")));
        }
        return out;
    }

    /** The guardian's answer to the user who asked (userId): 1 agrees, 0 stops guarding. */
    private Object verifyWatcher(Store.User u, StandInServer.Req r) {
        List<Map<String, Object>> asked = rows(rows(watchers, "tel", u.phone), "ownerId", r.param("userId"));
        if (asked.isEmpty()) return fail(2005, "该守护人不存在");
        if ("1".equals(r.param("isAgree"))) asked.get(0).put("isRegist", 2);
        else watchers.removeAll(asked);
        return ok(null);
    }

    /** A route of a signed-in user; a request without a known token gets the login-expired code. */
    interface UserRoute {
        Object handle(Store.User user, StandInServer.Req req) throws Exception;
    }

    private void on(StandInServer server, String method, String pattern, UserRoute route) {
        server.on(method, pattern, req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return fail(LOGIN_EXPIRED, "登录已过期");
            synchronized (this) {
                return route.handle(user, req);
            }
        });
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Map<String, Object>> rows(List<Map<String, Object>> from, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : from) if (String.valueOf(value).equals(String.valueOf(m.get(key)))) out.add(m);
        return out;
    }

    /** A page of a list: pageNo from 1, pageSize 10 unless given. */
    private static Object page(StandInServer.Req r, List<?> all) {
        int no = r.param("pageNo") == null ? 1 : Integer.parseInt(r.param("pageNo"));
        int size = r.param("pageSize") == null ? 10 : Integer.parseInt(r.param("pageSize"));
        int from = Math.min(all.size(), (Math.max(no, 1) - 1) * size);
        return ok(row("content", all.subList(from, Math.min(all.size(), from + size)), "total", all.size(),
                "pageNo", no, "pageSize", size));
    }

    private Store.User user(String userId) {
        for (Store.User u : store.usersByPhone.values()) if (u.userId.equals(userId)) return u;
        return null;
    }

    private static List<String> list(StandInServer.Req r, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get(name) : null;
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        } else if (r.param(name) != null && !r.param(name).isEmpty()) {
            out.addAll(Arrays.asList(r.param(name).split(",")));
        }
        return out;
    }

    // ---- trips ----

    private Object createRecord(Store.User u, StandInServer.Req r) {
        Map<String, Object> unfinished = unfinished(u);
        if (unfinished != null) return fail(1050, "您有未结束的行程");
        String id = store.newId();
        Map<String, Object> rec = row("id", id, "userId", u.userId, "userName", u.name, "phone", u.phone, "userPhone", u.phone,
                "status", 1, "startTime", System.currentTimeMillis(), "endTime", null,
                "address", r.param("address"), "lat", r.param("lat"), "lng", r.param("lng"),
                "helpId", r.param("helpId"), "friendIds", list(r, "friendIds"), "groupIds", new ArrayList<String>(),
                "xmppServer", "127.0.0.1", "canVideo", false, "locUpdateMode", "http");
        rec.put("addressSimple", r.param("address"));
        records.put(id, rec);
        locs.put(id, new ArrayList<>());
        addLocTo(id, r.param("lat"), r.param("lng"), r.param("address"));
        return ok(begun(u, id));
    }

    /** A trip as its screen begins it: with its guardians, and how many friends the user has to pick from. */
    private Map<String, Object> begun(Store.User u, String id) {
        Map<String, Object> info = recordInfo(id);
        info.put("friendCount", String.valueOf(rows(friends, "userId", u.userId).size()));
        return info;
    }

    private Map<String, Object> unfinished(Store.User u) {
        for (Map<String, Object> rec : records.values()) {
            if (u.userId.equals(rec.get("userId")) && Integer.valueOf(1).equals(rec.get("status"))) return rec;
        }
        return null;
    }

    private Map<String, Object> mine(Store.User u, String recordId) {
        Map<String, Object> rec = records.get(recordId);
        return rec != null && u.userId.equals(rec.get("userId")) ? rec : null;
    }

    private Object addLoc(Store.User u, StandInServer.Req r) {
        Map<String, Object> rec = mine(u, r.param("id"));
        if (rec == null) return fail(1051, "行程不存在");
        if (!Integer.valueOf(1).equals(rec.get("status"))) return fail(1052, "行程已结束");
        addLocTo(r.param("id"), r.param("lat"), r.param("lng"), r.param("address"));
        return ok(null);
    }

    private void addLocTo(String recordId, String lat, String lng, String address) {
        locs.get(recordId).add(row("lat", lat, "lng", lng, "address", address, "createTime", System.currentTimeMillis()));
    }

    private Object upload(Store.User u, StandInServer.Req r) {
        String id = store.newId();
        byte[] file = Multipart.files(r.body).get("files");
        files.put(id, file != null ? file : r.body);
        // the app's uploaders (UpLoadPresenter, ChatHelper) read obj[0].fileId once the list is there
        com.google.gson.JsonObject reply = ok(List.of(row("id", id, "fileId", id, "url", "http://127.0.0.1:18080/skynet/safe/v1/files/" + id)));
        reply.add("list", reply.get("obj"));
        return reply;
    }

    /** A photo/video note (imgIds, videoIds) or an audio clip (audioId) of the user's own trip. */
    private Object addAffix(Store.User u, StandInServer.Req r) {
        if (mine(u, r.param("id")) == null) return fail(1051, "行程不存在");
        Map<String, Object> a = row("id", store.newId(), "recordId", r.param("id"), "content", r.param("content"),
                "address", r.param("address"), "lat", r.param("lat"), "lng", r.param("lng"),
                "imgIds", r.param("imgIds"), "videoIds", r.param("videoIds"), "audioId", r.param("audioId"),
                "type", r.param("audioId") != null ? "3" : "0", "createTime", System.currentTimeMillis());
        affixes.add(a);
        // the note screen toasts the answer's message
        return saying(ok(a), "上传成功");
    }

    private List<Map<String, Object>> affixesOf(String recordId, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : rows(affixes, "recordId", recordId)) if (type.equals(a.get("type"))) out.add(a);
        return out;
    }

    private Object shareUrl(StandInServer.Req r, String kind) {
        if (!records.containsKey(r.param("recordId"))) return fail(1051, "行程不存在");
        return ok(row("shareUrl", "http://127.0.0.1:18080/skynet/safe/" + kind + "/" + r.param("recordId")));
    }

    private Object finish(Store.User u, StandInServer.Req r) {
        Map<String, Object> rec = mine(u, r.param("id"));
        if (rec == null) return fail(1051, "行程不存在");
        rec.put("status", 2);
        rec.put("endTime", System.currentTimeMillis());
        return ok(rec);
    }

    private Object end(Store.User u, String recordId) {
        Map<String, Object> rec = mine(u, recordId);
        if (rec == null) return fail(1051, "行程不存在");
        rec.put("status", 2);
        rec.put("endTime", System.currentTimeMillis());
        return ok(null);
    }

    /** A record's state (1 going, 2 ended), its track and its notes (photos, videos, texts; not the audio). */
    private Map<String, Object> track(String recordId) {
        Map<String, Object> rec = records.get(recordId);
        if (rec == null) return null;
        return row("status", rec.get("status"), "trace", locs.get(recordId), "affixes", affixesOf(recordId, "0"));
    }

    /** Whom a trip can be guarded by: the user's friends, and those already guarding the trip (id). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> guardianChoice(Store.User u, String recordId) {
        Map<String, Object> rec = recordId == null ? null : records.get(recordId);
        List<String> on = rec == null ? new ArrayList<>() : (List<String>) rec.get("friendIds");
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> selected = new ArrayList<>();
        for (Map<String, Object> f : rows(friends, "userId", u.userId)) {
            Map<String, Object> x = new LinkedHashMap<>(f);
            x.put("selected", on.contains(f.get("friendId")));
            all.add(x);
            if (on.contains(f.get("friendId"))) selected.add(x);
        }
        return row("allFriends", all, "selectedFriends", selected, "downAllFriend", all);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> groupsForRecord(Store.User u, String recordId) {
        Map<String, Object> rec = records.get(recordId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : groupsOf(u, true)) {
            Map<String, Object> x = new LinkedHashMap<>(g);
            x.put("selected", rec != null && ((List<String>) rec.get("groupIds")).contains(g.get("id")));
            out.add(x);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Object addToRecord(StandInServer.Req r, String key, String id) {
        Map<String, Object> rec = records.get(r.param("recordId"));
        if (rec == null) return fail(1051, "行程不存在");
        List<String> ids = (List<String>) rec.get(key);
        if (!ids.contains(id)) {
            if ("friendIds".equals(key) && ids.size() >= 4) return fail(1053, "最多选择4位守护人");
            ids.add(id);
        }
        return ok(null);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> groupsOfRecord(String recordId) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> rec = records.get(recordId);
        if (rec != null) for (String g : (List<String>) rec.get("groupIds")) if (groups.containsKey(g)) out.add(groups.get(g));
        return out;
    }

    /** A finished or ongoing trip with its track and the guardians' names. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> recordInfo(String recordId) {
        Map<String, Object> rec = records.get(recordId);
        if (rec == null) return null;
        List<Map<String, Object>> guardians = new ArrayList<>();
        for (String fid : (List<String>) rec.get("friendIds")) {
            Store.User f = user(fid);
            if (f == null) continue;
            // the guardian as the traveller's friend: the remark the traveller gave them
            Map<String, Object> mine = null;
            for (Map<String, Object> x : rows(friends, "userId", rec.get("userId"))) if (f.userId.equals(x.get("friendId"))) mine = x;
            guardians.add(row("userId", f.userId, "name", f.name, "phone", f.phone, "friendId", f.userId, "friendPhone", f.phone,
                    "friendRemark", mine != null ? mine.get("friendRemark") : f.name));
        }
        Map<String, Object> info = new LinkedHashMap<>(rec);
        info.put("friends", guardians);
        info.put("groups", groupsOfRecord(recordId));
        info.put("locs", locs.get(recordId));
        return info;
    }

    /** Own trips (self) or the trips of others the user guards. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> recordsWhere(Store.User u, boolean self) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : records.values()) {
            boolean own = u.userId.equals(rec.get("userId"));
            boolean guards = ((List<String>) rec.get("friendIds")).contains(u.userId);
            if (self ? own && !Boolean.TRUE.equals(rec.get("deleted")) : guards && !((List<String>) rec.computeIfAbsent("hiddenBy", k -> new ArrayList<String>())).contains(u.userId)) {
                out.add(rec);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Object deleteRecords(Store.User u, StandInServer.Req r, boolean self) {
        for (String id : list(r, "ids")) {
            Map<String, Object> rec = records.get(id);
            if (rec == null) continue;
            if (self && u.userId.equals(rec.get("userId"))) rec.put("deleted", true);
            if (!self) ((List<String>) rec.computeIfAbsent("hiddenBy", k -> new ArrayList<String>())).add(u.userId);
        }
        return said("删除成功");
    }

    /** The ongoing trips of the user's friends that the user guards. */
    private List<Map<String, Object>> guardedNow(Store.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : recordsWhere(u, false)) if (Integer.valueOf(1).equals(rec.get("status"))) out.add(rec);
        return out;
    }

    // ---- friends and invites ----

    private Object invite(Store.User u, StandInServer.Req r) {
        Store.User to = store.usersByPhone.get(r.param("friendPhone"));
        if (to == null) return fail(1060, "该用户未注册");
        if (to == u) return fail(1061, "不能添加自己");
        if (friend(u, to.userId) != null) return fail(1062, "对方已是您的好友");
        invites.add(row("id", store.newId(), "type", "0", "userId", u.userId, "userName", u.name, "phone", u.phone,
                "userRemark", u.name.isEmpty() ? u.phone : u.name, "userPhone", u.phone,
                "friendUserId", to.userId, "remark", r.param("friendRemark"), "status", 0, "createTime", System.currentTimeMillis()));
        return ok(null);
    }

    private Object answer(Store.User u, StandInServer.Req r, int status) {
        for (Map<String, Object> inv : invites) {
            if (String.valueOf(inv.get("id")).equals(r.param("inviteId")) && u.userId.equals(inv.get("friendUserId"))) {
                if (!Integer.valueOf(0).equals(inv.get("status"))) return fail(1063, "邀请已处理");
                inv.put("status", status);
                if (status == 1) {
                    Store.User from = user((String) inv.get("userId"));
                    friends.add(friendRow(u, from, null));
                    friends.add(friendRow(from, u, inv.get("remark")));
                }
                return said(status == 1 ? "已接受邀请" : "已拒绝邀请");
            }
        }
        return fail(1064, "邀请不存在");
    }

    /** A success answer given the message the app shows; a failure stays as it is. */
    private static Object saying(Object answer, String message) {
        com.google.gson.JsonObject reply = (com.google.gson.JsonObject) answer;
        if (reply.has("error") && !reply.get("error").isJsonNull()) return reply;
        reply.addProperty("error", message);
        return reply;
    }

    /** A success that carries the message the app shows (its "error" field). */
    private static Object said(String message) {
        com.google.gson.JsonObject reply = ok(null);
        reply.addProperty("error", message);
        return reply;
    }

    /** The owner's friend f, under the remark the owner gave with the invite (else f's name or phone). */
    private Map<String, Object> friendRow(Store.User owner, Store.User f, Object remark) {
        return row("id", f.userId, "userId", owner.userId, "friendId", f.userId, "friendPhone", f.phone, "friendName", f.name,
                "friendRemark", remark != null && !"".equals(remark) ? remark : f.name.isEmpty() ? f.phone : f.name, "defaulted", false);
    }

    private Map<String, Object> friend(Store.User u, String friendId) {
        for (Map<String, Object> f : rows(friends, "userId", u.userId)) if (String.valueOf(friendId).equals(f.get("friendId"))) return f;
        return null;
    }

    private Object setFriend(Store.User u, String friendId, String key, Object value) {
        Map<String, Object> f = friend(u, friendId);
        if (f == null) return fail(1065, "好友不存在");
        f.put(key, value);
        return ok(null);
    }

    // ---- groups and teams ----

    private Map<String, Object> createGroup(Store.User u, StandInServer.Req r) {
        String id = store.newId();
        Map<String, Object> g = row("id", id, "groupId", id, "name", r.param("name"), "groupName", r.param("name"),
                "remark", r.param("remark"), "expiryDate", r.param("expiryDate"), "userId", u.userId,
                "groupUsername", u.name, "username", u.name, "memberCount", 1);
        groups.put(id, g);
        members.add(row("memberId", store.newId(), "groupId", id, "userId", u.userId, "memberPhone", u.phone, "memberRemark", u.name));
        JsonElement notice = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("groupNotice") : null;
        if (notice != null && notice.isJsonObject()) {
            Map<String, Object> n = StandInServer.GSON.fromJson(notice, Map.class);
            n.put("id", store.newId());
            n.put("groupId", id);
            n.put("userId", u.userId);
            n.put("createTime", System.currentTimeMillis());
            notices.add(n);
        }
        return g;
    }

    private Object updateGroup(Store.User u, StandInServer.Req r) {
        Map<String, Object> g = groups.get(r.param("groupId"));
        if (g == null) return fail(1070, "群组不存在");
        if (!u.userId.equals(g.get("userId"))) return fail(1071, "只有群主可以修改");
        for (String k : new String[]{"name", "remark", "expiryDate"}) if (r.param(k) != null) g.put(k, r.param(k));
        g.put("groupName", g.get("name"));
        return ok(g);
    }

    private List<Map<String, Object>> groupsOf(Store.User u, boolean own) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows(members, "userId", u.userId)) {
            Map<String, Object> g = groups.get(m.get("groupId"));
            if (g != null && own == u.userId.equals(g.get("userId"))) out.add(g);
        }
        return out;
    }

    private Map<String, Object> teamOf(Store.User u) {
        for (Map<String, Object> m : rows(members, "userId", u.userId)) {
            Map<String, Object> g = groups.get(m.get("groupId"));
            if (g != null && Boolean.TRUE.equals(g.get("team"))) return row("id", g.get("id"), "captain", u.userId.equals(g.get("userId")));
        }
        return null;
    }

    private Object addMembers(Store.User u, StandInServer.Req r) {
        Map<String, Object> g = groups.get(r.param("groupId"));
        if (g == null) return fail(1070, "群组不存在");
        for (String id : list(r, "userIds")) {
            Store.User m = user(id);
            if (m == null || !rows(rows(members, "groupId", g.get("id")), "userId", id).isEmpty()) continue;
            members.add(row("memberId", store.newId(), "groupId", g.get("id"), "userId", id, "memberPhone", m.phone, "memberRemark", m.name));
        }
        g.put("memberCount", rows(members, "groupId", g.get("id")).size());
        return ok(null);
    }

    private Object leave(String groupId, String userId) {
        Map<String, Object> own = groups.get(groupId);
        // the owner leaving dissolves the group (GroupDetailActivity's 解散)
        if (own != null && userId.equals(own.get("userId"))) {
            groups.remove(groupId);
            members.removeIf(m -> groupId.equals(m.get("groupId")));
            return ok(null);
        }
        // a member is named by its user id, or by its member row id (GroupDetailAdapter's delete)
        members.removeIf(m -> groupId.equals(m.get("groupId")) && (userId.equals(m.get("userId")) || userId.equals(m.get("memberId"))));
        Map<String, Object> g = groups.get(groupId);
        if (g != null) g.put("memberCount", rows(members, "groupId", groupId).size());
        return ok(null);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> groupRecords(String groupId, String memberId, String keyword) {
        // one member's (by the member's user), or all members' with the keyword in their name
        List<Map<String, Object>> member = memberId == null || memberId.isEmpty() ? null : rows(members, "memberId", memberId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : records.values()) {
            if (!((List<String>) rec.get("groupIds")).contains(groupId)) continue;
            if (member != null && (member.isEmpty() || !member.get(0).get("userId").equals(rec.get("userId")))) continue;
            if (keyword != null && !String.valueOf(rec.get("userName")).contains(keyword)) continue;
            out.add(rec);
        }
        return out;
    }

    /** The home of the feature: the ongoing trips the user guards and the user's groups. */
    private Map<String, Object> going(Store.User u) {
        // the friends in their own order, each travelling one marked
        List<Map<String, Object>> trips = guardedNow(u);
        List<Map<String, Object>> fs = new ArrayList<>();
        for (Map<String, Object> f : rows(friends, "userId", u.userId)) {
            Map<String, Object> x = new LinkedHashMap<>(f);
            for (Map<String, Object> trip : trips) if (String.valueOf(f.get("friendId")).equals(trip.get("userId"))) x.put("travel", true);
            fs.add(x);
        }
        return row("friends", fs, "records", trips, "groups", groupsOf(u, true));
    }

    private Object saveNotice(Store.User u, StandInServer.Req r) {
        Map<String, Object> n = null;
        for (Map<String, Object> x : notices) if (String.valueOf(x.get("id")).equals(r.param("noticeId"))) n = x;
        if (n == null) {
            n = row("id", store.newId(), "groupId", r.param("id"), "userId", u.userId, "createTime", System.currentTimeMillis());
            notices.add(n);
        }
        for (String k : new String[]{"remark", "address", "detailAddress", "lat", "lng", "finalTime"}) {
            if (r.param(k) != null) n.put(k, r.param(k));
        }
        // a notice is current (1) until its meeting time has passed (2)
        n.put("status", n.get("finalTime") == null || Long.parseLong(String.valueOf(n.get("finalTime"))) > System.currentTimeMillis() ? 1 : 2);
        return ok(n);
    }

    private Object noticeDetails(Store.User u, StandInServer.Req r) {
        for (Map<String, Object> n : rows(notices, "id", r.param("id"))) {
            Store.User author = user((String) n.get("userId"));
            return ok(row("groupNotice", n, "userName", author == null ? "" : author.name));
        }
        return fail(1072, "公告不存在");
    }

    /** The captain signs members in at a notice, by their member ids (the caller alone when none is named). */
    private Object sign(Store.User u, StandInServer.Req r) {
        String noticeId = r.param("noticeId");
        List<Map<String, Object>> notice = rows(notices, "id", noticeId);
        if (notice.isEmpty()) return fail(1072, "公告不存在");
        List<Map<String, Object>> team = rows(members, "groupId", notice.get(0).get("groupId"));
        if (rows(team, "userId", u.userId).isEmpty()) return fail(1073, "不是队伍成员");
        List<String> ids = list(r, "userIds");
        if (ids.isEmpty()) for (Map<String, Object> m : rows(team, "userId", u.userId)) ids.add((String) m.get("memberId"));
        for (String id : ids) {
            if (rows(team, "memberId", id).isEmpty()) return fail(1073, "不是队伍成员");
        }
        for (String id : ids) {
            if (rows(rows(signs, "noticeId", noticeId), "memberId", id).isEmpty()) signs.add(row("noticeId", noticeId, "memberId", id));
        }
        return ok(row("sumNumber", String.valueOf(rows(signs, "noticeId", noticeId).size())));
    }

    /** The team's members, each where the last point of the member's trip under way is (none: no place). */
    private List<Map<String, Object>> placed(String groupId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows(members, "groupId", groupId)) {
            Map<String, Object> x = new LinkedHashMap<>(m);
            x.put("memberName", m.get("memberRemark"));
            Store.User who = user((String) m.get("userId"));
            Map<String, Object> trip = who == null ? null : unfinished(who);
            Map<String, Object> at = trip == null ? null : lastOf(locs.get(trip.get("id")));
            if (at != null) {
                x.put("lat", at.get("lat"));
                x.put("lng", at.get("lng"));
            }
            out.add(x);
        }
        return out;
    }

    private static Map<String, Object> lastOf(List<Map<String, Object>> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The team's members with their sign-in at the notice (status 1 once signed). */
    private Object signMembers(Store.User u, StandInServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows(members, "groupId", r.param("id"))) {
            Map<String, Object> x = new LinkedHashMap<>(m);
            boolean signed = !rows(rows(signs, "noticeId", r.param("noticeId")), "memberId", m.get("memberId")).isEmpty();
            x.put("sign", signed);
            x.put("status", signed ? 1 : 0);
            x.put("memberName", m.get("memberRemark"));
            out.add(x);
        }
        return ok(row("groupMember", out));
    }

    private Map<String, Object> currentHelp(String groupId) {
        for (Map<String, Object> h : rows(helps, "groupId", groupId)) if (!Boolean.TRUE.equals(h.get("ended"))) return h;
        return null;
    }

    /**
     * The other members of the team and, while a help call goes on ("onclick" 1), each one's state
     * in it: 0 invited, 1 agreed, 2 on a trip started for the call, 3 that trip ended.
     */
    @SuppressWarnings("unchecked")
    private Object helpStatus(Store.User u, StandInServer.Req r) {
        if (!groups.containsKey(r.param("groupId"))) return fail(1070, "群组不存在");
        Map<String, Object> help = currentHelp(r.param("groupId"));
        List<Map<String, Object>> people = new ArrayList<>();
        int[] count = new int[4];
        for (Map<String, Object> m : rows(members, "groupId", r.param("groupId"))) {
            if (u.userId.equals(m.get("userId"))) continue;
            Map<String, Object> p = row("memberId", m.get("memberId"), "userName", m.get("memberRemark"), "userPhone", m.get("memberPhone"));
            if (help != null && ((List<String>) help.get("memberIds")).contains(m.get("memberId"))) {
                String state = ((List<String>) help.get("acceptedIds")).contains(m.get("memberId")) ? "1" : "0";
                for (Map<String, Object> rec : rows(rows(new ArrayList<>(records.values()), "helpId", help.get("id")), "userId", m.get("userId"))) {
                    state = Integer.valueOf(1).equals(rec.get("status")) ? "2" : "3";
                    p.put("recordId", rec.get("id"));
                    p.put("startTime", rec.get("startTime"));
                    p.put("endTime", rec.get("endTime"));
                    p.put("address", rec.get("address"));
                }
                p.put("memberStatus", state);
                count[Integer.parseInt(state)]++;
            }
            people.add(p);
        }
        return ok(row("helpId", help == null ? null : help.get("id"), "onclick", help == null ? "0" : "1",
                "sumMember", people.size(), "notMember", count[0], "guardMember", count[2], "endMember", count[3], "groupHelp", people));
    }

    /** The captain invites the named members (member ids) to a help call: the current one, or a new one. */
    @SuppressWarnings("unchecked")
    private Object inviteHelp(Store.User u, StandInServer.Req r) {
        Map<String, Object> g = groups.get(r.param("groupId"));
        if (g == null) return fail(1070, "群组不存在");
        if (!u.userId.equals(g.get("userId"))) return fail(1074, "只有队长可以发起互助");
        List<String> ids = list(r, "userIds");
        if (ids.isEmpty()) return fail(1075, "请选择队员");
        for (String id : ids) {
            if (rows(rows(members, "groupId", g.get("id")), "memberId", id).isEmpty()) return fail(1073, "不是队伍成员");
        }
        Map<String, Object> help = currentHelp((String) g.get("id"));
        if (help == null) {
            help = row("id", store.newId(), "groupId", g.get("id"), "userId", u.userId, "memberIds", new ArrayList<String>(),
                    "acceptedIds", new ArrayList<String>(), "ended", false);
            helps.add(help);
        }
        List<String> invited = (List<String>) help.get("memberIds");
        for (String id : ids) {
            if (invited.contains(id)) continue;
            invited.add(id);
            // the invited member's phone is told: HELP_INVITE with the team and the call
            Map<String, Object> message = row("id", store.newId(), "event", "HELP_INVITE", "subject", "队伍互助邀请",
                    "text", (u.name.isEmpty() ? u.phone : u.name) + "邀请您参与队伍互助", "body", row("groupId", g.get("id"), "helpId", help.get("id")));
            pushes.add(row("userId", rows(members, "memberId", id).get(0).get("userId"), "message", StandInServer.GSON.toJson(message)));
        }
        return ok(row("helpId", help.get("id")));
    }

    /** An invited member agrees to the team's current help call; the answer is the call's state. */
    @SuppressWarnings("unchecked")
    private Object acceptHelp(Store.User u, StandInServer.Req r) {
        if (!groups.containsKey(r.param("groupId"))) return fail(1070, "群组不存在");
        Map<String, Object> help = currentHelp(r.param("groupId"));
        if (help == null) return fail(1076, "互助已结束");
        for (Map<String, Object> m : rows(rows(members, "groupId", r.param("groupId")), "userId", u.userId)) {
            if (!((List<String>) help.get("memberIds")).contains(m.get("memberId"))) continue;
            List<String> accepted = (List<String>) help.get("acceptedIds");
            if (!accepted.contains(m.get("memberId"))) accepted.add((String) m.get("memberId"));
            return ok(row("groupStatus", 1, "helpStatus", 1, "helpId", help.get("id")));
        }
        return fail(1077, "您未被邀请参与互助");
    }

    private Object endHelp(Store.User u, StandInServer.Req r) {
        Map<String, Object> help = currentHelp(r.param("groupId"));
        if (help == null || !help.get("id").equals(r.param("helpId"))) return fail(1076, "互助已结束");
        if (!u.userId.equals(help.get("userId"))) return fail(1074, "只有队长可以结束互助");
        help.put("ended", true);
        return ok(null);
    }

    // ---- warning tones ----

    /** The user's tones, the system's alarm first (the default until the user picks another). */
    private List<Map<String, Object>> tonesOf(Store.User u) {
        if (rows(rows(tones, "userId", u.userId), "system", true).isEmpty()) {
            tones.add(0, row("userId", u.userId, "audioId", "system-alarm", "audioName", "系统警报", "audioUrl", null,
                    "system", true, "defaultTone", true));
        }
        return rows(tones, "userId", u.userId);
    }

    private Object deleteTone(Store.User u, String audioId) {
        for (Map<String, Object> t : tonesOf(u)) {
            if (String.valueOf(audioId).equals(t.get("audioId"))) {
                if (Boolean.TRUE.equals(t.get("system"))) return fail(1081, "不能删除系统警示音");
                tones.remove(t);
                if (defaultTone(u) == null) tonesOf(u).get(0).put("defaultTone", true);
                return ok(null);
            }
        }
        return fail(1080, "音频不存在");
    }

    private Map<String, Object> defaultTone(Store.User u) {
        for (Map<String, Object> t : tonesOf(u)) if (Boolean.TRUE.equals(t.get("defaultTone"))) return t;
        return null;
    }

    private Object saveTone(Store.User u, StandInServer.Req r) {
        String audioId = r.param("audioId");
        if (audioId == null || !files.containsKey(audioId)) return fail(1080, "音频不存在");
        for (Map<String, Object> t : tonesOf(u)) {
            if (audioId.equals(t.get("audioId"))) {
                t.put("audioName", r.param("audioName"));
                return ok(t);
            }
        }
        Map<String, Object> t = row("userId", u.userId, "audioId", audioId, "audioName", r.param("audioName"),
                "audioUrl", "http://127.0.0.1:18080/skynet/safe/v1/files/" + audioId, "system", false, "defaultTone", false);
        tones.add(t);
        return ok(t);
    }
}
