// Stand-in for the hub service (accounts, login, registration, versions and their packages, black
// days): checks passwords and codes for real against the in-memory Store.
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

/**
 * Serves the hub endpoints against the in-memory Store, checking the values it is sent: login
 * needs a stored phone with an equal password and then issues a token. An SMS code is stored only
 * after the picture code under "kaptchaKey" matches, and that key is removed on the first try
 * whether or not it matched; registration and password reset each consume the SMS code once it
 * matches. A picture code is four random digits drawn into a 100 by 40 PNG and sent as a base64
 * data URL with its new key. Downloads return the stored bytes, or a JSON body with HTTP status
 * 404.
 */
public class HubRoutes {
    public static final int LOGIN_EXPIRED = -99;
    private final Store store;
    private final Random random = new Random();

    HubRoutes(StandInServer server) {
        this.store = server.store;
        server.on("GET", "api/blackTimes", req -> okList(store.blackTimes));
        server.on("GET", "api/version/android", req -> ok(store.version));
        server.on("GET", "download/{name}", req -> {
            byte[] file = store.downloads.get(req.param("name"));
            if (file != null) return new StandInServer.Raw(file, "application/vnd.android.package-archive");
            // a file the hub doesn't hold is an HTTP 404, as a file server answers
            StandInServer.Raw missing = new StandInServer.Raw(fail(404, "文件不存在").toString()
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json; charset=utf-8");
            missing.status = 404;
            return missing;
        });
        server.on("POST", "api/login", this::login);
        server.on("POST", "api/reg/checkuser", req -> store.usersByPhone.containsKey(req.param("phone"))
                ? fail(1011, "该手机号已注册") : ok(null));
        server.on("GET", "api/reg/kaptcha", req -> ok(newPicCode()));
        server.on("GET", "api/reg/authCode", this::sendSmsCode);
        server.on("GET", "api/areaCode/listTree/simple", req -> {
            Map<String, Object> root = new LinkedHashMap<>();
            root.put("cityList", store.areas);
            return okList(java.util.Collections.singletonList(root));
        });
        server.on("GET", "api/areaFences/geo", this::fenceAt);
        server.on("POST", "api/reg/addbyphone", this::register);
        server.on("POST", "api/reg/changepassword", this::resetPassword);
    }

    /** Sends an SMS code to the phone once the picture code matches; the code is kept to check. */
    private Object sendSmsCode(StandInServer.Req req) {
        String expected = store.picCodes.remove(req.param("kaptchaKey"));
        if (expected == null || !expected.equals(req.param("kaptchaValue"))) {
            return fail(1003, "图形验证码错误");
        }
        store.smsCodes.put(req.param("phone"), String.format("%06d", random.nextInt(1_000_000)));
        return ok(null);
    }

    /** True once, for the SMS code last sent to the phone. */
    private boolean smsCodeMatches(String phone, String code) {
        String expected = store.smsCodes.get(phone);
        if (expected != null && expected.equals(code)) {
            store.smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    private Object register(StandInServer.Req req) {
        String phone = req.param("phone");
        if (store.usersByPhone.containsKey(phone)) {
            return fail(1011, "该手机号已注册");
        }
        if (!smsCodeMatches(phone, req.param("verificationCode"))) {
            return fail(1004, "短信验证码错误");
        }
        Store.User user = store.addUser(phone, req.param("password"));
        user.areaCode = String.valueOf(req.param("destinationCode"));
        user.province = String.valueOf(req.param("province"));
        user.city = String.valueOf(req.param("city"));
        user.district = String.valueOf(req.param("district"));
        store.issueToken(user);
        return ok(account(user));
    }

    private Object resetPassword(StandInServer.Req req) {
        Store.User user = store.usersByPhone.get(req.param("phone"));
        if (user == null) {
            return fail(1012, "该用户未注册");
        }
        if (!smsCodeMatches(user.phone, req.param("verificationCode"))) {
            return fail(1004, "短信验证码错误");
        }
        user.password = req.param("newPassword");
        return ok(null);
    }

    private Object fenceAt(StandInServer.Req req) {
        Store.Area[] found = store.areaAt(Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("lng")));
        if (found == null) {
            return fail(1020, "不在服务区域内");
        }
        Map<String, Object> fence = new LinkedHashMap<>();
        fence.put("province", found[0].name);
        fence.put("city", found[1].name);
        fence.put("district", found[2].name);
        fence.put("adcode", found[2].id);
        return ok(fence);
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
        obj.put("facePhoto", user.facePhoto);
        obj.put("secret", user.secret);
        obj.put("invitationCode", AccountRoutes.shareCode(user));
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
