// Stand-in for the skynet fire-inspection service: companies and their staff with roles, fire
// devices, person-device bindings, timed patrol records, inspection tasks and notices, fire-safety
// rules and police-service institutions, all kept in memory. Each call acts as the person whose
// token it carries.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.GSON;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

public class FireRoutes {
    public static final int PAGE_SIZE = 10;
    /** Company person status: invited, agreed, refused, deleted. */
    public static final int INVITED = 1, AGREED = 2, REFUSED = 3, DELETED = 4;

    /** A person's place in a company: roles 1 admin, 2 first in charge, 3 main in charge, 4 publicity, 5 supervisor, 6 patroller. */
    public static class Person {
        public String userId;
        public String userName;
        public String tel;
        public String companyId;
        public String companyName;
        public List<Integer> roles = new ArrayList<>();
        public int status;
        public long createTime = System.currentTimeMillis();
    }

    private final Store store;
    /** gridId -> gridName */
    public final Map<String, String> companies = new LinkedHashMap<>();
    public final List<Person> persons = new ArrayList<>();
    public final List<Map<String, Object>> devices = new ArrayList<>();
    public final List<Map<String, Object>> allocations = new ArrayList<>();
    public final List<Map<String, Object>> patrols = new ArrayList<>();
    public final List<Map<String, Object>> tasks = new ArrayList<>();
    public final List<Map<String, Object>> rules = new ArrayList<>();
    public final List<Map<String, Object>> institutions = new ArrayList<>();
    /** The device types (dictCode -> name). */
    public final Map<Integer, String> deviceTypes = new LinkedHashMap<>();

    FireRoutes(StandInServer server) {
        this.store = server.store;
        deviceTypes.put(1, "灭火器");
        deviceTypes.put(2, "消火栓");
        deviceTypes.put(3, "烟感报警器");
        // staff and roles
        server.on("GET", "api/company/isCompanyPerson", this::isCompanyPerson);
        server.on("GET", "api/companyPersonLogging/list", this::myInvitations);
        server.on("POST", "api/companyPerson/editOpinion", this::answerInvitation);
        server.on("GET", "api/companyPerson/list", this::companyPersons);
        server.on("GET", "api/companyPerson/del", this::deletePerson);
        server.on("GET", "api/companyPerson/judge", this::judgePerson);
        server.on("POST", "api/companyPerson/add", this::addPerson);
        server.on("GET", "api/companyList", this::companyList);
        // devices
        server.on("GET", "api/fireFacilities/equipmentType", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            deviceTypes.forEach((code, name) -> list.add(map("dictCode", code, "name", name)));
            return okList(list);
        });
        server.on("POST", "api/fireFacilities/save", this::saveDevice);
        server.on("GET", "api/fireFacilities/list", req -> {
            Person me = member(req);
            return me == null ? notMember() : okList(page(filter(devices, "companyId", me.companyId), req));
        });
        server.on("GET", "api/fireFacilities/details", req -> {
            Map<String, Object> device = find(devices, "id", req.param("id"));
            return device == null ? fail(1310, "设备不存在") : ok(device);
        });
        server.on("GET", "api/fireFacilities/details/byId", req -> {
            Map<String, Object> device = find(devices, "id", req.param("id"));
            return device == null ? fail(1310, "设备不存在") : ok(device);
        });
        server.on("GET", "api/getFacilitiesList", req -> {
            Person me = member(req);
            return me == null ? notMember() : okList(filter(allocations, "personId", me.userId));
        });
        // timed patrols
        server.on("POST", "api/saveInspectionFile", this::savePatrol);
        server.on("GET", "api/fireAlarm/inspectionLists", req -> {
            Person me = member(req);
            if (me == null) return notMember();
            String companyId = empty(req.param("companyId")) ? me.companyId : req.param("companyId");
            List<Map<String, Object>> list = filter(patrols, "companyId", companyId);
            List<Map<String, Object>> newestFirst = new ArrayList<>(list);
            java.util.Collections.reverse(newestFirst);
            return okList(page(newestFirst, req));
        });
        server.on("GET", "api/fire/inspectionDetail/{id}", req -> {
            Map<String, Object> record = find(patrols, "inspectionId", req.param("id"));
            return record == null ? fail(1320, "巡查记录不存在") : ok(record);
        });
        // bindings
        server.on("GET", "api/getPersonAndEquipment", this::personsAndDevices);
        server.on("POST", "api/addEquipmentAllocation", this::bind);
        server.on("GET", "api/equipmentAllocation/info", this::boundPersons);
        server.on("GET", "api/equipmentAllocation/listInfo", req -> {
            Person me = member(req);
            if (me == null) return notMember();
            List<Map<String, Object>> list = filter(filter(allocations, "companyId", me.companyId), "personId", req.param("personId"));
            return okList(page(list, req));
        });
        server.on("POST", "api/delEquipmentAllocation", this::unbind);
        // inspection tasks and notices
        server.on("GET", "api/getCheckTask/massesList", req -> taskList(req, false));
        server.on("GET", "api/getCheckTask/noticeList", req -> taskList(req, true));
        server.on("GET", "api/getCheckTask/massesInfo", this::taskDetail);
        server.on("POST", "api/getCheckTask/claim", this::claimTask);
        server.on("GET", "api/getFireFacilities/massesList", req -> {
            Map<String, Object> check = checkById(req.param("unitCheckId"));
            return check == null ? fail(1331, "任务不存在") : okList(filter(devices, "companyId", check.get("companyId")));
        });
        server.on("POST", "api/getCheckTask/uploadFile", this::submitCheck);
        // fire-safety rules
        server.on("POST", "api/fireSystem/add", this::addRule);
        server.on("GET", "api/fireSystem/list", req -> {
            Person me = member(req);
            if (me == null) return notMember();
            List<Map<String, Object>> newestFirst = new ArrayList<>(filter(rules, "companyId", me.companyId));
            java.util.Collections.reverse(newestFirst);
            return okList(page(newestFirst, req));
        });
        server.on("GET", "api/fireSystem/details", req -> {
            Map<String, Object> rule = find(rules, "id", req.param("id"));
            return rule == null ? fail(1340, "制度不存在") : ok(rule);
        });
        // police-service institutions
        server.on("GET", "api/unitCollection/verify", this::mayCollect);
        server.on("GET", "api/unitCollection/search", req -> {
            Person me = member(req);
            if (me == null) return notMember();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> i : institutions) {
                list.add(map("collectionId", i.get("collectionId"), "unitName", i.get("unitName"),
                        "auditStatus", String.valueOf(i.get("auditStatus")), "createTime", String.valueOf(i.get("createMillis")),
                        "address", i.get("address")));
            }
            return okList(list);
        });
        server.on("POST", "api/unitCollection/save", this::saveInstitution);
        server.on("GET", "api/unitCollection/detail", req -> {
            Map<String, Object> i = find(institutions, "collectionId", req.param("collectionId"));
            return i == null ? fail(1350, "机构不存在") : ok(i);
        });
        server.on("POST", "api/unitCollection/audit", this::auditInstitution);
    }

    // ---- staff and roles ----

    /** The person's latest place in a company that was not deleted, or null. */
    public synchronized Person placeOf(String userId) {
        Person found = null;
        for (Person p : persons) {
            if (p.userId.equals(userId) && p.status != DELETED) found = p;
        }
        return found;
    }

    /** A company and its first person, as the platform sets them up. */
    public synchronized Person addCompany(String companyId, String companyName, Store.User admin, Integer... roles) {
        companies.put(companyId, companyName);
        return addPerson(admin, companyId, AGREED, roles);
    }

    public synchronized Person addPerson(Store.User user, String companyId, int status, Integer... roles) {
        Person p = new Person();
        p.userId = user.userId;
        p.userName = empty(user.name) ? user.phone : user.name;
        p.tel = user.phone;
        p.companyId = companyId;
        p.companyName = companies.get(companyId);
        p.roles.addAll(Arrays.asList(roles));
        p.status = status;
        persons.add(p);
        return p;
    }

    private Person member(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        return user == null ? null : placeOf(user.userId);
    }

    private static Object notMember() {
        return fail(1301, "您不是巡检员，无法使用此功能");
    }

    private Object isCompanyPerson(StandInServer.Req req) {
        Person me = member(req);
        if (me == null) return notMember();
        JsonObject reply = ok(map("companyId", me.companyId, "status", me.status));
        reply.add("list", GSON.toJsonTree(me.roles));
        return reply;
    }

    private Map<String, Object> invitation(Person p) {
        return map("userId", p.userId, "userName", p.userName, "name", p.companyName, "companyId", p.companyId,
                "status", p.status, "roles", p.roles, "createTime", p.createTime);
    }

    private synchronized Object myInvitations(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return fail(HubRoutes.LOGIN_EXPIRED, "登录已过期");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Person p : persons) {
            if (p.userId.equals(user.userId)) list.add(invitation(p));
        }
        return okList(list);
    }

    private synchronized Object answerInvitation(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return fail(HubRoutes.LOGIN_EXPIRED, "登录已过期");
        int status = Integer.parseInt(req.param("status"));
        if (status != AGREED && status != REFUSED) return fail(1302, "无效的操作");
        boolean answered = false;
        for (Person p : persons) {
            if (p.userId.equals(user.userId) && p.status == INVITED) {
                p.status = status;
                answered = true;
            }
        }
        return answered ? ok(null) : fail(1303, "没有待确认的邀请");
    }

    private boolean isAdmin(Person p) {
        return p != null && p.status == AGREED && p.roles.contains(1);
    }

    private synchronized Object companyPersons(StandInServer.Req req) {
        Person me = member(req);
        if (!isAdmin(me)) return fail(1304, "无权限");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Person p : persons) {
            if (p.companyId.equals(me.companyId) && p.status != DELETED) {
                list.add(map("userId", p.userId, "userName", p.userName, "companyId", p.companyId, "companyIds", p.companyId,
                        "companyName", p.companyName, "createTime", p.createTime, "userRole", p.roles, "status", p.status));
            }
        }
        JsonObject reply = okList(page(list, req));
        reply.addProperty("obj", me.companyName);
        return reply;
    }

    private synchronized Object deletePerson(StandInServer.Req req) {
        Person me = member(req);
        if (!isAdmin(me)) return fail(1304, "无权限");
        for (Person p : persons) {
            if (p.userId.equals(req.param("userId")) && p.companyId.equals(req.param("companyId")) && p.status != DELETED) {
                p.status = DELETED;
                return ok(null);
            }
        }
        return fail(1305, "人员不存在");
    }

    private Object judgePerson(StandInServer.Req req) {
        Store.User user = store.usersByPhone.get(req.param("tel"));
        return user == null ? fail(1306, "该用户未注册") : ok(map("userId", user.userId, "userName", user.name));
    }

    private synchronized Object addPerson(StandInServer.Req req) {
        Person me = member(req);
        if (!isAdmin(me)) return fail(1304, "无权限");
        Store.User user = store.usersByPhone.get(req.param("tel"));
        if (user == null) return fail(1306, "该用户未注册");
        String companyId = empty(req.param("companyId")) ? me.companyId : req.param("companyId");
        if (!companies.containsKey(companyId)) return fail(1307, "单位不存在");
        Person existing = placeOf(user.userId);
        if (existing != null && existing.companyId.equals(companyId)) return fail(1308, "该人员已在本单位");
        List<Integer> roles = new ArrayList<>();
        for (String r : String.valueOf(req.param("roles")).split(",")) {
            if (!r.trim().isEmpty()) roles.add(Integer.parseInt(r.trim()));
        }
        if (roles.isEmpty()) return fail(1309, "请选择角色");
        Person p = addPerson(user, companyId, INVITED, roles.toArray(new Integer[0]));
        if (!empty(req.param("userName"))) p.userName = req.param("userName");
        return ok(null);
    }

    private synchronized Object companyList(StandInServer.Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        companies.forEach((id, name) -> list.add(map("gridId", id, "gridName", name, "gridLevel", 1)));
        return okList(list);
    }

    // ---- devices ----

    /** A device the company collected earlier, approved (status 3). */
    public synchronized Map<String, Object> addDevice(Person owner, String name) {
        Map<String, Object> device = map("id", store.newId(), "value", name, "facilities", 1, "typeName", deviceTypes.get(1),
                "address", "一楼大厅", "remarks", "", "file", new ArrayList<>(), "status", 3,
                "createTime", System.currentTimeMillis(), "userName", owner.userName, "unitName", owner.companyName,
                "companyId", owner.companyId, "interval", "60");
        devices.add(device);
        return device;
    }

    /** Binds a device to a person of its company, as the binding screen does. */
    public synchronized void bindDevice(Map<String, Object> device, Person person) {
        allocations.add(map("id", store.newId(), "personId", person.userId, "personName", person.userName,
                "facilitiesId", device.get("id"), "facilitiesName", device.get("value"), "unitId", person.companyId,
                "unitName", person.companyName, "companyId", person.companyId, "createTime", System.currentTimeMillis(),
                "inspectionTime", 0L, "interval", device.get("interval")));
    }

    private synchronized Object saveDevice(StandInServer.Req req) {
        Person me = member(req);
        if (me == null) return notMember();
        if (empty(req.param("values"))) return fail(1311, "请输入设备名称");
        int type = Integer.parseInt(req.param("facilities"));
        Map<String, Object> device = map("id", store.newId(), "value", req.param("values"), "facilities", type,
                "typeName", deviceTypes.get(type), "address", req.param("address"), "areaCode", req.param("areaCode"),
                "remarks", req.param("remarks"), "latitude", req.param("latitude"), "longitude", req.param("longitude"),
                "file", empty(req.param("file")) ? new ArrayList<>() : Arrays.asList(req.param("file").split(",")),
                "status", 0, "createTime", System.currentTimeMillis(), "userName", me.userName,
                "unitName", me.companyName, "companyId", me.companyId, "interval", "60");
        devices.add(device);
        return ok(null);
    }

    // ---- timed patrols ----

    private synchronized Object savePatrol(StandInServer.Req req) {
        Person me = member(req);
        if (me == null) return notMember();
        JsonObject body = req.json.getAsJsonObject();
        Map<String, Object> device = find(devices, "id", str(body, "facilitiesId"));
        if (device == null) return fail(1310, "设备不存在");
        if (empty(str(body, "content"))) return fail(1321, "请输入相关事件描述");
        List<JsonElement> pics = new ArrayList<>(), videos = new ArrayList<>(), audios = new ArrayList<>();
        if (body.has("fireFiles") && body.get("fireFiles").isJsonArray()) {
            for (JsonElement f : body.getAsJsonArray("fireFiles")) {
                int type = f.getAsJsonObject().has("type") ? f.getAsJsonObject().get("type").getAsInt() : 0;
                (type == 15 ? pics : type == 14 ? videos : audios).add(f);
            }
        }
        long now = System.currentTimeMillis();
        Map<String, Object> record = map("inspectionId", store.newId(), "facilitiesId", device.get("id"),
                "facilitiesName", device.get("value"), "state", body.get("status").getAsInt(), "type", 1,
                "content", str(body, "content"), "userName", me.userName, "unitName", me.companyName,
                "fireUnitName", me.companyName, "linkUnitId", me.companyId, "companyId", me.companyId,
                "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now)),
                "lat", str(body, "lat"), "lng", str(body, "lng"), "address", str(body, "address"),
                "picFiles", pics, "videoFiles", videos, "audioFiles", audios);
        patrols.add(record);
        for (Map<String, Object> a : allocations) {
            if (a.get("facilitiesId").equals(device.get("id")) && a.get("personId").equals(me.userId)) {
                a.put("inspectionTime", now);
            }
        }
        return ok(null);
    }

    // ---- bindings ----

    private synchronized Object personsAndDevices(StandInServer.Req req) {
        Person me = member(req);
        if (!isAdmin(me) && !(me != null && me.roles.contains(2))) return fail(1304, "无权限");
        List<Map<String, Object>> people = new ArrayList<>();
        for (Person p : persons) {
            if (p.companyId.equals(me.companyId) && p.status == AGREED) people.add(map("userId", p.userId, "userName", p.userName));
        }
        List<Map<String, Object>> things = new ArrayList<>();
        for (Map<String, Object> d : filter(devices, "companyId", me.companyId)) things.add(map("id", d.get("id"), "value", d.get("value")));
        return ok(map("personnelList", people, "facilitieList", things));
    }

    private synchronized Object bind(StandInServer.Req req) {
        Person me = member(req);
        if (me == null) return notMember();
        Map<String, Object> device = find(devices, "id", req.param("facilitiesId"));
        if (device == null || !me.companyId.equals(device.get("companyId"))) return fail(1310, "设备不存在");
        Person person = null;
        for (Person p : persons) {
            if (p.userId.equals(req.param("personId")) && p.companyId.equals(me.companyId) && p.status == AGREED) person = p;
        }
        if (person == null) return fail(1305, "人员不存在");
        for (Map<String, Object> a : allocations) {
            if (a.get("facilitiesId").equals(device.get("id")) && a.get("personId").equals(person.userId)) return fail(1312, "该设备已绑定此人员");
        }
        allocations.add(map("id", store.newId(), "personId", person.userId, "personName", person.userName,
                "facilitiesId", device.get("id"), "facilitiesName", device.get("value"), "unitId", me.companyId,
                "unitName", me.companyName, "companyId", me.companyId, "createTime", System.currentTimeMillis(),
                "inspectionTime", 0L, "interval", device.get("interval")));
        return ok(null);
    }

    private synchronized Object boundPersons(StandInServer.Req req) {
        Person me = member(req);
        if (me == null) return notMember();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Person p : persons) {
            if (!p.companyId.equals(me.companyId) || p.status != AGREED) continue;
            int count = filter(allocations, "personId", p.userId).size();
            if (count > 0) list.add(map("userId", p.userId, "userName", p.userName, "telephone", p.tel, "count", count));
        }
        return okList(list);
    }

    private synchronized Object unbind(StandInServer.Req req) {
        Person me = member(req);
        if (me == null) return notMember();
        for (Map<String, Object> a : allocations) {
            if (String.valueOf(a.get("facilitiesId")).equals(req.param("equipmentId"))
                    && String.valueOf(a.get("personId")).equals(req.param("personId")) && me.companyId.equals(a.get("companyId"))) {
                allocations.remove(a);
                return ok(null);
            }
        }
        return fail(1313, "绑定不存在");
    }

    // ---- inspection tasks and notices ----

    /** A task (or notice) the platform sends to a company; its check: 1 unclaimed, 2 claimed, 3 done. */
    public synchronized Map<String, Object> addTask(String companyId, String name, String content, boolean notice) {
        Map<String, Object> check = map("id", store.newId(), "status", 1, "flag", 2, "companyId", companyId,
                "equipmentFilesList", new ArrayList<Map<String, Object>>());
        Map<String, Object> task = map("taskId", store.newId(), "taskName", name, "content", content,
                "createUserName", "消防大队", "createUnitName", "消防大队",
                "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                "notice", notice, "companyId", companyId, "flag", 2, "taskFiles", new ArrayList<>(),
                "unitCheckBeans", new ArrayList<>(java.util.Collections.singletonList(check)));
        tasks.add(task);
        return task;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> checkOf(Map<String, Object> task) {
        return ((List<Map<String, Object>>) task.get("unitCheckBeans")).get(0);
    }

    private synchronized Map<String, Object> checkById(String id) {
        for (Map<String, Object> t : tasks) {
            if (String.valueOf(checkOf(t).get("id")).equals(id)) return checkOf(t);
        }
        return null;
    }

    private synchronized Object taskList(StandInServer.Req req, boolean notices) {
        Person me = member(req);
        if (me == null) return notMember();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : filter(tasks, "companyId", me.companyId)) {
            if (Boolean.TRUE.equals(t.get("notice")) != notices) continue;
            Map<String, Object> row = new LinkedHashMap<>(t);
            row.put("unitCheckStatus", checkOf(t).get("status"));
            list.add(row);
        }
        return okList(list);
    }

    private synchronized Object taskDetail(StandInServer.Req req) {
        Person me = member(req);
        if (me == null) return notMember();
        Map<String, Object> task = find(tasks, "taskId", req.param("taskId"));
        if (task == null || !me.companyId.equals(task.get("companyId"))) return fail(1330, "任务不存在");
        JsonElement reply = GSON.toJsonTree(task);
        // a notice is read once it is opened
        task.put("flag", 1);
        checkOf(task).put("flag", 1);
        return ok(reply);
    }

    private synchronized Object claimTask(StandInServer.Req req) {
        Person me = member(req);
        if (me == null || !me.roles.contains(6)) return fail(1304, "无权限");
        Map<String, Object> task = find(tasks, "taskId", req.param("taskId"));
        if (task == null || !me.companyId.equals(task.get("companyId"))) return fail(1330, "任务不存在");
        Map<String, Object> check = checkOf(task);
        if (!String.valueOf(check.get("id")).equals(req.param("id"))) return fail(1331, "任务不存在");
        if (!Integer.valueOf(1).equals(check.get("status"))) return fail(1332, "任务已被认领");
        check.put("status", 2);
        check.put("claimUserId", me.userId);
        return ok(check);
    }

    @SuppressWarnings("unchecked")
    private synchronized Object submitCheck(StandInServer.Req req) {
        Person me = member(req);
        if (me == null) return notMember();
        JsonObject body = req.json.getAsJsonObject();
        Map<String, Object> check = checkById(str(body, "unitCheckId"));
        if (check == null) return fail(1331, "任务不存在");
        if (!Integer.valueOf(2).equals(check.get("status"))) return fail(1333, "请先认领任务");
        Map<String, Object> device = find(devices, "id", str(body, "facilitiesId"));
        if (device == null || !me.companyId.equals(device.get("companyId"))) return fail(1310, "设备不存在");
        List<Map<String, Object>> results = (List<Map<String, Object>>) check.get("equipmentFilesList");
        results.removeIf(r -> r.get("facilitiesId").equals(device.get("id")));
        results.add(map("facilitiesId", device.get("id"), "facilitiesName", device.get("value"),
                "status", body.get("status").getAsInt(), "content", str(body, "content"),
                "updateTime", System.currentTimeMillis(), "unitCheckId", check.get("id"),
                "fireFiles", GSON.fromJson(body.get("fireFiles"), List.class)));
        if (results.size() >= filter(devices, "companyId", me.companyId).size()) check.put("status", 3);
        return ok(null);
    }

    // ---- fire-safety rules ----

    private synchronized Object addRule(StandInServer.Req req) {
        Person me = member(req);
        if (!isAdmin(me)) return fail(1304, "无权限");
        JsonObject body = req.json.getAsJsonObject();
        if (empty(str(body, "title")) || empty(str(body, "content"))) return fail(1341, "请填写制度标题和内容");
        rules.add(map("id", store.newId(), "title", str(body, "title"), "content", str(body, "content"),
                "file", body.has("file") && body.get("file").isJsonArray() ? GSON.fromJson(body.get("file"), List.class) : new ArrayList<>(),
                "companyName", me.companyName, "companyId", me.companyId, "userName", me.userName,
                "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        return ok(null);
    }

    // ---- police-service institutions ----

    private synchronized Object mayCollect(StandInServer.Req req) {
        Person me = member(req);
        if (!isAdmin(me)) return fail(107, "您无权进行此操作");
        for (Map<String, Object> i : institutions) {
            if (me.userId.equals(i.get("createId")) && Integer.valueOf(0).equals(i.get("auditStatus"))) {
                JsonObject reply = fail(5010, "有正在采集中的单位");
                reply.add("obj", GSON.toJsonTree(i));
                return reply;
            }
        }
        return ok(null);
    }

    private synchronized Object saveInstitution(StandInServer.Req req) {
        Person me = member(req);
        if (!isAdmin(me)) return fail(107, "您无权进行此操作");
        JsonObject body = req.json.getAsJsonObject();
        if (empty(str(body, "unitName"))) return fail(1351, "请输入机构名称");
        String areaCode = str(body, "areaCode");
        if (areaCode == null || !areaCode.matches("\\d{6}")) return fail(1352, "请输入6位地区编码");
        Map<String, Object> i = GSON.fromJson(body, Map.class);
        Map<String, Object> existing = empty(str(body, "collectionId")) ? null : find(institutions, "collectionId", str(body, "collectionId"));
        if (existing != null) institutions.remove(existing);
        i.put("collectionId", existing != null ? existing.get("collectionId") : store.newId());
        i.put("unitId", i.get("collectionId"));
        i.put("unitCode", areaCode + i.get("collectionId"));
        i.put("areaCode", Integer.parseInt(areaCode));
        i.put("auditStatus", 1);
        i.put("status", 2);
        i.put("createId", me.userId);
        i.put("createName", me.userName);
        i.put("createMillis", System.currentTimeMillis());
        i.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        i.put("auditUdts", existing != null ? existing.get("auditUdts") : new ArrayList<>());
        institutions.add(i);
        return ok(null);
    }

    /** An institution another collector submitted, waiting for its audit (status 1). */
    public synchronized Map<String, Object> addInstitution(String unitName, String areaCode) {
        String id = store.newId();
        Map<String, Object> i = map("collectionId", id, "unitId", id, "unitCode", areaCode + id, "unitName", unitName,
                "areaCode", Integer.parseInt(areaCode), "serveTime", "全天", "serveObj", "本辖区", "serveContent", "治安服务",
                "fullAddress", "中山路1号", "address", "石家庄市长安区", "unitLat", "38.05", "unitLng", "114.55",
                "unitPhotoId", "", "aroundPhotoId", new ArrayList<>(), "functionPhotoId", new ArrayList<>(),
                "unitUser", "王联系", "userTel", "13900000009", "unitPhone", "0311-1234567", "auditStatus", 1, "status", 2,
                "createId", "0", "createName", "王联系", "createMillis", System.currentTimeMillis(),
                "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                "auditUdts", new ArrayList<>());
        institutions.add(i);
        return i;
    }

    @SuppressWarnings("unchecked")
    private synchronized Object auditInstitution(StandInServer.Req req) {
        Person me = member(req);
        if (!isAdmin(me)) return fail(107, "您无权进行此操作");
        Map<String, Object> i = find(institutions, "collectionId", req.param("collectionId"));
        if (i == null) return fail(1350, "机构不存在");
        int operation = Integer.parseInt(req.param("auditOperation"));
        if (operation != 1 && operation != 2) return fail(1353, "无效的审核操作");
        if (Integer.valueOf(9).equals(i.get("auditStatus")) || Integer.valueOf(8).equals(i.get("auditStatus"))) return fail(1354, "该机构已审核");
        i.put("auditStatus", operation == 1 ? 9 : 8);
        Map<String, Object> record = map("collectionId", i.get("collectionId"), "auditOperation", operation,
                "result", req.param("result"), "userName", me.userName, "unitName", me.companyName,
                "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        ((List<Object>) i.get("auditUdts")).add(record);
        return ok(record);
    }

    // ---- helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static synchronized Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(String.valueOf(value))) return m;
        }
        return null;
    }

    static List<Map<String, Object>> filter(List<Map<String, Object>> list, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(String.valueOf(value))) out.add(m);
        }
        return out;
    }

    /** One page (from 1) of a list; a missing page is the first. */
    static <T> List<T> page(List<T> list, StandInServer.Req req) {
        int page = empty(req.param("page")) ? 1 : Math.max(1, Integer.parseInt(req.param("page")));
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }
}
