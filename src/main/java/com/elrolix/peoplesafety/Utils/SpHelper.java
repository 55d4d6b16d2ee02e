package com.elrolix.peoplesafety.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.javabean.LoginBean;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;

/**
 * The app's stored settings and account state, kept in one SharedPreferences file.
 */
public class SpHelper {
    private static final String FILE = "people_safety";
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String PHONE = "phone";
    private static final String NAME = "name";
    private static final String NICK_NAME = "nick_name";
    private static final String IS_VERIFY = "is_verify";
    private static final String UNION_ID = "union_id";
    private static final String INVITATION_CODE = "invitation_code";
    private static final String BIRTH = "birth";
    private static final String FACE_PHOTO = "face_photo";
    private static final String SECRET = "secret";
    private static final String FIRST = "first_start";
    private static final String HUB_CURRENT_HOST = "hub_current_host";
    private static final String HUB_BACKUP_HOST = "hub_backup_host";
    private static final String PATCH_VERSION = "patch_version";
    private static final String WX_LOGIN_STATE = "wx_login_state";
    private static final String BLACK_TIMES = "black_times";
    private static final String LAST_VERSION_CHECK_TIME = "last_version_check_time";

    private static final String LOC_PROVINCE = "location_provinve_people_safe";
    private static final String LOC_CITY = "location_city_people_safe";
    private static final String LOC_AREA = "location_area_people_safe";
    private static final String LOC_AREA_CODE = "location_area_code_people_safe";
    private static final String LOC_ADDRESS = "location_address_people_safe";
    private static final String LOC_STREET = "location_street_people_safe";
    private static final String LOC_LAT = "location_lat_people_safe";
    private static final String LOC_LNG = "location_lng_people_safe";
    private static final String CHOOSE_AREA_CODE = "choose_area_code";
    private static final String REAL = "real_";

    private static SpHelper instance;
    private final SharedPreferences sp;

    private SpHelper(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SpHelper getInstance() {
        if (instance == null) {
            instance = new SpHelper(PeopleSafetyApplication.getAppContext());
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getBoolean(String key) {
        return String.valueOf(sp.getBoolean(key, false));
    }

    /**
     * Keeps the account of a login, a registration or a WeChat sign-in.
     */
    public void saveAll(LoginBean bean) {
        sp.edit()
                .putString(TOKEN, bean.getToken())
                .putString(USER_ID, bean.getUserId())
                .putString(PHONE, bean.getPhone())
                .putString(NAME, bean.getName())
                .putString(NICK_NAME, bean.getNickName())
                .putInt(IS_VERIFY, bean.getIsVerify())
                .putString(UNION_ID, bean.getUnionId())
                .putString(INVITATION_CODE, bean.getInvitationCode())
                .putString(BIRTH, bean.getBirth())
                .putString(FACE_PHOTO, bean.getFacePhoto())
                .putString(SECRET, bean.getSecret())
                .apply();
    }

    /**
     * Forgets the account; the device's settings (hosts, first start, location) stay.
     */
    public void clearAll() {
        sp.edit().remove(TOKEN).remove(USER_ID).remove(PHONE).remove(NAME).remove(NICK_NAME)
                .remove(IS_VERIFY).remove(UNION_ID).remove(INVITATION_CODE).remove(BIRTH)
                .remove(FACE_PHOTO).remove(SECRET).apply();
    }

    public String getToken() {
        return sp.getString(TOKEN, "");
    }

    public void saveToken(String token) {
        sp.edit().putString(TOKEN, token).apply();
    }

    public String getUserId() {
        return sp.getString(USER_ID, "");
    }

    public String getPhone() {
        return sp.getString(PHONE, "");
    }

    public String getName() {
        return sp.getString(NAME, "");
    }

    public void setName(String name) {
        putString(NAME, name);
    }

    public String getNickName() {
        return sp.getString(NICK_NAME, "");
    }

    public void setNickName(String nickName) {
        putString(NICK_NAME, nickName);
    }

    public int getIsVerify() {
        return sp.getInt(IS_VERIFY, 0);
    }

    public void setIsVerify(int isVerify) {
        putInt(IS_VERIFY, isVerify);
    }

    public String getUnoionId() {
        return sp.getString(UNION_ID, "");
    }

    public void setUnoionId(String unionId) {
        putString(UNION_ID, unionId);
    }

    public String getInvitationCode() {
        return sp.getString(INVITATION_CODE, "");
    }

    public void setInvitationCode(String code) {
        putString(INVITATION_CODE, code);
    }

    public String getBirth() {
        return sp.getString(BIRTH, "");
    }

    public String getFacePhoto() {
        return sp.getString(FACE_PHOTO, "");
    }

    public String getSecret() {
        return sp.getString(SECRET, "");
    }

    /**
     * True only on the first call after installation.
     */
    public boolean isFirst() {
        boolean first = sp.getBoolean(FIRST, true);
        if (first) {
            sp.edit().putBoolean(FIRST, false).apply();
        }
        return first;
    }

    public String getHubCurrentHost() {
        return sp.getString(HUB_CURRENT_HOST, "");
    }

    public void setHubCurrentHost(String host) {
        putString(HUB_CURRENT_HOST, host);
    }

    public String getHubBackupHost() {
        return sp.getString(HUB_BACKUP_HOST, "");
    }

    public int getPatchVersion() {
        return sp.getInt(PATCH_VERSION, 0);
    }

    public void setPatchVersion(int patchVersion) {
        putInt(PATCH_VERSION, patchVersion);
    }

    public String getWxLoginState() {
        return sp.getString(WX_LOGIN_STATE, "");
    }

    public void setWxLoginState(String state) {
        putString(WX_LOGIN_STATE, state);
    }

    public void setBlackTimes(String blackTimes) {
        putString(BLACK_TIMES, blackTimes);
    }

    public long getLastVersionCheckTime() {
        return sp.getLong(LAST_VERSION_CHECK_TIME, 0);
    }

    public void setLastVersionCheckTime(long time) {
        sp.edit().putLong(LAST_VERSION_CHECK_TIME, time).apply();
    }

    /**
     * The location the services use: the device's area, or the area the user chose.
     */
    public PeoPlesafefLocation getLocation() {
        return readLocation("");
    }

    /**
     * Where the device really is, whatever area the user chose.
     */
    public PeoPlesafefLocation getRealLocation() {
        return readLocation(REAL);
    }

    public void setLocation(AMapLocation location) {
        writeLocation("", location);
        writeLocation(REAL, location);
    }

    public void setLatLng(AMapLocation location) {
        sp.edit().putString(REAL + LOC_LAT, String.valueOf(location.getLatitude()))
                .putString(REAL + LOC_LNG, String.valueOf(location.getLongitude()))
                .putString(LOC_LAT, String.valueOf(location.getLatitude()))
                .putString(LOC_LNG, String.valueOf(location.getLongitude()))
                .apply();
    }

    public void putChooseLocInfo(String province, String city, String district, String areaCode) {
        sp.edit().putString(LOC_PROVINCE, province).putString(LOC_CITY, city)
                .putString(LOC_AREA, district).putString(LOC_AREA_CODE, areaCode)
                .putString(CHOOSE_AREA_CODE, areaCode).apply();
    }

    /**
     * Goes back from a chosen area to the area the device is in.
     */
    public void putChooseLocInfo() {
        PeoPlesafefLocation real = getRealLocation();
        putChooseLocInfo(real.getProvince(), real.getCity(), real.getArea(), real.getAreacode());
    }

    private void writeLocation(String prefix, AMapLocation location) {
        sp.edit().putString(prefix + LOC_PROVINCE, location.getProvince())
                .putString(prefix + LOC_CITY, location.getCity())
                .putString(prefix + LOC_AREA, location.getDistrict())
                .putString(prefix + LOC_AREA_CODE, location.getAdCode())
                .putString(prefix + LOC_ADDRESS, location.getAddress())
                .putString(prefix + LOC_STREET, location.getStreet())
                .putString(prefix + LOC_LAT, String.valueOf(location.getLatitude()))
                .putString(prefix + LOC_LNG, String.valueOf(location.getLongitude()))
                .apply();
    }

    private PeoPlesafefLocation readLocation(String prefix) {
        PeoPlesafefLocation location = new PeoPlesafefLocation();
        location.setProvince(sp.getString(prefix + LOC_PROVINCE, ""));
        location.setCity(sp.getString(prefix + LOC_CITY, ""));
        location.setArea(sp.getString(prefix + LOC_AREA, ""));
        location.setAreacode(sp.getString(prefix + LOC_AREA_CODE, ""));
        location.setAddress(sp.getString(prefix + LOC_ADDRESS, ""));
        location.setStreet(sp.getString(prefix + LOC_STREET, ""));
        location.setLat(sp.getString(prefix + LOC_LAT, ""));
        location.setLng(sp.getString(prefix + LOC_LNG, ""));
        return location;
    }
}
