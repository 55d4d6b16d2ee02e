// Stand-in for the hub's real-name and e-ID services (face and ID-card registration, the verified
// flag, the TOTP secret and its QR code check, the scanner's login) and for the file store
// UploadFileService sends to. Stand-in for the identity service's ID-card recognition: the
// card is read as the account's own name and an ID number derived from the account.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class IdentityRoutes {
    /** The reply code the verify presenters read as "log in again". */
    public static final int RELOGIN = 99;
    /** Where the XMPP server, the STOMP broker and the media server are: this machine. */
    public static final String LOOPBACK = "127.0.0.1";

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** The face photos, the ID cards and the e-ID secrets of registered users, by user id. */
    private final Map<String, byte[]> faces = new LinkedHashMap<>();
    private final Map<String, String> secrets = new LinkedHashMap<>();
    /** Tokens of scanners logged in through mechanicLogin. */
    private final List<String> scannerTokens = new ArrayList<>();
    /** Stored uploads: file id to bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    IdentityRoutes(StandInServer server) {
        this.store = server.store;
        server.identity = this;
        server.on("POST", "api/reg/addPartnerUser/{totp}", this::addPartnerUser);
        server.on("GET", "api/updateIsAppVerify", this::updateIsAppVerify);
        server.on("GET", "modular/user/updateCardId", req -> store.byToken(req.token) == null
                ? fail(RELOGIN, "请重新登录") : ok(null));
        server.on("GET", "api/generateTOTP", this::generateTotp);
        server.on("GET", "api/checkTOTP/{code}", this::checkTotp);
        server.on("GET", "api/reg/mechanicLogin", this::mechanicLogin);
        server.on("GET", "api/reg/mechanicLogin/{userId}/{password}", this::mechanicLogin);
        // the file uploads of UploadFileService (v1/file/app) and of the old client's screens
        // (api/uploadFile: traffic photos, device photos, feedback); safe/v1/files is SafeRoutes'
        server.on("POST", "v1/file/app", this::appFile);
        server.on("POST", "api/uploadFile", this::storeFiles);
    }

    /** The face photo (type 1) and ID card (type 2) register the caller as a real person. */
    private Object addPartnerUser(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return fail(RELOGIN, "请重新登录");
        Map<String, byte[]> parts = Multipart.files(req.body);
        byte[] face = null;
        byte[] card = null;
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            if (part.getKey().startsWith("1")) face = part.getValue();
            if (part.getKey().startsWith("2")) card = part.getValue();
        }
        if (face == null || face.length == 0 || card == null || card.length == 0) {
            return fail(1, "请上传人像照片和身份证照片");
        }
        faces.put(user.userId, face);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("name", user.name == null || user.name.isEmpty() ? user.nickName : user.name);
        obj.put("id", idNumber(user));
        obj.put("partnerReturnInformation", true);
        return ok(obj);
    }

    /** Marks a registered person verified and gives them an e-ID secret. */
    private Object updateIsAppVerify(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return fail(RELOGIN, "请重新登录");
        if (!faces.containsKey(user.userId)) return fail(1, "未提交认证照片");
        user.isVerify = 1;
        byte[] key = new byte[20];
        random.nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) hex.append(String.format("%02x", b));
        secrets.put(user.userId, hex.toString());
        user.secret = hex.toString();
        user.facePhoto = user.userId;
        return ok(null);
    }

    /** The QR content the app shows: base64 of "0001" "0" userId and the current six digits. */
    private Object generateTotp(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return fail(RELOGIN, "请重新登录");
        String secret = secrets.get(user.userId);
        if (secret == null) return fail(1, "请实名认证");
        String payload = String.format("%1$04d%2$1d%3$s%4$06d", 1, 0, user.userId,
                totp(secret, System.currentTimeMillis()));
        return ok(Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8)));
    }

    /** A scanner checks a code: it must be this or the last minute's TOTP of a verified user. */
    private Object checkTotp(StandInServer.Req req) {
        if (!scannerTokens.contains(req.token)) return fail(RELOGIN, "请重新登录");
        String payload;
        try {
            payload = new String(Base64.getMimeDecoder().decode(req.param("code")), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return fail(2, "二维码不合法");
        }
        if (payload.length() < 12 || !payload.startsWith("00010")) return fail(2, "二维码不合法");
        String userId = payload.substring(5, payload.length() - 6);
        int code = Integer.parseInt(payload.substring(payload.length() - 6));
        String secret = secrets.get(userId);
        long now = System.currentTimeMillis();
        if (secret == null || (totp(secret, now) != code && totp(secret, now - 60_000) != code)) {
            return fail(3, "二维码已失效");
        }
        Store.User user = null;
        for (Store.User u : store.usersByPhone.values()) {
            if (u.userId.equals(userId)) user = u;
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("name", user == null ? "" : (user.name == null || user.name.isEmpty() ? user.nickName : user.name));
        obj.put("id", user == null ? "" : idNumber(user));
        obj.put("appShow", false);
        return ok(obj);
    }

    private Object mechanicLogin(StandInServer.Req req) {
        String token = "scan" + Long.toHexString(random.nextLong());
        scannerTokens.add(token);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("token", token);
        return ok(obj);
    }

    /** Keeps each uploaded file and answers the new file ids, code 201 with list[].id. */
    private Object storeFiles(StandInServer.Req req) {
        Map<String, byte[]> parts = Multipart.files(req.body);
        if (parts.isEmpty()) return fail(1, "没有文件");
        List<String> ids = new ArrayList<>();
        for (byte[] bytes : parts.values()) {
            String id = store.newId();
            synchronized (files) {
                files.put(id, bytes);
            }
            ids.add(id);
        }
        // its callers (WebRtcPresenter, SecurityUploadService, SecurityPresenter, the web pages)
        // read code 201 and the ids from list[].id
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 201);
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            list.add(file);
        }
        reply.add("list", list);
        return reply;
    }

    /** UploadFileService's upload: the "files" part is stored, its id answered at obj.files.fileId. */
    private Object appFile(StandInServer.Req req) {
        if (store.byToken(req.token) == null) return fail(RELOGIN, "请重新登录");
        byte[] file = Multipart.files(req.body).get("files");
        if (file == null || file.length == 0) return fail(1, "没有文件");
        String id = store.newId();
        synchronized (files) {
            files.put(id, file);
        }
        JsonObject fileId = new JsonObject();
        fileId.addProperty("fileId", id);
        JsonObject obj = new JsonObject();
        obj.add("files", fileId);
        return ok(obj);
    }

    /** The 18-digit ID number the card of this account reads as. */
    static String idNumber(Store.User user) {
        String digits = String.format("%08d", Math.abs(Long.parseLong(user.userId)) % 100_000_000L);
        return "13010219900101" + digits.substring(4);
    }

    /** TOTP (HMAC-SHA1, one-minute steps, six digits) of a hex secret. */
    static int totp(String hexSecret, long timeMs) {
        try {
            byte[] key = new java.math.BigInteger("10" + hexSecret, 16).toByteArray();
            key = java.util.Arrays.copyOfRange(key, 1, key.length);
            byte[] msg = java.nio.ByteBuffer.allocate(8).putLong(timeMs / 60_000).array();
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "RAW"));
            byte[] hash = mac.doFinal(msg);
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return binary % 1_000_000;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
