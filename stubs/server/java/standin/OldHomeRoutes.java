// Stand-in for the old home screens' endpoints: the old home tab's banner query (a form POST) and
// deleting notice messages from the old message list, on the home area's data.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class OldHomeRoutes {
    OldHomeRoutes(StandInServer server) {
        HomeRoutes home = server.home;
        server.on("POST", "api/annoOption/query", req -> {
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("banners", home.banners);
            return StandInServer.ok(obj);
        });
        server.on("DELETE", "safe/v1/noticeMessages", req -> {
            java.util.List<String> ids = java.util.Arrays.asList(String.valueOf(req.param("ids")).split(","));
            home.messages.removeIf(m -> ids.contains(String.valueOf(m.get("id"))));
            return StandInServer.ok(null);
        });
    }
}
