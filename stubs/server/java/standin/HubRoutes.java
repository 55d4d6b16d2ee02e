// Stand-in for the hub service (accounts, login, registration, versions, black days): checks
// passwords and codes for real against the in-memory Store.
package standin;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

public class HubRoutes {
    public static final int LOGIN_EXPIRED = -99;
    private final Store store;
    private final Random random = new Random();

    HubRoutes(StandInServer server) {
        this.store = server.store;
        server.on("GET", "api/blackTimes", req -> okList(store.blackTimes));
        server.on("GET", "api/version/android", req -> ok(store.version));
        server.on("POST", "api/login", this::login);
    }

    /** The account record a login or a registration returns. */
    static Map<String, Object> account(Store.User user) {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("userId", user.userId);
        obj.put("token", user.token);
        obj.put("phone", user.phone);
        obj.put("name", user.name);
        obj.put("nickName", user.nickName);
        obj.put("isVerify", user.isVerify);
        obj.put("unionId", user.unionId);
        return obj;
    }

    private Object login(StandInServer.Req req) {
        Store.User user = store.usersByPhone.get(req.param("userName"));
        if (user == null || !user.password.equals(req.param("password"))) {
            return fail(1001, "用户名或密码错误");
        }
        store.issueToken(user);
        return ok(account(user));
    }

    /** A picture code: four digits drawn into a PNG, kept under a new key. */
    JsonObject newPicCode() throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        String key = UUID.randomUUID().toString();
        store.picCodes.put(key, code);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 18, 28);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JsonObject obj = new JsonObject();
        obj.addProperty("picB64", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
        obj.addProperty("key", key);
        return obj;
    }
}
