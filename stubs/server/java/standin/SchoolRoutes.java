// Stand-in for the safe-campus (平安校园) service: schools, their classes and enrolled students,
// and the roles (2 student, 3 parent, 4 teacher) people verify as, all kept in memory. Each call
// acts as the person whose token it carries.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

public class SchoolRoutes {
    public static final int STUDENT = 2, PARENT = 3, TEACHER = 4;

    public static class School {
        public String groupCode;
        public String name;
    }

    public static class Squad {
        public String squadId;
        public String groupCode;
        public String rank;
    }

    /** A student enrolled in a class, or a teacher on a school's staff (workIndex). */
    public static class Member {
        public String groupCode;
        public String squadId;
        public String studyId;
        public String workIndex;
        public String name;
    }

    /** A verified role: who, as what, in which school and class, for which student. */
    public static class Role {
        public String userId;
        public int role;
        public String groupCode;
        public String squadId;
        public String name;
        public String studentName;
    }

    private final Store store;
    public final List<School> schools = new ArrayList<>();
    public final List<Squad> squads = new ArrayList<>();
    public final List<Member> students = new ArrayList<>();
    public final List<Member> teachers = new ArrayList<>();
    /** userId -> verified role */
    public final Map<String, Role> roles = new LinkedHashMap<>();

    SchoolRoutes(StandInServer server) {
        this.store = server.store;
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
    }

    private Member student(String groupCode, String squadId, String studyId) {
        for (Member m : students) {
            if (m.groupCode.equals(groupCode) && m.squadId.equals(squadId) && m.studyId.equals(studyId)) return m;
        }
        return null;
    }

    /** Stores the role and answers the verified class: school name, class rank and name. */
    private Object verified(Store.User user, int as, Member member, String name, String studentName) {
        Role role = new Role();
        role.userId = user.userId;
        role.role = as;
        role.groupCode = member.groupCode;
        role.squadId = member.squadId;
        role.name = name;
        role.studentName = studentName;
        roles.put(user.userId, role);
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
}
