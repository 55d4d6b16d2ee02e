// Stand-in for the old all-services screen's endpoints (HomeModelActivity): the police services of an
// area, by service type, and whether the guarded-trip service is open there; held in memory.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

public class AllServicesRoutes {
    /** Area code -> its service types: {name, services:[{name, log, url ("0": not open yet)}]}. */
    public final Map<String, List<Map<String, Object>>> areaServices = new LinkedHashMap<>();

    AllServicesRoutes(StandInServer server) {
        areaServices.put("130102", new ArrayList<>(Arrays.asList(
                serviceType("户政服务", service("户口迁移", "/police/hz/move"), service("居住证办理", "0")),
                serviceType("出入境服务", service("护照办理", "/police/crj/passport")))));
        server.on("GET", "api/areaPoliceService/findServiceTypeAndService", req -> !authed(server, req) ? expired()
                : okList(areaServices.getOrDefault(req.param("areaCode"), new ArrayList<>())));
        server.on("GET", "api/v1/safety/record/available", req -> !authed(server, req) ? expired() : ok(null));
    }

    private static boolean authed(StandInServer server, StandInServer.Req req) {
        return req.token != null && server.store.usersByToken.containsKey(req.token);
    }

    private static Object expired() {
        return fail(HubRoutes.LOGIN_EXPIRED, "登录已过期");
    }

    private static Map<String, Object> serviceType(String name, Map<?, ?>... services) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("name", name);
        type.put("services", Arrays.asList(services));
        return type;
    }

    private static Map<String, Object> service(String name, String url) {
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("name", name);
        service.put("log", "icon/" + name + ".png");
        service.put("url", url);
        return service;
    }
}
