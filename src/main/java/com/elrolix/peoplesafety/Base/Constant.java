/*
 * Gathers the app's shared constants in one place: request codes, message and status codes,
 * bracket tags that wrap chat payloads, keys for intents, preferences and server fields, server
 * destination paths, option lists and permission arrays. Every member is a public static final
 * field and there are no methods, so the class keeps no changing state of its own. Primitive and
 * string fields set from literals are compile-time constants that javac copies into each caller.
 * The arrays and the two notification strings built with PublicUtils are set when the class is
 * initialized. Several names carry the same value, so fields with equal values act as the same
 * key.
 */
package com.elrolix.peoplesafety.Base;

import android.Manifest;

import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;

public class Constant {

    public static final String TAG = "rance";
    public static final String JAVASCRIPT_ANDROID_TAG = "android";
    /**
     * The four request codes 123, 323, 423 and 223 are distinct, so a result handler can tell
     * which picker or camera request returned; a new code must not reuse any of them.
     */
    public static final int REQUEST_CODE_IMAGE = 123;
    public static final int REQUEST_CODE_VIDEO = 323;
    public static final int REQUEST_CODE_VIDEO_FROM_CAMERA = 423;
    public static final int REQUEST_CODE_CAMARE = 223;
    /**
     * Two number families overlap here. TYPE_LEFT and TYPE_RIGHT (1 and 2) share their values with
     * TYPE_IMAGE and TYPE_VIDEO, so a value of 2 means right side or video only by its context,
     * and one switch cannot separate the two families. TYPE_IMAGE through TYPE_CHOICE_RESULT take
     * the values 1 to 5 with no gaps.
     */
    public static final int TYPE_LEFT = 1;
    public static final int TYPE_RIGHT = 2;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_TEXT = 4;
    public static final int TYPE_CHOICE_RESULT = 5;
    /**
     * Each START and END pair brackets one payload in message text, for example a video wrapped as
     * [video]…[/video]; changing a marker changes the text format that the sending and the reading
     * side must both use.
     */
    public static final String SEND_VIDEO_MSG_TAG_START = "[video]";
    public static final String SEND_VIDEO_MSG_TAG_END = "[/video]";
    public static final String SEND_IMAGE_MSG_TAG_START = "[img]";
    public static final String SEND_IMAGE_MSG_TAG_END = "[/img]";
    public static final String SEND_VOICE_MSG_TAG_START = "[voice]";
    public static final String SEND_VOICE_MSG_TAG_END = "[/voice]";
    //  [alarmType]火警[/alarmType][address]标识
    public static final String SEND_ALARMTYPE_MSG_TAG_END = "[/alarmType]";
    public static final String SEND_ADDRESS_MSG_TAG_START = "[address]";
    public static final String SEND_ADDRESS_MSG_TAG_END = "[/address]";
    public static final String SEND_LATLNG_MSG_TAG_START = "[latlng]";
    public static final String SEND_LATLNG_MSG_TAG_END = "[/latlng]";
    public static final String SAFETY_DETAIL_ID = "safety_detail_id";
    public static final String ALL_MODEL = "ALL_MODEL";
    //是否开启定位
    public static final String UPLOAD_LATLNG_ABLE = "[selection]";
    /**
     * Same word as UPLOAD_LATLNG_ABLE without the square brackets, so one constant gives the tag
     * form and the other the bare key.
     */
    public static final String UPLOAD_LATLNG_ABLE_KEY = "selection";
    public static final String COMMA = ",";
    //    对应的监护人是否开启
    public static final String IS_NEED_UPDATE_COORDINETE = "IS_NEED_UPDATE_COORDINETE";
    //    从消息界面进入监护详情的Activity对应的路由key
    public static final String ACTIVITY_NAME = "activity_name";
    public static final int TYPE_IMAGE = 1;
    /**
     * In decimal these are 14, 15 and 28; they are file-type codes and a separate number space
     * from the TYPE_ message codes above.
     */
    public final static int UPLOAD_FILE_TYPE_VIDEO = 0X0E; // 视频
    public final static int UPLOAD_FILE_TYPE_PHOTO = 0X0F; // 图片
    public final static int UPLOAD_FILE_TYPE_VOICE = 0X1C; // 语音
    public static final String PARTNER_ID = "1000";
    public static final String INVITATION_GROUP_ID = "invitation_group_id";
    /**
     * A final array fixes only the reference; any code can still replace its elements, and every
     * reader then sees the change. One entry is written as a raw permission string rather than a
     * Manifest.permission field.
     */
    public static final String[] sPermissionsArray = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            "com.android.launcher.permission.INSTALL_SHORTCUT",
            Manifest.permission.READ_CONTACTS};
    public static final String[] sPermissionContact = {Manifest.permission.READ_CONTACTS};
    /**
     * Refers to the very same array object as sPermissionContact, not a copy, so writing an
     * element through either name changes both.
     */
    public static final String[] CONTACT_PERMISSIONS = sPermissionContact;
    /**
     * The kinds of a map attachment, as TYPE_IMAGE and TYPE_VIDEO.
     */
    public static final int IMAGE_TYPE = 1;
    public static final int VIDEO_TYPE = 2;
    /**
     * The letter index of the name lists: A to Z, then "#" for names without a letter.
     */
    public static final String[] LETTER_ARRAY = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * These two strings call PublicUtils.getTextSafe() once, during class initialization, and keep
     * that result for the rest of the process. If the call throws, initialization fails with
     * ExceptionInInitializerError and later uses of the class fail with NoClassDefFoundError.
     * Reading a compile-time constant such as TAG does not trigger this initialization, since its
     * value is already copied into the caller.
     */
    public static final String SECURITY_NOTIFICATION_ENTRY_TITLE = PublicUtils.getTextSafe() + "正在守护您...";
    public static final String SECURITY_NOTIFICATION_ENTRY_CONTENT = "点击进入" + PublicUtils.getTextSafe();
    /**
     * The two notification IDs, 10000001 here and 10000002 for the chat room, differ, so both
     * notifications can be shown at once; posting again with an ID already in use replaces that
     * notification.
     */
    public static final int SECURITY_NOTIFICATION_ENTRY_ID = 10000001;
    public static final String INVITATION_CODE = "invitation_code";
    public static final String FIRST_COMEIN_FEEDBACK = "FIRST_COMEIN_FEEDBACK";
    public static final int PHONE_LENGTH = 11;
    public static final int SESSION_TIMEOUT = 99;
    public static final String S_UPLOAD_USER_COORDINATE = "S_UPLOAD_USER_COORDINATE";//开始上传用戶坐標
    public static final String R_START_UPLOAD_COORDINATE_NOTICE = "R_START_UPLOAD_COORDINATE_NOTICE";//開始上傳位置信息
    public static final String R_STOP_UPLOAD_COORDINATE_NOTICE = "R_STOP_UPLOAD_COORDINATE_NOTICE";//停止上傳位置信息
    public static final String R_COORDINATE_CHANGE_NOTICE = "R_COORDINATE_CHANGE_NOTICE";//收到用户坐标改变信息
    public static final String FIRST_TO_APP = "first_to_app";
    public static final String ADD_VIDEO_LIST = "ADD_VIDEO_LIST";
    //    好友点击实时聊天发生的点击事件
    public static final String CHAT_FRIEND = "/app/chatroom";
    //    在订阅的频道上发送消息
    public static final String CHAT_TOPIC = "/topic/chat.message.";
    //    开始计时
    public static final String CLOCK_INFO = "CLOCK_INFO";
    //    接收信息广播
    public static final String INFOER_CALL_BROAD = "PUSH_INFO";
    public static final String VIDEO_CASE_INFO = "VIDEO_CASE_INFO";
    public static final String RoomId = "roomId";
    public static final String SignalingServer = "signalingServer";
    public static final String TEXT_CALL = "TEXT_CALL";
    public static final String VIDEO_CALL = "VIDEO_CALL";
    public static final String CHAT_SELECTION = "CHAT_SELECTION";
    public static final String VIDEO_CALL_WAS_REJECTED = "video_call_was_rejected";
    public static final String CHAT_LOGIN = "CHAT_LOGIN";
    public static final String CHAT_LOGOUT = "CHAT_LOGOUT";
    public static final String CHAT_MESSAGE = "CHAT_MESSAGE";
    /**
     * The values 1 to 5 are distinct across the two layout sides and the three send states, so one
     * switch can tell all five apart.
     */
    public static final int CHAT_ITEM_TYPE_LEFT = 1;
    public static final int CHAT_ITEM_TYPE_RIGHT = 2;
    public static final int CHAT_ITEM_SENDING = 3;
    public static final int CHAT_ITEM_SEND_ERROR = 4;
    public static final int CHAT_ITEM_SEND_SUCCESS = 5;
    public static final String S_START_RECEIVE_COORDINATE = "S_START_RECEIVE_COORDINATE";
    public static final String S_STOP_RECEIVE_COORDINATE = "S_STOP_RECEIVE_COORDINATE";
    public static final String SEND_HOME_MODEL_GO_CERTFICATE = "SEND_HOME_MODEL_GO_CERTFICATE";
    public static final String SEND_HOME_MODEL_GO_SHARE = "SEND_HOME_MODEL_GO_SHARE";
    public static final String SEND_HOME_MODEL_GO_UPDATE = "SEND_HOME_MODEL_GO_UPDATE";
    /**
     * Five administrative levels ordered from broadest to most local: position 0 is the national
     * ministry and position 4 the local police station.
     */
    public static final String[] SELECT_SITE_FOR_CLUE = {"公安部", "省厅", "市", "区县", "派出所"};
    public static final String SAFETY_FINISH = "SAFETY_FINISH";
    public static final String R_ALARM_RECEIVED_ALARM_NOTICE = "R_ALARM_RECEIVED_ALARM_NOTICE";//收到报警信息
    public static final String R_ALARM_TIPS_NOTICE = "R_ALARM_TIPS_NOTICE";//友情提示
    public static final String R_ALARM_CASE_HANDLE_NOTICE = "R_ALARM_CASE_HANDLE_NOTICE";//处理中
    public static final String R_ALARM_CASE_HANGUP_NOTICE = "R_ALARM_CASE_HANGUP_NOTICE";//报警挂起
    public static final String R_ALARM_CASE_COMPLETE_NOTICE = "R_ALARM_CASE_COMPLETE_NOTICE";//案件完成
    public static final int CHAT_ROOM_NOTIFICATION_ENTRY_ID = 10000002;
    public static final String CHAT_ROOM_NOTIFICATION_ENTRY_TITLE = "民警正在赶往现场";
    public static final String CHAT_ROOM_NOTIFICATION_ENTRY_CONTENT = "点击与处警民警沟通";

    //安心伴聊天消息文本
    public static final String CHAT_HEART = "已连接";

    /**
     * These codes are strings, not numbers, so they must be compared with equals. Per the
     * comments, 200 to 202 go with the 110, 119 and 120 silent alarms, and 203 and 204 with the
     * blacklist SMS and photo alarms.
     */
    public static final String SMS_ALARM_SILENCE_110 = "203";//安心伴黑名单短信报警类型
    public static final String PHOTO_ALARM_SILENCE_122 = "204";//火警12个黑名单图片报警
    public static final String PHOTO_ALARM_SILENCE_110 = "200";//报警110一键静默
    public static final String PHOTO_ALARM_SILENCE_119 = "201";//火警119一键静默
    public static final String PHOTO_ALARM_SILENCE_120 = "202";//急救120一键静默
    public static final String IS_SILENCE_CALL = "IS_SILENCE_CALL";//是否静默报警
    /**
     * Several keys repeat the same value under different names: RESET_PHONE and R_PHONE are
     * "phone", RESET_CODE and R_CODE are "verificationCode", U_PASS and R_PASS are "password".
     * Changing the value of one of them alone would leave writers and readers using different
     * keys.
     */
    public static final String RESET_PHONE = "phone";
    public static final String RESET_CODE = "verificationCode";
    public static final String RESET_PASS = "newPassword";
    public static final String IS_TEST_CALL = "IS_TEST_CALL";
    public static final String INTENT_TYPE = "intent_type";
    public static final String NAME = "name";
    public static final String CALL_VIDEO_DISPLAY_TYPE = "CALL_VIDEO_DISPLAY_TYPE";
    public static final String ackUserId = "ackUserId";
    public static final String CaseId = "caseId";
    public static final String city = "city";
    public static final String Time = "time";
    public static final String street = "street";
    public static final String U_NAME = "userName";
    public static final String U_PASS = "password";
    public static final String Receiver = "receiver";
    public static final String district = "district";
    public static final String province = "province";
    public static final String address = "address";
    public static final String adCode = "adCode";
    public static final String lat = "lat";
    public static final String lng = "lng";
    public static final String equipment = "equipment";
    public static final String system = "system";
    public static final String messageId = "messageId";
    public static final String topicId = "topicId";
    public static final String resourceCode = "resourceCode";
    /**
     * Equals the fully qualified class name that getClass().getName() returns for that exception;
     * a comparison by name does not match subclasses.
     */
    public static final String TIMEOUT_EXCEPTION = "java.net.SocketTimeoutException";
    public static final String POLICE_SERVER_MENU_ID = "police_server_menu_id";
    public static final String POLICE_SERVER_MENU_NAME = "police_server_menu_name";
    public static final String POLICE_SERVER_MENU_PARENT_ID = "police_server_menu_parent_id";
    public static final String POLICE_SERVER_MENU_ADCODE = "police_server_menu_adcode";
    /**
     * Same value as CaseId, so either name reads and writes the same key.
     */
    public static final String CASE_ID = "caseId";
    public static final String SAFETY_GROUP_EXPIRY_NOTICE = "SAFETY_GROUP_EXPIRY_NOTICE";
    public static final String APP_PERSON = "/app/PERSON";
    public static final String QUEUE_PERSON = "/queue/PERSON";
    public static final String IS_C2C_CALL = "IS_C2C_CALL";
    public static final String Secret = "secret";
    public static final String IS_SHOW_FIRE_PERSON = "IS_SHOW_FIRE_PERSON";
    /**
     * CASE_TYPE and CASE_TYPE_CODE are parallel arrays of six. The label at index i goes with the
     * code at the same index, so index 2 pairs 抢劫 with 10020203. Index 0 is the prompt entry,
     * paired with 000000. An edit to one array needs the matching edit at the same index in the
     * other. The codes are six or eight digits long, so they have no fixed width.
     */
    public static final String[] CASE_TYPE = {"请选择", "打架斗殴", "抢劫", "偷窃", "聚众赌博", "其它"};
    public static final String[] CASE_TYPE_CODE = {"000000", "200101", "10020203", "100199", "200702", "999901"};
    public static final int UNKNOW_ERROR_CODE = -1;
    public static final String UNKNOW_ERROR_MESSAGE = "unknow error";
    public static final int WATCHER_NO_REGIST = 0;//0代表未注册
    public static final int WATCHER_IS_REGIST = 1;//1表示已注册
    public static final int WATCHER_IS_AGREE = 2;//2表示关系已确认
    public static final String EVENTS_SAFE_ACCOMPANY_START = "amount_SafeAccompanyActivity_start";
    public static final String EVENTS_SAFE_ACCOMPANY_SHARE_WATCHER = "amount_SafeAccompanyActivity_watcher";
    public static final String APP_TOKEN = "APP_TOKEN";
    /**
     * The numbers are not in time order: per the comments, 5 (reported but not yet received) comes
     * before 1 (received), and 4 means the fire alarm is lifted. Statuses should therefore be
     * compared for equality, not with < or >.
     */
    public static final int FIRE_STATUS_ZERO = 0;//未启动
    public static final int FIRE_STATUS_ONE = 1;//已接警
    public static final int FIRE_STATUS_TWO = 2;//已出警
    public static final int FIRE_STATUS_THREE = 3;//已到达现场
    public static final int FIRE_STATUS_FORE = 4;//火警已解除
    public static final int FIRE_STATUS_FIVE = 5;//已报警但暂未接警
    public static final int FIRE_STATUS_SIX = 6;//已被消防设备关联出警成功
    public static final String ID = "id";

    public static final String FUNCTION_SWITCH_PERSON_LOST = "personLost";
    public static final String FUNCTION_SWITCH_PERSON_INFO = "person";
    public static final String FUNCTION_SWITCH_CLUE_PETITION_ONLINE = "cluePetitionOnline";
    public static final String FUNCTION_SWITCH_CLUE = "clue";
    public static final String FUNCTION_SWITCH_ALARM = "alarm";
    public static final String FUNCTION_SWITCH_ALARM_SILENCE = "alarmSilence";
    public static final String FUNCTION_SWITCH_ALARM_SIM = "alarmSim";
    public static final String FUNCTION_SWITCH_SAFE_RECORD = "safeRecord";
    public static final String FUNCTION_SWITCH_FIREALARM = "fireAlarm";
    public static final String FUNCTION_SWITCH_SAFE = "safe";
    public static final String FUNCTION_SWITCH_SMS_110 = "sms110";
    public static final String FUNCTION_SWITCH_TEL_110 = "tel110";
    public static final String FUNCTION_SWITCH_TEL_122 = "tel122";
    public static final String FUNCTION_SWITCH_REGISTER_WITH_ROLE = "registerWithRole";
    public static final String CALL_119 = "119";
    public static final String CALL_110 = "110";
    public static final String CALL_101 = "101";
    public static final String CALL_TYPE = "CALL_TYPE";
    public static final String CHANGE_APP_LOGO_ENABLE = "CHANGE_APP_LOGO_ENABLE";
    public static final String CHANGE_APP_LOGO_DISENABLE = "CHANGE_APP_LOGO_DISENABLE";

    public static final String Pin = "pin";
    public static final String MEDIA = "media";
    public static final String R_CODE = "verificationCode";
    public static final String R_PASS = "password";
    public static final String R_PHONE = "phone";

    public static final String R_MSG_RECEIVE = "R_MSG_RECEIVE";//消息接收
    public static final String S_MSG_SEND = "S_MSG_SEND";//消息发送
    /**
     * Same values as province, city and district above, so these names and those read the same
     * keys.
     */
    public static final String R_PROVINCE = "province";
    public static final String R_CITY = "city";
    public static final String R_DISTRICT = "district";
    public static final String R_DESTINATION = "destination";
    public static final String CHAT_TEST = "CHAT_TEST";
}
