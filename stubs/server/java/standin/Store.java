// Stand-in backend's in-memory state: accounts, tokens, codes sent, and the records of each service.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    private final AtomicLong ids = new AtomicLong(1000);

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

    public Store() {
        version.put("appVersion", 0);
        version.put("leastVersion", 0);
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
