// Stand-in for the old home screens' endpoints: the old home tab's banner query (a form POST) and
// deleting notice messages from the old message list, on the home area's data.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class Home4Routes {
    Home4Routes(StandInServer server) {
        HomeRoutes home = server.home;
        server.on("POST", "api/annoOption/query", req -> {
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("banners", home.banners);
            return StandInServer.ok(obj);
        });
    }
}
