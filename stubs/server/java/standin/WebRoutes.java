// Stand-in for the file download the app's image viewers read: an uploaded file by its id, from the
// skynet servers (web/file/{id}, IdentityRoutes' uploads) and from the safe service
// (safe/v1/files/{id}, SafeRoutes' uploads); held in memory by those routes.
package standin;

import java.util.Map;

import static standin.StandInServer.fail;

public class WebRoutes {

    WebRoutes(StandInServer server) {
        server.on("GET", "web/file/{id}", req -> file(server.identity.files, req.param("id")));
        server.on("GET", "safe/v1/files/{id}", req -> file(server.safe.files, req.param("id")));
    }

    private static Object file(Map<String, byte[]> files, String id) {
        byte[] bytes;
        synchronized (files) {
            bytes = files.get(id);
        }
        return bytes == null ? fail(404, "文件不存在") : new StandInServer.Raw(bytes, "image/jpeg");
    }
}
