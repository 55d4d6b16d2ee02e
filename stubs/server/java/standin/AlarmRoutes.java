// Stand-in for the alarm service (skynet api/v1/alarm, api/v2/alarm, chats) and the Kurento media
// server's room signalling: keeps video alarm cases, telephone-alarm logs, call answers, chat rooms
// and their messages in memory. A case is opened by addVideoCase, closed by hangup and listed in the
// caller's history; the room's JSON-RPC signals (joinRoom, publish, receiveVideoFrom, onIceCandidate,
// leaveRoom, listParticipants, ping) are answered by signal(...), which the WebSocket front calls.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

public class AlarmRoutes {
    /** Where the app's STOMP client connects (through the http proxy, to this server). */
    public static final String STOMP_HOST = "ws://rd.internal.example/skynet/ws/websocket";
    public static final String POLICE = "police-110";

    public static class AlarmCase {
        public String caseId;
        public String roomId;
        public String userId;
        public String type;
        public String address;
        public String lat;
        public String lng;
        public int status; // 0 open, 1 hung up
        public int deal; // 1 while the reporter still has photos to hand in (traffic accidents)
        public String fromMark, fromMarkId; // where the alarm was raised from (e.g. "student" and the campus SOS id)
        public List<String> evidence = new ArrayList<>();
        public List<String> licenses = new ArrayList<>();
        public long createTime = System.currentTimeMillis();
    }

    public static class ChatMsg {
        public String id;
        public String roomId;
        public String sender;
        public String content;
        public int msgType;
        public long createTime = System.currentTimeMillis();
    }

    private final Store store;
    public final Map<String, AlarmCase> cases = new LinkedHashMap<>();
    public final List<Map<String, String>> telephoneLogs = new ArrayList<>();
    public final List<Map<String, String>> acks = new ArrayList<>();
    public final Map<String, List<ChatMsg>> chats = new LinkedHashMap<>();
    /** Room id -> the user ids of its publishers (the police seat always publishes). */
    public final Map<String, List<String>> rooms = new LinkedHashMap<>();
    /** Replays of recordings: player id -> the video file the user asked to play (create). */
    public final Map<String, String> players = new LinkedHashMap<>();
    /** Police bulletins (警情发布): id, title, org, createTime and the area code they are published in. */
    public final List<Map<String, Object>> bulletins = new ArrayList<>();

    AlarmRoutes(StandInServer server) {
        this.store = server.store;
        server.on("POST", "api/v2/alarm/addVideoCase", req -> addVideoCase(req, "alarm"));
        server.on("POST", "api/fire/addVideoCase", req -> addVideoCase(req, "fire"));
        server.on("POST", "api/v1/alarm/hangup", this::hangup);
        server.on("POST", "api/v1/alarm/alarmTelephoneLog/add", this::telephoneLog);
        server.on("POST", "api/v1/alarm/ack", this::ack);
        server.on("POST", "api/v1/alarm/person/history", this::history);
        server.on("POST", "api/searchFireAlarmCase", this::fireHistory);
        server.on("POST", "api/chatroom/user", this::chatRoom);
        server.on("GET", "api/chatroom/{roomId}/msgs", req -> user(req) == null ? expired()
                : okList(messages(req.param("roomId"))));
        server.on("POST", "api/chat/history", req -> user(req) == null ? expired()
                : okList(messages(req.param("id") != null ? req.param("id") : req.param("caseId"))));
        server.on("GET", "api/v1/alarm/handle/acceptPolices/{caseId}", this::acceptPolices);
        server.on("GET", "alarm/client/call/getByCaseId", this::caseDetail);
        server.on("POST", "api/uploadSafeFiles", this::attachFiles);
        server.on("GET", "api/notice/boards", this::bulletins);
    }

    private Store.User user(StandInServer.Req req) {
        return store.byToken(req.token);
    }

    private static Object expired() {
        return fail(HubRoutes.LOGIN_EXPIRED, "登录已过期");
    }

    /** Opens a case for a user as the alarm centre records it (122 traffic reports arrive from its web page). */
    public synchronized AlarmCase openCase(String userId, String type, String address) {
        AlarmCase c = new AlarmCase();
        c.caseId = store.newId();
        c.roomId = "room-" + c.caseId;
        c.userId = userId;
        c.type = type;
        c.address = address;
        c.deal = "traffic".equals(type) ? 1 : 0;
        cases.put(c.caseId, c);
        return c;
    }

    private synchronized Object addVideoCase(StandInServer.Req req, String type) {
        Store.User user = user(req);
        if (user == null) return expired();
        AlarmCase c = openCase(user.userId, type, req.param("address"));
        c.lat = req.param("latitude");
        c.lng = req.param("longitude");
        c.fromMark = req.param("fromMark");
        c.fromMarkId = req.param("fromMarkId");
        rooms.put(c.roomId, new ArrayList<>(Collections.singletonList(POLICE)));
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("id", c.roomId);
        room.put("caseId", c.caseId);
        room.put("creator", user.userId);
        room.put("pin", "1234");
        room.put("alarmType", "fire".equals(type) ? 119 : 110);
        room.put("publicLevel", 1);
        Map<String, String> signaling = new LinkedHashMap<>();
        signaling.put("protocolFlag", "stomp");
        signaling.put("stompHost", STOMP_HOST);
        signaling.put("stompDestination", c.roomId);
        room.put("signalingBean", signaling);
        Map<String, Object> hint = new LinkedHashMap<>();
        hint.put("alarmCenterName", "fire".equals(type) ? "119报警中心" : "110报警中心");
        hint.put("waitStatus", "等待接通中...");
        hint.put("waitTips", "请注意屏幕下方“您的地点”是否准确");
        hint.put("waitPeriod", 30);
        hint.put("seatBusy", "坐席繁忙,请耐心等待");
        hint.put("seatBusyTipsShowTime", 10);
        hint.put("alarmPeopleHangup", "已挂断");
        hint.put("hangupTipsShowTime", 3);
        hint.put("receivedAlarmTipsShowTime", 10);
        hint.put("alarmTips", "报警已受理");
        JsonObject reply = ok(room);
        reply.add("list", StandInServer.GSON.toJsonTree(Collections.singletonList(hint)));
        return reply;
    }

    private synchronized Object hangup(StandInServer.Req req) {
        Store.User user = user(req);
        if (user == null) return expired();
        AlarmCase c = cases.get(req.param("caseId"));
        if (c == null || !c.userId.equals(user.userId)) return fail(1404, "警情不存在");
        c.status = 1;
        return ok(null);
    }

    private synchronized Object telephoneLog(StandInServer.Req req) {
        if (user(req) == null) return expired();
        Map<String, String> log = new LinkedHashMap<>(req.form);
        telephoneLogs.add(log);
        return ok(null);
    }

    private synchronized Object ack(StandInServer.Req req) {
        if (user(req) == null) return expired();
        acks.add(new LinkedHashMap<>(req.form));
        return ok(null);
    }

    /** The caller's cases, newest first, 10 a page (page from 1). */
    private synchronized Object history(StandInServer.Req req) {
        Store.User user = user(req);
        if (user == null) return expired();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (AlarmCase c : cases.values()) {
            if (c.userId.equals(user.userId) && !"fire".equals(c.type)) mine.add(0, row(c));
        }
        return okList(page(mine, req.param("page"), 10));
    }

    private synchronized Object fireHistory(StandInServer.Req req) {
        Store.User user = user(req);
        if (user == null) return expired();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (AlarmCase c : cases.values()) {
            if (c.userId.equals(user.userId) && "fire".equals(c.type)) mine.add(0, row(c));
        }
        String size = req.param("pageSize");
        return okList(page(mine, req.param("start") != null ? req.param("start") : req.param("page"), size == null ? 10 : Integer.parseInt(size)));
    }

    private static <T> List<T> page(List<T> all, String pageParam, int size) {
        int page = pageParam == null || pageParam.isEmpty() ? 1 : Math.max(1, Integer.parseInt(pageParam));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A case as its detail screens show it (the alarm detail and the traffic-accident detail). */
    private synchronized Object caseDetail(StandInServer.Req req) {
        Store.User user = user(req);
        if (user == null) return expired();
        AlarmCase c = cases.get(req.param("caseId"));
        if (c == null || !c.userId.equals(user.userId)) return fail(1404, "警情不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("caseId", c.caseId);
        d.put("alarmType", typeName(c));
        d.put("alarmTime", time(c));
        d.put("address", c.address);
        d.put("status", c.status == 0 ? "处理中" : "已完结");
        d.put("duty", "traffic".equals(c.type) ? "待认定" : null);
        d.put("deal", c.deal);
        d.put("evidence", c.evidence);
        d.put("licenses", c.licenses);
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("title", "报警");
        step.put("info", c.address);
        step.put("time", time(c));
        step.put("content", c.address);
        step.put("createTime", time(c));
        d.put("processList", Collections.singletonList(step));
        d.put("process", Collections.singletonList(step));
        return ok(d);
    }

    /** Hands uploaded files (fileIds) in to a case as scene or licence photos. */
    private synchronized Object attachFiles(StandInServer.Req req) {
        Store.User user = user(req);
        if (user == null) return expired();
        AlarmCase c = cases.get(req.param("caseId"));
        if (c == null || !c.userId.equals(user.userId)) return fail(1404, "警情不存在");
        String ids = req.param("fileIds");
        if (ids == null || ids.isEmpty()) return fail(1, "没有文件");
        List<String> into = "licence".equals(req.param("type")) ? c.licenses : c.evidence;
        into.addAll(java.util.Arrays.asList(ids.split(",")));
        if (!c.evidence.isEmpty() && !c.licenses.isEmpty()) c.deal = 0;
        return ok(null);
    }

    static String typeName(AlarmCase c) {
        switch (c.type) {
            case "fire": return "119报警";
            case "traffic": return "122报警";
            default: return "视频报警";
        }
    }

    static String time(AlarmCase c) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(c.createTime));
    }

    /** A case as a row of the caller's history. */
    static Map<String, Object> row(AlarmCase c) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("caseId", c.caseId);
        r.put("alarmType", typeName(c));
        r.put("address", c.address);
        r.put("alarmTime", time(c));
        r.put("time", time(c));
        r.put("status", c.status == 0 ? 1 : 7);
        return r;
    }

    /** The chat room of a case (or room) id: its id and its messages so far. */
    private synchronized Object chatRoom(StandInServer.Req req) {
        if (user(req) == null) return expired();
        String id = req.param("roomOrFriendId") != null ? req.param("roomOrFriendId") : req.param("id");
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("id", id);
        room.put("roomId", id);
        room.put("count", messages(id).size());
        JsonObject reply = ok(room);
        reply.add("list", StandInServer.GSON.toJsonTree(historyRows(id, user(req).userId)));
        return reply;
    }

    /** A room's messages as the chat history lists them: id, name ("您" for the asking user) and msg. */
    private synchronized List<Map<String, Object>> historyRows(String roomId, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ChatMsg m : messages(roomId)) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", Long.parseLong(m.id));
            r.put("name", userId.equals(m.sender) ? "您" : "民警");
            r.put("msg", m.content);
            rows.add(r);
        }
        return rows;
    }

    /**
     * A chat message the app sent over STOMP to "/app/chatroom" (a ChatMsgTextEntity): kept in the
     * chat of its case's room, or of the sender's newest case when it names none.
     */
    public synchronized void chatFromApp(String userId, String body) {
        JsonObject entity = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        String caseId = entity.has("caseId") && !entity.get("caseId").isJsonNull() ? entity.get("caseId").getAsString() : null;
        AlarmCase c = caseId == null ? null : cases.get(caseId);
        if (c == null) {
            for (AlarmCase each : cases.values()) if (each.userId.equals(userId)) c = each;
        }
        if (c == null || !entity.has("body")) return;
        JsonObject msg = entity.getAsJsonObject("body");
        addMessage(c.roomId, userId, msg.has("text") ? msg.get("text").getAsString() : "", 0);
    }

    public synchronized List<ChatMsg> messages(String roomId) {
        return chats.computeIfAbsent(String.valueOf(roomId), k -> new ArrayList<>());
    }

    /** Adds a message to a room's chat (the STOMP front calls this for the app's and the police's messages). */
    public synchronized ChatMsg addMessage(String roomId, String sender, String content, int msgType) {
        ChatMsg m = new ChatMsg();
        m.id = store.newId();
        m.roomId = roomId;
        m.sender = sender;
        m.content = content;
        m.msgType = msgType;
        messages(roomId).add(m);
        return m;
    }

    /** The police officers handling a case: those the Store holds for it. */
    private synchronized Object acceptPolices(StandInServer.Req req) {
        if (user(req) == null) return expired();
        AlarmCase c = cases.get(req.param("caseId"));
        if (c == null) return fail(1404, "警情不存在");
        return okList(store.policeOf(c.caseId));
    }

    /** Publishes a bulletin in an area, newest first. */
    public synchronized Map<String, Object> publishBulletin(String areaCode, String title, String org) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", store.newId());
        b.put("title", title);
        b.put("org", org);
        b.put("areaCode", areaCode);
        b.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        bulletins.add(0, b);
        return b;
    }

    /** The bulletins of the asked area, 10 a page from start (0-based page). */
    private synchronized Object bulletins(StandInServer.Req req) {
        if (user(req) == null) return expired();
        List<Map<String, Object>> area = new ArrayList<>();
        for (Map<String, Object> b : bulletins) {
            String code = req.param("areaCode");
            if (code == null || code.isEmpty() || code.equals(b.get("areaCode"))) area.add(b);
        }
        String start = req.param("start");
        return okList(page(area, String.valueOf(start == null ? 1 : Integer.parseInt(start) + 1), 10));
    }

    // ---- Kurento room signalling ----

    /**
     * Answers one signal the user sent into a room; the answers go back to that user. SDP answers
     * mirror the offer's media sections, with the direction each side takes.
     */
    public synchronized List<JsonObject> signal(String userId, JsonObject sign) {
        List<JsonObject> out = new ArrayList<>();
        String id = sign.has("id") ? sign.get("id").getAsString() : "";
        String room = sign.has("room") && !sign.get("room").isJsonNull() ? sign.get("room").getAsString() : null;
        JsonObject answer = new JsonObject();
        answer.addProperty("room", room);
        switch (id) {
            case "joinRoom": {
                List<String> publishers = rooms.get(room);
                answer.addProperty("id", "joinRoomAnswer");
                if (publishers == null) {
                    answer.addProperty("result", "no such room");
                } else {
                    answer.addProperty("result", "success");
                    answer.addProperty("name", userId);
                    JsonArray data = new JsonArray();
                    for (String p : publishers) {
                        JsonObject d = new JsonObject();
                        d.addProperty("name", p);
                        JsonObject extra = new JsonObject();
                        extra.addProperty("order", 1);
                        extra.addProperty("publisher", p);
                        d.add("extraInfo", extra);
                        data.add(d);
                    }
                    answer.add("data", data);
                    JsonArray ice = new JsonArray();
                    JsonObject turn = new JsonObject();
                    turn.addProperty("urls", "turn:127.0.0.1:3478");
                    turn.addProperty("username", "kurento");
                    turn.addProperty("credential", "kurento");
                    ice.add(turn);
                    answer.add("iceServers", ice);
                }
                break;
            }
            case "publish":
                answer.addProperty("id", "publishAnswer");
                answer.addProperty("name", userId);
                answer.addProperty("sdpAnswer", sdpAnswer(sign.get("sdpOffer").getAsString(), "recvonly", null));
                List<String> publishers = rooms.get(room);
                if (publishers != null && !publishers.contains(userId)) publishers.add(userId);
                break;
            case "receiveVideoFrom": {
                String sender = sign.has("sender") ? sign.get("sender").getAsString() : "";
                answer.addProperty("id", "receiveVideoAnswer");
                answer.addProperty("name", sender);
                answer.addProperty("sender", sender);
                List<String> in = rooms.get(room);
                answer.addProperty("sdpAnswer", in != null && in.contains(sender)
                        ? sdpAnswer(sign.get("sdpOffer").getAsString(), "sendonly", sender) : "");
                break;
            }
            case "leaveRoom": {
                List<String> in = rooms.get(room);
                if (in != null) in.remove(userId);
                answer.addProperty("id", "leaveRoomAnswer");
                break;
            }
            case "listParticipants": {
                answer.addProperty("id", "listParticipantsAnswer");
                answer.add("data", new JsonArray());
                break;
            }
            case "ping":
                answer.addProperty("id", "pong");
                break;
            // a recording's replay: a player for the file, then its stream to the asking side
            case "create": {
                String player = "player-" + (players.size() + 1);
                players.put(player, sign.has("videourl") ? sign.get("videourl").getAsString() : null);
                answer.addProperty("id", "createResponse");
                answer.addProperty("player", player);
                break;
            }
            case "start":
                answer.addProperty("id", "startResponse");
                answer.addProperty("player", sign.get("player").getAsString());
                answer.addProperty("sdpAnswer", sdpAnswer(sign.get("sdpOffer").getAsString(), "sendonly", sign.get("player").getAsString()));
                break;
            default:
                return out; // onIceCandidate and the rest need no answer
        }
        out.add(answer);
        return out;
    }

    /** An answer with one section per offered section, taking the given direction (and sending as streamId). */
    static String sdpAnswer(String offer, String direction, String streamId) {
        StringBuilder sb = new StringBuilder("v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=Kurento\r\nt=0 0\r\n");
        int section = 0;
        for (String line : offer.split("\r?\n")) {
            if (!line.startsWith("m=")) continue;
            String kind = line.substring(2, line.indexOf(' '));
            sb.append(line.replaceFirst(" \\d+ ", " 9 ")).append("\r\n");
            sb.append("c=IN IP4 127.0.0.1\r\n");
            sb.append("a=mid:").append(section++).append("\r\n");
            sb.append("a=").append(direction).append("\r\n");
            if (streamId != null) sb.append("a=msid:").append(streamId).append(" ").append(streamId).append("_").append(kind).append("\r\n");
        }
        return sb.toString();
    }
}
