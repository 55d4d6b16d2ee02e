// Stand-in for the safe-campus (平安校园) service: schools, their classes and enrolled students,
// and the roles (2 student, 3 parent, 4 teacher) people verify as, all kept in memory. Each call
// acts as the person whose token it carries.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

/**
 * Registers HTTP routes on the server that first look up the caller by token in the store, then
 * read or change in-memory lists of schools, classes, students, teachers, reports, SOS events,
 * fences and watches. The verification routes call grant, which keeps one role per user in roles
 * and, for a parent, also one entry per child in parents. The permission helpers role, parentOf
 * and canSee read only those two collections. The public seeding methods such as addSchool,
 * addStudent and locate fill the data. Ids come from one shared counter with a letter prefix.
 */
public class SchoolRoutes {
    public static final int STUDENT = 2, PARENT = 3, TEACHER = 4;
    /** The code for a student who has no watch bound: the parent's home then offers to bind one. */
    public static final int NO_WATCH = 1500;

    public static class School {
        public String groupCode;
        public String name;
    }

    public static class Squad {
        public String squadId;
        public String groupCode;
        public String grade = "";
        public String rank;
    }

    public static class Point {
        public String lat;
        public String lng;
    }

    /** A fence: a school's area, or one a parent drew for a student. */
    public static class Fence {
        public String fenceId;
        public String name;
        public List<Point> fence = new ArrayList<>();
    }

    /** A student enrolled in a class, or a teacher on a school's staff (workIndex). */
    public static class Member {
        public String groupCode;
        public String squadId;
        public String studyId;
        public String workIndex;
        public String name;
        public String phone = "";
        public String homeAddress = "";
        /** The last location the student's phone (locType 1) or watch (2) reported. */
        public String lat, lng, address, createTime;
        public int locType;
        /** Every fix reported, oldest first. */
        public transient List<Map<String, Object>> track = new ArrayList<>();
    }

    /** A verified role: who, as what, in which school and class, for which student. */
    public static class Role {
        public String userId;
        public int role;
        public String groupCode;
        public String squadId;
        public String name;
        public String studentName;
        public String studentId;
    }

    /** A campus report a student sent; status 1 once a teacher read it. */
    public static class Report {
        public String issueId, userId, userName, groupCode, squadId, content, createTime;
        public String imgIds, miniVideos, audioIds, audioTimes;
        public int status;
    }

    /** An SOS a student raised; source 4 from the watch. */
    public static class Sos {
        public String id, studentId, userId, userName, userPhone, startTime, address, lat, lng;
        public String audioIds, audioTimes;
        public int source;
    }

    public static class BookEntry {
        public String deviceId, phoneId, name, phone;
    }

    public static class Step {
        public String time;
        public int value;
    }

    /** A smart watch bound to a student, with its settings and the commands sent to it. */
    public static class Watch {
        public String deviceId, deviceCode, studentId, studentName;
        public String sosPhones = "";
        public int interval = 600, step, lowBat, sosSms, callStatus = 1;
        public transient List<BookEntry> book = new ArrayList<>();
        public transient List<Step> steps = new ArrayList<>();
        public transient List<String> commands = new ArrayList<>();
        /** The watch met by touching (碰碰交友): its student id, or null. */
        public transient String friendStudentId;
    }

    private final Store store;
    private final StandInServer server;
    public final List<School> schools = new ArrayList<>();
    public final List<Squad> squads = new ArrayList<>();
    public final List<Member> students = new ArrayList<>();
    public final List<Member> teachers = new ArrayList<>();
    /** userId -> verified role */
    public final Map<String, Role> roles = new LinkedHashMap<>();
    /** Every parent verification: a parent may verify for several children. */
    public final List<Role> parents = new ArrayList<>();
    /** groupCode -> the school's fences; studentId -> the fences drawn for the student. */
    public final Map<String, List<Fence>> schoolFences = new LinkedHashMap<>();
    public final Map<String, List<Fence>> studentFences = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Sos> sos = new ArrayList<>();
    /** studentId -> the photos and videos the student put on the map. */
    public final Map<String, List<Map<String, Object>>> sosFiles = new LinkedHashMap<>();
    /** Device codes of the watches made (what their QR code holds), and the bound ones. */
    public final List<String> devices = new ArrayList<>();
    public final List<Watch> watches = new ArrayList<>();
    private final AtomicInteger seq = new AtomicInteger();

    SchoolRoutes(StandInServer server) {
        this.store = server.store;
        this.server = server;
        server.on("GET", "api/school/list", req -> {
            if (store.byToken(req.token) == null) return AccountRoutes.expired();
            return okList(schools);
        });
        server.on("GET", "api/school/squad/list", req -> {
            if (store.byToken(req.token) == null) return AccountRoutes.expired();
            List<Squad> list = new ArrayList<>();
            for (Squad s : squads) if (s.groupCode.equals(req.param("groupCode"))) list.add(s);
            return okList(list);
        });
        server.on("POST", "api/school/verify/student", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Member student = student(req.param("groupCode"), req.param("squadId"), req.param("studyId"));
            if (student == null || !student.name.equals(req.param("name"))) return fail(1401, "学生信息不符");
            return verified(user, STUDENT, student, student.name, student.name);
        });
        server.on("POST", "api/school/verify/parents", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Member student = student(req.param("groupCode"), req.param("squadId"), req.param("studyId"));
            if (student == null || !student.name.equals(req.param("studentName"))) return fail(1401, "学生信息不符");
            return verified(user, PARENT, student, req.param("name"), student.name);
        });
        server.on("POST", "api/school/verify/teacher", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            for (Member t : teachers) {
                if (t.groupCode.equals(req.param("groupCode")) && t.workIndex.equals(req.param("workIndex"))
                        && t.name.equals(req.param("name"))) {
                    return verified(user, TEACHER, t, t.name, null);
                }
            }
            return fail(1402, "教师信息不符");
        });
        teacherRoutes(server);
        watchRoutes(server);
        parentRoutes(server);
    }

    // ---- who may see whom ----

    private Role role(Store.User user, int as) {
        Role r = roles.get(user.userId);
        return r != null && r.role == as ? r : null;
    }

    private boolean parentOf(Store.User user, String studentId) {
        for (Role r : parents) if (r.userId.equals(user.userId) && r.studentId.equals(studentId)) return true;
        return false;
    }

    /** The student themself, a parent of theirs, or a teacher of their class. */
    private boolean canSee(Store.User user, Member student) {
        Role r = roles.get(user.userId);
        if (r == null) return false;
        if (r.role == STUDENT) return student.studyId.equals(r.studentId);
        if (r.role == TEACHER) return student.groupCode.equals(r.groupCode) && student.squadId.equals(r.squadId);
        return parentOf(user, student.studyId);
    }

    private Member studentById(String studentId) {
        for (Member m : students) if (m.studyId.equals(studentId)) return m;
        return null;
    }

    private Squad squad(String squadId) {
        for (Squad s : squads) if (s.squadId.equals(squadId)) return s;
        return null;
    }

    private List<Member> classOf(Role teacher) {
        List<Member> list = new ArrayList<>();
        for (Member m : students) if (m.groupCode.equals(teacher.groupCode) && m.squadId.equals(teacher.squadId)) list.add(m);
        return list;
    }

    private Map<String, Object> studentBean(Member m) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("studentId", m.studyId);
        b.put("userId", studentUserId(m));
        b.put("name", m.name);
        b.put("lat", m.lat);
        b.put("lng", m.lng);
        b.put("address", m.address);
        b.put("createTime", m.createTime);
        b.put("locType", m.locType);
        return b;
    }

    private String studentUserId(Member m) {
        for (Role r : roles.values()) if (r.role == STUDENT && m.studyId.equals(r.studentId)) return r.userId;
        return null;
    }

    private String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    // ---- teacher, student records, reports ----

    private void teacherRoutes(StandInServer server) {
        server.on("GET", "api/school/teacher/main", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Role t = role(user, TEACHER);
            if (t == null) return fail(1403, "您还不是认证教师");
            Squad squad = squad(t.squadId);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Member m : classOf(t)) list.add(studentBean(m));
            Map<String, Object> main = new LinkedHashMap<>();
            main.put("groupName", schoolName(t.groupCode));
            main.put("grade", squad == null ? "" : squad.grade);
            main.put("rank", squad == null ? "" : squad.rank);
            main.put("studentNumber", list.size());
            main.put("students", list);
            main.put("schoolAreaFences", schoolFences.getOrDefault(t.groupCode, new ArrayList<>()));
            return ok(main);
        });
        server.on("GET", "api/school/teacher/students", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Role t = role(user, TEACHER);
            if (t == null) return fail(1403, "您还不是认证教师");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Member m : classOf(t)) list.add(studentBean(m));
            Squad squad = squad(t.squadId);
            Map<String, Object> all = new LinkedHashMap<>();
            all.put("rank", squad == null ? "" : squad.rank);
            all.put("studentNumber", list.size());
            all.put("students", list);
            return ok(all);
        });
        server.on("GET", "api/school/teacher/sos", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Role t = role(user, TEACHER);
            if (t == null) return fail(1403, "您还不是认证教师");
            List<Sos> list = new ArrayList<>();
            for (Member m : classOf(t)) for (Sos e : sos) if (e.studentId.equals(m.studyId)) list.add(0, e);
            return okList(list);
        });
        server.on("GET", "api/school/student/locations", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            List<Map<String, Object>> list = new ArrayList<>();
            String ids = req.param("studentIds");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                Member m = studentById(id);
                if (m != null && canSee(user, m)) list.add(studentBean(m));
            }
            return okList(list);
        });
        server.on("GET", "api/school/student/location", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Member m = studentById(req.param("studentId"));
            if (m == null || !canSee(user, m)) return fail(1404, "无权查看该学生");
            if (m.lat == null) return fail(1405, "暂无该学生的位置");
            return ok(studentBean(m));
        });
        server.on("GET", "api/school/student/fence", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Role self = role(user, STUDENT);
            // a student asks for the own fences without naming the student
            Member m = studentById(req.param("studentId") == null && self != null ? self.studentId : req.param("studentId"));
            if (m == null || !canSee(user, m)) return fail(1404, "无权查看该学生");
            Map<String, Object> fences = new LinkedHashMap<>();
            fences.put("studentId", m.studyId);
            fences.put("studentAreaFences", studentFences.getOrDefault(m.studyId, new ArrayList<>()));
            fences.put("schoolAreaFences", schoolFences.getOrDefault(m.groupCode, new ArrayList<>()));
            return ok(fences);
        });
        server.on("POST", "api/school/sos/start", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Role r = role(user, STUDENT);
            if (r == null) return fail(1407, "您还不是认证学生");
            Sos e = new Sos();
            e.id = "S" + seq.incrementAndGet();
            e.studentId = r.studentId;
            e.userId = user.userId;
            e.userName = r.name;
            e.userPhone = user.phone;
            e.startTime = now();
            e.lat = req.param("lat");
            e.lng = req.param("lng");
            e.address = req.param("address");
            e.source = 1;
            sos.add(e);
            return ok(e);
        });
        server.on("POST", "api/school/sos/file", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Role r = role(user, STUDENT);
            if (r == null) return fail(1407, "您还不是认证学生");
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("id", "M" + seq.incrementAndGet());
            file.put("2".equals(req.param("type")) ? "miniVideo" : "imgIds", req.param("fileId"));
            file.put("lat", req.param("lat"));
            file.put("lng", req.param("lng"));
            file.put("createTime", now());
            sosFiles.computeIfAbsent(r.studentId, k -> new ArrayList<>()).add(file);
            return ok(file);
        });
        server.on("GET", "api/school/sos/files", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Member m = studentById(req.param("studentId"));
            if (m == null || !canSee(user, m)) return fail(1404, "无权查看该学生");
            return okList(sosFiles.getOrDefault(m.studyId, new ArrayList<>()));
        });
        server.on("POST", "api/school/student/fence/save", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            String studentId = req.param("studentId");
            if (studentById(studentId) == null || !parentOf(user, studentId)) return fail(1404, "无权操作该学生");
            Fence f = new Fence();
            f.fenceId = "F" + seq.incrementAndGet();
            f.name = "电子围栏";
            for (String corner : req.param("fence").split(";")) {
                String[] latLng = corner.split(",");
                if (latLng.length != 2) return fail(1409, "围栏格式错误");
                Point p = new Point();
                p.lat = latLng[0];
                p.lng = latLng[1];
                f.fence.add(p);
            }
            if (f.fence.size() < 3) return fail(1410, "围栏至少需要3个点");
            List<Fence> list = new ArrayList<>();
            list.add(f);
            studentFences.put(studentId, list);
            return ok(f);
        });
        server.on("GET", "api/school/student/track", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Member m = studentById(req.param("studentId"));
            if (m == null || !canSee(user, m)) return fail(1404, "无权查看该学生");
            long start = Long.parseLong(req.param("startTime"));
            // the picker chooses minutes: the end minute counts whole
            long end = Long.parseLong(req.param("endTime")) + 59_999;
            boolean changesOnly = "2".equals(req.param("type"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> fix : m.track) {
                long at = (Long) fix.get("at");
                if (at < start || at > end) continue;
                if (changesOnly && !list.isEmpty() && list.get(list.size() - 1).get("address").equals(fix.get("address"))) continue;
                list.add(fix);
            }
            return okList(list);
        });
        server.on("GET", "api/school/student/detail", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Member m = studentById(req.param("studentId"));
            if (m == null || !canSee(user, m)) return fail(1404, "无权查看该学生");
            Squad squad = squad(m.squadId);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("studentId", m.studyId);
            d.put("name", m.name);
            d.put("studentNumber", m.studyId);
            d.put("groupName", schoolName(m.groupCode));
            d.put("grade", squad == null ? "" : squad.grade);
            d.put("rank", squad == null ? "" : squad.rank);
            d.put("address", m.homeAddress);
            d.put("phone", m.phone);
            d.put("studentPatriarch", family(m.studyId));
            return ok(d);
        });
        server.on("GET", "api/school/report/list", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Role t = role(user, TEACHER);
            if (t == null) return fail(1403, "您还不是认证教师");
            List<Report> list = new ArrayList<>();
            for (Report r : reports) if (r.groupCode.equals(t.groupCode) && r.squadId.equals(t.squadId)) list.add(0, r);
            return okList(list);
        });
        server.on("GET", "api/school/report/history", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            List<Report> list = new ArrayList<>();
            for (Report r : reports) if (r.userId.equals(user.userId)) list.add(0, r);
            return okList(list);
        });
        server.on("GET", "api/school/report/detail", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Report r = report(req.param("issueId"));
            if (r == null || !r.userId.equals(user.userId)) return fail(1406, "举报不存在");
            return ok(r);
        });
        server.on("GET", "api/school/report/user/detail", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Report r = teacherReport(user, req);
            return r == null ? fail(1406, "举报不存在") : ok(r);
        });
        server.on("POST", "api/school/report/submit", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Role r = role(user, STUDENT);
            if (r == null) return fail(1407, "您还不是认证学生");
            if (req.param("content") == null || req.param("content").isEmpty()) return fail(1408, "请填写举报内容");
            Report report = new Report();
            report.issueId = "I" + seq.incrementAndGet();
            report.userId = user.userId;
            report.userName = r.name;
            report.groupCode = r.groupCode;
            report.squadId = r.squadId;
            report.content = req.param("content");
            report.imgIds = req.param("imgIds");
            report.miniVideos = req.param("miniVideos");
            report.audioIds = req.param("audioIds");
            report.audioTimes = req.param("audioTimes");
            report.createTime = now();
            reports.add(report);
            return ok(report);
        });
        server.on("POST", "api/school/report/read", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Report r = teacherReport(user, req);
            if (r == null) return fail(1406, "举报不存在");
            r.status = 1;
            return ok(null);
        });
    }

    private Report report(String issueId) {
        for (Report r : reports) if (r.issueId.equals(issueId)) return r;
        return null;
    }

    /** A report of the teacher's class, sent by the given user. */
    private Report teacherReport(Store.User user, StandInServer.Req req) {
        Role t = role(user, TEACHER);
        Report r = report(req.param("issueId"));
        if (t == null || r == null || !r.userId.equals(req.param("userId"))) return null;
        return r.groupCode.equals(t.groupCode) && r.squadId.equals(t.squadId) ? r : null;
    }

    private List<Map<String, Object>> family(String studentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Role r : parents) {
            if (!r.studentId.equals(studentId)) continue;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("name", r.name);
            p.put("relation", "家长");
            p.put("phone", phoneOf(r.userId));
            list.add(p);
        }
        return list;
    }

    private String phoneOf(String userId) {
        for (Store.User u : store.usersByPhone.values()) if (u.userId.equals(userId)) return u.phone;
        return "";
    }

    // ---- watches: the parent binds one to a child and sets it up ----

    private Watch watchOf(String studentId) {
        for (Watch w : watches) if (w.studentId.equals(studentId)) return w;
        return null;
    }

    private Watch device(String deviceId) {
        for (Watch w : watches) if (w.deviceId.equals(deviceId)) return w;
        return null;
    }

    /** Runs a change on a watch the caller is a parent of the wearer of. */
    private void onWatch(StandInServer server, String path, java.util.function.BiFunction<Watch, StandInServer.Req, Object> change) {
        server.on("POST", path, req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Watch w = device(req.param("deviceId"));
            if (w == null || !parentOf(user, w.studentId)) return fail(1501, "设备不存在");
            return change.apply(w, req);
        });
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private void watchRoutes(StandInServer server) {
        server.on("POST", "api/school/watch/bind", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            String studentId = req.param("studentId");
            String code = req.param("deviceCode");
            Member m = studentById(studentId);
            if (m == null || !parentOf(user, studentId)) return fail(1404, "无权操作该学生");
            if (!devices.contains(code)) return fail(1502, "设备号无效");
            for (Watch w : watches) if (w.deviceCode.equals(code)) return fail(1503, "该手表已被绑定");
            if (watchOf(studentId) != null) return fail(1504, "该学生已绑定手表");
            Watch w = new Watch();
            w.deviceId = "D" + seq.incrementAndGet();
            w.deviceCode = code;
            w.studentId = studentId;
            w.studentName = m.name;
            watches.add(w);
            return ok(w);
        });
        server.on("GET", "api/school/watch/info", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            String studentId = req.param("studentId");
            if (!parentOf(user, studentId)) return fail(1404, "无权操作该学生");
            Watch w = watchOf(studentId);
            return w == null ? fail(NO_WATCH, "未绑定手表") : ok(w);
        });
        server.on("POST", "api/school/watch/unbind", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Watch w = watchOf(req.param("studentId"));
            if (w == null || !parentOf(user, w.studentId)) return fail(NO_WATCH, "未绑定手表");
            watches.remove(w);
            return ok(null);
        });
        onWatch(server, "api/school/watch/shutdown", (w, req) -> command(w, "shutdown"));
        onWatch(server, "api/school/watch/reset", (w, req) -> command(w, "reset"));
        onWatch(server, "api/school/watch/find", (w, req) -> command(w, "find"));
        onWatch(server, "api/school/watch/monitor", (w, req) -> {
            if (!isPhone(req.param("phone"))) return fail(1505, "号码格式错误");
            return command(w, "monitor:" + req.param("phone"));
        });
        onWatch(server, "api/school/watch/call", (w, req) -> {
            w.callStatus = Integer.parseInt(req.param("status"));
            return ok(null);
        });
        server.on("GET", "api/school/watch/family", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            if (!parentOf(user, req.param("studentId"))) return fail(1404, "无权操作该学生");
            return okList(family(req.param("studentId")));
        });
        server.on("GET", "api/school/watch/book", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Watch w = device(req.param("deviceId"));
            if (w == null || !parentOf(user, w.studentId)) return fail(1501, "设备不存在");
            return okList(w.book);
        });
        onWatch(server, "api/school/watch/book/add", (w, req) -> {
            if (w.book.size() >= 10) return fail(1506, "最多可添加10个号码");
            if (!isPhone(req.param("phone"))) return fail(1505, "号码格式错误");
            BookEntry e = new BookEntry();
            e.deviceId = w.deviceId;
            e.phoneId = "P" + seq.incrementAndGet();
            e.name = req.param("name");
            e.phone = req.param("phone");
            w.book.add(e);
            return ok(e);
        });
        onWatch(server, "api/school/watch/book/edit", (w, req) -> {
            if (!isPhone(req.param("phone"))) return fail(1505, "号码格式错误");
            for (BookEntry e : w.book) {
                if (e.phoneId.equals(req.param("phoneId"))) {
                    e.name = req.param("name");
                    e.phone = req.param("phone");
                    return ok(e);
                }
            }
            return fail(1507, "号码不存在");
        });
        onWatch(server, "api/school/watch/book/delete", (w, req) ->
                w.book.removeIf(e -> e.phoneId.equals(req.param("phoneId"))) ? ok(null) : fail(1507, "号码不存在"));
        onWatch(server, "api/school/watch/sos", (w, req) -> {
            String[] phones = req.param("sosPhones").split(",");
            if (phones.length > 3) return fail(1508, "最多设置3个求救号码");
            for (String phone : phones) if (!isPhone(phone)) return fail(1505, "号码格式错误");
            w.sosPhones = req.param("sosPhones");
            return ok(null);
        });
        onWatch(server, "api/school/watch/sms/lowbat", (w, req) -> {
            w.lowBat = Integer.parseInt(req.param("state"));
            return ok(null);
        });
        onWatch(server, "api/school/watch/sms/sos", (w, req) -> {
            if (w.sosPhones.isEmpty()) return fail(1509, "请先设置sos求救号码");
            w.sosSms = Integer.parseInt(req.param("state"));
            return ok(null);
        });
        onWatch(server, "api/school/watch/workmode", (w, req) -> {
            int interval = Integer.parseInt(req.param("interval"));
            if (interval != 60 && interval != 600 && interval != 3600) return fail(1510, "不支持的工作模式");
            w.interval = interval;
            return ok(null);
        });
        server.on("GET", "api/school/watch/friend", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Watch w = watchOf(req.param("studentId"));
            if (w == null || !parentOf(user, w.studentId)) return fail(NO_WATCH, "未绑定手表");
            Watch friend = w.friendStudentId == null ? null : watchOf(w.friendStudentId);
            if (friend == null) return ok(null);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("friendId", friend.studentId);
            f.put("name", friend.studentName);
            f.put("deviceCode", friend.deviceCode);
            return ok(f);
        });
        server.on("POST", "api/school/watch/friend/delete", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Watch w = watchOf(req.param("studentId"));
            if (w == null || !parentOf(user, w.studentId)) return fail(NO_WATCH, "未绑定手表");
            if (w.friendStudentId == null || !w.friendStudentId.equals(req.param("friendId"))) return fail(1511, "好友不存在");
            Watch friend = watchOf(w.friendStudentId);
            if (friend != null) friend.friendStudentId = null;
            w.friendStudentId = null;
            return ok(null);
        });
        server.on("GET", "api/school/watch/step/today", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Watch w = device(req.param("deviceId"));
            if (w == null || !parentOf(user, w.studentId)) return fail(1501, "设备不存在");
            Map<String, Object> today = new LinkedHashMap<>();
            today.put("step", w.steps.isEmpty() ? 0 : w.steps.get(w.steps.size() - 1).value);
            return ok(today);
        });
        server.on("GET", "api/school/watch/step/list", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Watch w = device(req.param("deviceId"));
            if (w == null || !parentOf(user, w.studentId)) return fail(1501, "设备不存在");
            int days = Integer.parseInt(req.param("days"));
            return okList(w.steps.subList(Math.max(0, w.steps.size() - days), w.steps.size()));
        });
        onWatch(server, "api/school/watch/step/switch", (w, req) -> {
            w.step = Integer.parseInt(req.param("status"));
            return ok(null);
        });
    }

    // ---- the parent's home, a student's SOS, the chat contacts, the watch's family group ----

    /** roomId ("family-" + deviceId) -> the family group's messages: type 4 text, content, createTime (ms). */
    public final Map<String, List<Map<String, Object>>> groupMsgs = new LinkedHashMap<>();

    /** The alarm case raised for an SOS (the alarm centre records the SOS id it came from), or null while open. */
    public String caseOf(Sos e) {
        for (AlarmRoutes.AlarmCase c : server.alarm.cases.values()) {
            if ("student".equals(c.fromMark) && e.id.equals(c.fromMarkId)) return c.caseId;
        }
        return null;
    }

    /** A student's phone or watch (source 4) raises an SOS. */
    public Sos raiseSos(Member m, String lat, String lng, String address, int source) {
        Sos e = new Sos();
        e.id = "S" + seq.incrementAndGet();
        e.studentId = m.studyId;
        e.userId = studentUserId(m);
        e.userName = m.name;
        e.userPhone = m.phone;
        e.startTime = now();
        e.lat = lat;
        e.lng = lng;
        e.address = address;
        e.source = source;
        sos.add(e);
        return e;
    }

    private Sos sosById(String id) {
        for (Sos e : sos) if (e.id.equals(id)) return e;
        return null;
    }

    private Watch groupWatch(String roomId) {
        for (Watch w : watches) if (("family-" + w.deviceId).equals(roomId)) return w;
        return null;
    }

    private void parentRoutes(StandInServer server) {
        server.on("GET", "api/school/parent/students", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Role r : parents) {
                Member m = r.userId.equals(user.userId) ? studentById(r.studentId) : null;
                if (m != null) list.add(studentBean(m));
            }
            return okList(list);
        });
        server.on("GET", "api/school/student/sos", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Member m = studentById(req.param("studentId"));
            if (m == null || !canSee(user, m)) return fail(1404, "无权查看该学生");
            Sos latest = null;
            for (Sos e : sos) if (e.studentId.equals(m.studyId) && caseOf(e) == null) latest = e;
            return ok(latest);
        });
        server.on("GET", "api/school/sos/detail", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Sos e = sosById(req.param("id"));
            Member m = e == null ? null : studentById(e.studentId);
            if (m == null || !canSee(user, m)) return fail(1411, "求助不存在");
            return ok(e);
        });
        server.on("POST", "api/school/student/location/report", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Role r = role(user, STUDENT);
            if (r == null) return fail(1407, "您还不是认证学生");
            locate(studentById(r.studentId), Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("lng")),
                    req.param("address"), 1);
            return ok(null);
        });
        server.on("GET", "api/school/chat/students", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Role r : parents) {
                Member m = r.userId.equals(user.userId) ? studentById(r.studentId) : null;
                if (m == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("chatType", 1);
                row.put("rofId", studentUserId(m));
                row.put("groupName", m.name);
                list.add(row);
                Watch w = watchOf(m.studyId);
                if (w == null) continue;
                List<Map<String, Object>> msgs = groupMsgs.getOrDefault("family-" + w.deviceId, new ArrayList<>());
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("chatType", 2);
                group.put("roomId", "family-" + w.deviceId);
                group.put("groupName", m.name);
                group.put("lastMsg", msgs.isEmpty() ? null : msgs.get(msgs.size() - 1));
                list.add(group);
            }
            return okList(list);
        });
        server.on("GET", "api/school/chat/parents", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Role self = role(user, STUDENT);
            if (self == null) return fail(1407, "您还不是认证学生");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Role r : parents) {
                if (!r.studentId.equals(self.studentId)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("chatType", 0);
                row.put("name", r.name);
                row.put("userId", r.userId);
                row.put("patriarchUserId", r.userId);
                list.add(row);
            }
            return okList(list);
        });
        server.on("GET", "api/school/watch/group/msgs", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Watch w = groupWatch(req.param("roomId"));
            if (w == null || !parentOf(user, w.studentId)) return fail(1501, "设备不存在");
            return okList(groupMsgs.getOrDefault(req.param("roomId"), new ArrayList<>()));
        });
        server.on("POST", "api/school/watch/group/send", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return AccountRoutes.expired();
            Watch w = groupWatch(req.param("roomId"));
            if (w == null || !parentOf(user, w.studentId)) return fail(1501, "设备不存在");
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("type", 4);
            msg.put("content", req.param("content"));
            msg.put("createTime", System.currentTimeMillis());
            groupMsgs.computeIfAbsent(req.param("roomId"), k -> new ArrayList<>()).add(msg);
            return ok(msg);
        });
    }

    private Object command(Watch w, String command) {
        w.commands.add(command);
        return ok(null);
    }

    private Member student(String groupCode, String squadId, String studyId) {
        for (Member m : students) {
            if (m.groupCode.equals(groupCode) && m.squadId.equals(squadId) && m.studyId.equals(studyId)) return m;
        }
        return null;
    }

    /** Stores the role and answers the verified class: school name, class rank and name. */
    private Object verified(Store.User user, int as, Member member, String name, String studentName) {
        grant(user.userId, as, member, name, studentName);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("groupName", schoolName(member.groupCode));
        for (Squad s : squads) {
            if (s.squadId.equals(member.squadId)) {
                info.put("squadId", s.squadId);
                info.put("rank", s.rank);
            }
        }
        info.put("name", name);
        return ok(info);
    }

    private String schoolName(String groupCode) {
        for (School s : schools) if (s.groupCode.equals(groupCode)) return s.name;
        return null;
    }

    public School addSchool(String groupCode, String name) {
        School s = new School();
        s.groupCode = groupCode;
        s.name = name;
        schools.add(s);
        return s;
    }

    public Squad addSquad(String groupCode, String squadId, String rank) {
        Squad s = new Squad();
        s.groupCode = groupCode;
        s.squadId = squadId;
        s.rank = rank;
        squads.add(s);
        return s;
    }

    public Member addStudent(String groupCode, String squadId, String studyId, String name) {
        Member m = new Member();
        m.groupCode = groupCode;
        m.squadId = squadId;
        m.studyId = studyId;
        m.name = name;
        students.add(m);
        return m;
    }

    public Member addTeacher(String groupCode, String squadId, String workIndex, String name) {
        Member m = new Member();
        m.groupCode = groupCode;
        m.squadId = squadId;
        m.workIndex = workIndex;
        m.name = name;
        teachers.add(m);
        return m;
    }

    public Fence addSchoolFence(String groupCode, double... latLngs) {
        Fence f = new Fence();
        f.fenceId = "F" + seq.incrementAndGet();
        f.name = schoolName(groupCode);
        for (int i = 0; i + 1 < latLngs.length; i += 2) {
            Point p = new Point();
            p.lat = String.valueOf(latLngs[i]);
            p.lng = String.valueOf(latLngs[i + 1]);
            f.fence.add(p);
        }
        schoolFences.computeIfAbsent(groupCode, k -> new ArrayList<>()).add(f);
        return f;
    }

    /** A student's phone (1) or watch (2) reports where the student is. */
    public void locate(Member student, double lat, double lng, String address, int locType) {
        student.lat = String.valueOf(lat);
        student.lng = String.valueOf(lng);
        student.address = address;
        student.locType = locType;
        student.createTime = now();
        Map<String, Object> fix = new LinkedHashMap<>();
        fix.put("lat", student.lat);
        fix.put("lng", student.lng);
        fix.put("address", address);
        fix.put("createTime", student.createTime);
        fix.put("locType", locType);
        fix.put("at", System.currentTimeMillis());
        student.track.add(fix);
    }

    /** Gives the user a verified role: as the member (student, teacher) or as the parent of the student member. */
    public Role grant(String userId, int as, Member member, String name, String studentName) {
        Role role = new Role();
        role.userId = userId;
        role.role = as;
        role.groupCode = member.groupCode;
        role.squadId = member.squadId;
        role.name = name;
        role.studentName = studentName;
        role.studentId = studentName == null ? null : member.studyId;
        roles.put(userId, role);
        if (as == PARENT) {
            parents.removeIf(r -> r.userId.equals(userId) && r.studentId.equals(role.studentId));
            parents.add(role);
        }
        return role;
    }
}
