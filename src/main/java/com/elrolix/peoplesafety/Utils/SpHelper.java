package com.elrolix.peoplesafety.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.javabean.LoginBean;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.ServicesBean;
import com.elrolix.peoplesafety.presenter.InspectionTasksAddPresenter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    private static final String FENCE = "fence_";
    private static final String FENCE_ID = "FENCE_ID";
    private static final String SHARE_COMMON_ARRAY = "share_common_array";
    private static final String SHOW_STATUS = "show_status";
    private static final String LAST_ALARM_FINISH_TIME = "last_alarm_finish_time";
    private static final String REGISTER_WITH_ROLE = "register_with_role";
    private static final String RED_MAP = "red_map";
    private static final String INVITATION_CODE_STATUS = "invitation_code_status";
    private static final String UNLOCK_AREA_CODE_LAST = "unlock_area_code_last";
    private static final String UNLOCK_IDENTITY = "unlock_identity";
    private static final String WORKING_MODE = "working_mode";
    private static final String DRUG_ROLE = "drug_role";
    private static final String SCHOOL_ROLE = "school_role";
    private static final String FIRE_INSPECTION_ROLE = "fire_inspection_role";
    private static final String INSPECTION_TASKS_DRAFTS = "inspection_tasks_drafts";
    private static final String SERVICE_HOST = "service_host";
    private static final String SYS_USER_NAME = "sys_user_name";
    private static final String IM_SERVER_HOST = "im_server_host";
    private static final String TOPIC_IDS = "topic_ids";
    private static final String SOS_CODE = "sos_code";
    private static final String HOME_NEWS = "home_news";
    private static final String BIG_SERVICE = "big_service";
    private static final String LOCATION_SOURCE_TYPE = "location_source_type";
    private static final String SCANNER_TOKEN = "scanner_token";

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
                .remove(FACE_PHOTO).remove(SECRET).remove(DRUG_ROLE).remove(SCHOOL_ROLE)
                .remove(FIRE_INSPECTION_ROLE).remove(WORKING_MODE).remove(SCANNER_TOKEN).remove(RED_MAP)
                .remove(SHARE_COMMON_ARRAY).remove(INVITATION_CODE_STATUS).apply();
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

    /**
     * The user's name as a message to others names them: nickname, else name, else phone.
     */
    public String getUserName() {
        if (!getNickName().isEmpty()) {
            return getNickName();
        }
        return getName().isEmpty() ? getPhone() : getName();
    }

    /**
     * The phones of the guardians a trip was last shared with, comma separated.
     */
    public String getShareCommonArray() {
        return sp.getString(SHARE_COMMON_ARRAY, "");
    }

    public void setShareCommonArray(String numbers) {
        putString(SHARE_COMMON_ARRAY, numbers);
    }

    public int getShowStatus() {
        return sp.getInt(SHOW_STATUS, 0);
    }

    public void setShowStatus(int status) {
        putInt(SHOW_STATUS, status);
    }

    public long getLastAlarmFinishTime() {
        return sp.getLong(LAST_ALARM_FINISH_TIME, 0);
    }

    public void setLastAlarmFinishTime(long time) {
        sp.edit().putLong(LAST_ALARM_FINISH_TIME, time).apply();
    }

    public boolean getRegisterWithRoleStatus() {
        return sp.getBoolean(REGISTER_WITH_ROLE, false);
    }

    public void setRegisterWithRoleStatus(boolean status) {
        sp.edit().putBoolean(REGISTER_WITH_ROLE, status).apply();
    }

    /**
     * Keeps the area of the geofence the user is in; empty values when the user left it.
     */
    public void setFenceSite(String province, String city, String district, String areaCode, String fenceId) {
        sp.edit().putString(FENCE + LOC_PROVINCE, province).putString(FENCE + LOC_CITY, city)
                .putString(FENCE + LOC_AREA, district).putString(FENCE + LOC_AREA_CODE, areaCode)
                .putString(FENCE_ID, fenceId).apply();
    }

    /**
     * The area of the geofence the user is in: province, city, district and area code; empty
     * strings outside every fence.
     */
    public static String[] getAllSite() {
        SharedPreferences sp = getInstance().sp;
        return new String[]{sp.getString(FENCE + LOC_PROVINCE, ""), sp.getString(FENCE + LOC_CITY, ""),
                sp.getString(FENCE + LOC_AREA, ""), sp.getString(FENCE + LOC_AREA_CODE, "")};
    }

    /**
     * The area of the geofence the user is in, else where the device really is.
     */
    public PeoPlesafefLocation getFenceLocation() {
        PeoPlesafefLocation location = getRealLocation();
        String[] site = getAllSite();
        if (!site[3].isEmpty()) {
            location.setProvince(site[0]);
            location.setCity(site[1]);
            location.setArea(site[2]);
            location.setAreacode(site[3]);
        }
        return location;
    }

    /**
     * The location of the device as the services use it.
     */
    public PeoPlesafefLocation getLocalLocation() {
        return getLocation();
    }

    /**
     * The friends with unread chat messages: friend id to the number of messages.
     */
    public Map<String, Integer> getRedMap() {
        Map<String, Integer> map = new Gson().fromJson(sp.getString(RED_MAP, ""),
                new TypeToken<HashMap<String, Integer>>() {
                }.getType());
        return map == null ? new HashMap<>() : map;
    }

    public void addRedPoint(String friendId) {
        Map<String, Integer> map = getRedMap();
        Integer count = map.get(friendId);
        map.put(friendId, count == null ? 1 : count + 1);
        putString(RED_MAP, new Gson().toJson(map));
    }

    public void removeRedPoint(String friendId) {
        Map<String, Integer> map = getRedMap();
        map.remove(friendId);
        putString(RED_MAP, new Gson().toJson(map));
    }

    public boolean getInvitationCodeStatus() {
        return sp.getBoolean(INVITATION_CODE_STATUS, false);
    }

    public void setInvitationCodeStatus(boolean submitted) {
        sp.edit().putBoolean(INVITATION_CODE_STATUS, submitted).apply();
    }

    public String getUnlockAreaCodeLast() {
        return sp.getString(UNLOCK_AREA_CODE_LAST, "");
    }

    public void setUnlockAreaCodeLast(String areaCode) {
        putString(UNLOCK_AREA_CODE_LAST, areaCode);
    }

    public int getUnlockIdentity() {
        return sp.getInt(UNLOCK_IDENTITY, 0);
    }

    public void setUnlockIdentity(int identity) {
        putInt(UNLOCK_IDENTITY, identity);
    }

    /**
     * 0 the ordinary user; 1, 2, 3 the working modes chosen on the Mine screen.
     */
    public int getWorkingMode() {
        return sp.getInt(WORKING_MODE, 0);
    }

    public void setWorkingMode(int mode) {
        putInt(WORKING_MODE, mode);
    }

    public int getDrugRole() {
        return sp.getInt(DRUG_ROLE, 0);
    }

    public void setDrugRole(int role) {
        putInt(DRUG_ROLE, role);
    }

    /**
     * 2 student, 3 parent, 4 teacher.
     */
    public int getSchoolRole() {
        return sp.getInt(SCHOOL_ROLE, 0);
    }

    public void setSchoolRole(int role) {
        putInt(SCHOOL_ROLE, role);
    }

    public String getFireInspectionRole() {
        return sp.getString(FIRE_INSPECTION_ROLE, "");
    }

    public void setFireInspectionRole(String roles) {
        putString(FIRE_INSPECTION_ROLE, roles);
    }

    /**
     * The inspection-task results that could not be submitted (drafts), or null when none were kept.
     */
    public List<InspectionTasksAddPresenter.InspectionTasksInfo> getInspectionTasksBeanList() {
        return new Gson().fromJson(sp.getString(INSPECTION_TASKS_DRAFTS, ""),
                new TypeToken<List<InspectionTasksAddPresenter.InspectionTasksInfo>>() {
                }.getType());
    }

    public void setInspectionTasksBeanList(List<InspectionTasksAddPresenter.InspectionTasksInfo> drafts) {
        putString(INSPECTION_TASKS_DRAFTS, new Gson().toJson(drafts));
    }

    /**
     * The skynet host of Net.ApiConstants, kept without its "http" scheme prefix.
     */
    public String getServiceHost() {
        return sp.getString(SERVICE_HOST, "");
    }

    public void setServiceHost(String host) {
        putString(SERVICE_HOST, host);
    }

    public String getSysUserName() {
        return sp.getString(SYS_USER_NAME, "");
    }

    public void setSysUserName(String name) {
        putString(SYS_USER_NAME, name);
    }

    public String getImServerHost() {
        return sp.getString(IM_SERVER_HOST, "");
    }

    public void setImServerHost(String host) {
        putString(IM_SERVER_HOST, host);
    }

    public Set<String> getTopicIdSet() {
        return new HashSet<>(sp.getStringSet(TOPIC_IDS, new HashSet<>()));
    }

    public void saveTopicIdSet(Set<String> topicIds) {
        sp.edit().putStringSet(TOPIC_IDS, topicIds).apply();
    }

    public int getSosCode() {
        return sp.getInt(SOS_CODE, 0);
    }

    public void setSosCode(Integer code) {
        putInt(SOS_CODE, code == null ? 0 : code);
    }

    public String getHomeNews() {
        return sp.getString(HOME_NEWS, "");
    }

    public void saveHomeNews(String news) {
        putString(HOME_NEWS, news);
    }

    public ServicesBean getBigService() {
        return new Gson().fromJson(sp.getString(BIG_SERVICE, ""), ServicesBean.class);
    }

    public void saveBigService(ServicesBean service) {
        putString(BIG_SERVICE, new Gson().toJson(service));
    }

    public int getLocationSourceType() {
        return sp.getInt(LOCATION_SOURCE_TYPE, 0);
    }

    public void setLocationSourceType(int type) {
        putInt(LOCATION_SOURCE_TYPE, type);
    }

    public String getScannerToken() {
        return sp.getString(SCANNER_TOKEN, "");
    }

    public void setScannerToken(String token) {
        putString(SCANNER_TOKEN, token);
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
