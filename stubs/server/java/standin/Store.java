// Stand-in backend's in-memory state: accounts, tokens, codes sent, and the records of each service.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    // ids (and so the users' XMPP accounts on the one shared prosody) differ between test JVMs
    // running side by side: one's token must not re-key another's account
    private final AtomicLong ids = new AtomicLong(1000 + ProcessHandle.current().pid() % 100_000 * 1000);

    /** An account of the hub. */
    public static class User {
        public String userId;
        public String phone;
        public String password;
        public String name = "";
        public String nickName = "";
        public String token;
        public int isVerify;
        public String unionId = "";
        public String openid = "";
        public String areaCode = "";
        public String province = "";
        public String city = "";
        public String district = "";
        /** The real-name registration: the face photo's file id and the e-ID's TOTP secret. */
        public String facePhoto = "";
        public String secret = "";
    }

    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    public final Map<String, User> usersByToken = new LinkedHashMap<>();
    /** Picture codes by their key, and the SMS code last sent to each phone. */
    public final Map<String, String> picCodes = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** The black days: startTime / endTime pairs ("yyyy-MM-dd HH:mm:ss"). */
    public final List<Map<String, String>> blackTimes = new ArrayList<>();
    /** The Android version record: appVersion, leastVersion, versionPath, patchPath. */
    public final Map<String, Object> version = new LinkedHashMap<>();
    /** The packages the hub serves for download, by file name (download/{name}, where a versionPath points). */
    public final Map<String, byte[]> downloads = new LinkedHashMap<>();

    /** A police officer handling alarm cases. */
    public static class Police {
        public String userID;
        public String username;
        public String telephone;
        public String policeStation;
    }

    /** The officers who took up each alarm case, by case id. */
    public final Map<String, List<Police>> casePolice = new LinkedHashMap<>();

    /** An officer takes up a case, as the alarm centre dispatches it. */
    public synchronized Police assignPolice(String caseId, String userID, String username, String telephone, String policeStation) {
        Police police = new Police();
        police.userID = userID;
        police.username = username;
        police.telephone = telephone;
        police.policeStation = policeStation;
        casePolice.computeIfAbsent(caseId, k -> new ArrayList<>()).add(police);
        return police;
    }

    public synchronized List<Police> policeOf(String caseId) {
        return new ArrayList<>(casePolice.getOrDefault(caseId, new ArrayList<>()));
    }

    /** An administrative area; districts carry the box their fence covers. */
    public static class Area {
        public String id;
        public String name;
        public List<Area> cityList = new ArrayList<>();
        public transient double minLat, maxLat, minLng, maxLng;

        Area(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * The module switches of the areas, by "areaCode/moduleId": "closed" (refused) or "confirm" (asks
     * the person first); a module without one is open.
     */
    public final Map<String, String> moduleSwitches = new LinkedHashMap<>();

    /** The area tree: provinces, their cities, their districts. */
    public final List<Area> areas = new ArrayList<>();

    public Store() {
        version.put("appVersion", 0);
        version.put("leastVersion", 0);
        Area hebei = new Area("130000", "河北省");
        Area shijiazhuang = new Area("130100", "石家庄市");
        shijiazhuang.cityList.add(district("130102", "长安区", 38.03, 38.10, 114.50, 114.60));
        shijiazhuang.cityList.add(district("130104", "桥西区", 37.98, 38.05, 114.40, 114.50));
        hebei.cityList.add(shijiazhuang);
        Area jiangsu = new Area("320000", "江苏省");
        Area nanjing = new Area("320100", "南京市");
        nanjing.cityList.add(district("320102", "玄武区", 32.03, 32.10, 118.78, 118.88));
        jiangsu.cityList.add(nanjing);
        areas.add(hebei);
        areas.add(jiangsu);
    }

    private static Area district(String id, String name, double minLat, double maxLat, double minLng, double maxLng) {
        Area area = new Area(id, name);
        area.minLat = minLat;
        area.maxLat = maxLat;
        area.minLng = minLng;
        area.maxLng = maxLng;
        return area;
    }

    /** The province, city and district whose fence holds the point, or null. */
    public Area[] areaAt(double lat, double lng) {
        for (Area province : areas) {
            for (Area city : province.cityList) {
                for (Area d : city.cityList) {
                    if (lat >= d.minLat && lat <= d.maxLat && lng >= d.minLng && lng <= d.maxLng) {
                        return new Area[]{province, city, d};
                    }
                }
            }
        }
        return null;
    }

    /** A WeChat identity, as WeChat's sign-in knows a person (AccountRoutes answers for WeChat). */
    public static class WxUser {
        public String openid;
        public String unionid;
        public String nickname;
        public int sex;
    }

    /** The sign-in codes WeChat has handed to the app, and the access tokens they were traded for. */
    public final Map<String, WxUser> wxCodes = new LinkedHashMap<>();
    public final Map<String, WxUser> wxTokens = new LinkedHashMap<>();

    /** A person with WeChat; the app has not seen them yet. */
    public synchronized WxUser addWxUser(String nickname, int sex) {
        WxUser wx = new WxUser();
        wx.openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        wx.unionid = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        wx.nickname = nickname;
        wx.sex = sex;
        return wx;
    }

    /** What WeChat does when the person agrees to sign in: a one-time code for the app. */
    public synchronized String wxAuthCode(WxUser wx) {
        String code = UUID.randomUUID().toString().replace("-", "");
        wxCodes.put(code, wx);
        return code;
    }

    public synchronized User byUnionId(String unionId) {
        if (unionId == null || unionId.isEmpty()) return null;
        for (User user : usersByPhone.values()) {
            if (unionId.equals(user.unionId)) return user;
        }
        return null;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public synchronized User addUser(String phone, String password) {
        User user = new User();
        user.userId = newId();
        user.phone = phone;
        user.password = password;
        usersByPhone.put(phone, user);
        return user;
    }

    /** Logs a user in: a fresh token replaces the old one. */
    public synchronized String issueToken(User user) {
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        Prosody.account(user.userId, user.token);
        return user.token;
    }

    public synchronized User byToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    public synchronized void logout(User user) {
        usersByToken.remove(user.token);
        user.token = null;
    }
}
