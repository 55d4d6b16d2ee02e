/*
 * A mutable message object that pairs an integer code with optional payloads: strings, two flags,
 * a time and type, ids, and several model objects. The constants give the codes that a receiver
 * can switch on to decide what to do. Each constructor sets the code and a fixed subset of payload
 * fields. Setters fill in the rest before the object is handed on, and getters read them back. No
 * state is shared between instances apart from the constants, and no method depends on another
 * being called first.
 */
package com.elrolix.peoplesafety.Tools.eventbus;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.help.Tip;
import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.javabean.ChatMsgTextEntity;
import com.elrolix.peoplesafety.javabean.DeviceEvent;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.javabean.StompMessageEntity;

import java.util.List;

/**
 * Receivers read a message by its code first, then by whichever payload fields that code's sender
 * filled in; fields the sender did not set stay null, false or -1.
 */
public class EventBusMessage {
    /**
     * Every code constant below has its own value, and none equals -1, which the string-only
     * constructor uses. A new code must avoid all existing values, or receivers matching on one
     * code will also react to the other.
     */
    public static final int UPLOAD_HOME_RED = 18684;//刷新首页小红点
    public static final int NEED_TO_VERIFY = 11001;//跳转至验证页面
    public static final int VERIFY_IS_FINISHED = 11000;//种别验证是否完成
    public static final int SHOW_VIDEO_RECORD_DETAIL = 18688;//显示视频录制回执
    public static final int LEAVE_POLICE_PAGE = 18693;//释放面对面页面
    public static final int SEND_ALL_BLOCK_WINDOW = 18695;
    public static final int UPDATA_GROUP_LIST_FRAGMENT = 18696;//刷新群组列表
    public static final int UPDATA_GROUP_MANAGER_LIST = 18697;//更新群组详情
    public static final int SEARCH_SITE_SELECT = 18708;//选中一个地址
    public static final int GATHER_SIGN_SUCCESS = 18710;//签到
    public static final int GATHER_TEAM_NONE = 18711;
    public static final int UPLOAD_RED_CHAT = 18712;// 开启消息
    public static final int UPDATE_TEAM_MANAGER = 18716;//更新群组数据
    public static final int ADD_GATHER_SUCCESS = 18709;//添加组队成功
    public static final int UPDATA_SAFE_STATUS_GATHER = 18713;//更新组队状态
    public static final int UPDATE_FRIEND_NEWS_NAME = 18692;//更新好友和消息列表的名字
    public static final int UPDATE_TEAM_GOING_NAME = 18717;//更新组队行进中界面的
    public static final int WARNING_TONES_PLAY_MUSIC = 18719;
    public static final int WARNING_SETTING_NSME = 18720;
    public static final int CHANGE_TEAM_NAME = 18728;   //修改群组名字
    public static final int CLOSE_MAIN_CONFILOCATION = 18730;//清除数据
    public static final int SAFE_TRIP_STOPED = 18732;//行进中组队暂停
    public static final int SEND_HOME_GO_All = 18700;//刷新步行服务状态 结束服务以及开始服务
    public static final int CLOSR_SHOE_PHOTO = 18735;



    public static final int OR_SWITCH_LOCATION = 18689;//开启定位
    public static final int UPDATA_FRENDSAFING = 18676;//刷新软件界面
    public static final int BACK_FRIEND_DETAIL = 18677;//返回好友主页
    public static final int SAVE_ALL_URL_MAP = 18678;//保存图片
    public static final int UPDATA_FRENDSAFING_LIST = 18679;//更新好友列表
    public static final int UPDATA_MAP = 18680;//刷新地图
    public static final int UPDATA_ALL_SERVICE = 18681;//刷新服务列表
    public static final int HOME_SIDE_STATUES = 18682;//刷新状态栏高度，通知栏
    public static final int UPLOAD_UPDATE_THE = 18683;//刷新
    public static final int SHOW_VIDEO_CAHT = 18685;//显示小窗口
    public static final int UPDATA_VIDEO_SAFE_TIME = 18686;

    public static final int GATHER_BACK_ALL = 18724;//行进中特殊服务处理
    public static final int MSG_CHAT_STOP_SEND = 18722;
    public static final int UPDATE_GRAPER_LIST = 18726;
    public static final int UPDATE_LOCATION = 18714;
    public static final int UPDATE_LOCATION_STOP = 18715;
    /**
     * The three payment outcome codes are consecutive: 18998 for cancel, 18999 for error and 19000
     * for success.
     */
    public static final int WX_PAY_CANCEL = 18998;//微信支付取消
    public static final int WX_PAY_ERROR = 18999;//微信支付错误
    public static final int WX_PAY_FINISHED = 19000;//微信支付成功

    public static final int SELECT_LOCAIION_FOR_MAP = 18699;//在地图界面选择一个地址
    public static final int SEND_LOCATION_FOR_ADD_GROUP = 18707;//群组界面的选择收货地址方法回调到其他界面
    public static final int COAST_SAFE_GEGIN_VIEO = 18691;//行进模块视频模块
    public static final int LEAVE_ALL_MODEL = 18694;//退出所有模块
    public static final int UPDATA_MY_GROUP_BACK_JOINS = 18698;//群组成员退出更新列表

    public static final int UPDATA_SAFE_GROUP_IN_S = 18701;//更新行进
    public static final int UPDATA_ALL_MODO_SERVICE = 18690;//行进中的场景刷新服务界面

    public static final int UPDATE_CLUE_DETAIL_LOCATION = 18721;//更新线索详情定位

    /**
     * Every constructor assigns this field, so it is never left at Java's default of 0. A message
     * built from a string alone carries -1.
     */
    private int code;
    private String message;
    /**
     * The four extra string slots carry no fixed meaning. Only the three-argument string
     * constructor fills str2, and str3 to str5 are set only through their setters.
     */
    private String str2;
    private String str3;
    private String str4;
    private String str5;
    /**
     * These two flags are exposed through isB1/setB1 and isB2/setB2, and toString prints them as
     * b1 and b2. Only the (int, Boolean) constructor sets flagOne, and flagTwo is set only through
     * setB2.
     */
    private boolean flagOne;
    private boolean flagTwo;

    /**
     * Both time and type start at -1, meaning they were not supplied. Only the four-argument
     * constructor or their setters change them, so a receiver can test for -1.
     */
    private long time = -1;
    private int type = -1;
    /**
     * The three-argument chat constructor stores its friendOr argument here, not in friendId.
     */
    private String stompId;
    private String friendId;

    private ChatMsgTextEntity chatMsgTextEntity;
    private StompMessageEntity entity;

    public StompMessageEntity getEntity() {
        return entity;
    }

    private Tip tip;
    private MessageInfo messageInfo;
    private DeviceEvent deviceEvent;
    /**
     * The setter stores the caller's list reference as given, so later changes to that list are
     * visible through getSelectedFriends.
     */
    private List<FriendInfo> mSelectedFriends;
    private MediaInfoBean mMediaInfoBean;
    private AMapLocation mAMapLocation;

    public ChatMsgTextEntity getChatMsgTextEntity() {
        return chatMsgTextEntity;
    }

    public void setChatMsgTextEntity(ChatMsgTextEntity chatMsgTextEntity) {
        this.chatMsgTextEntity = chatMsgTextEntity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public boolean isB1() {
        return flagOne;
    }

    public void setB1(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public int getCode() {
        return code;
    }

    public void setB2(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public boolean isB2() {
        return flagTwo;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getStr3() {
        return str3;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStr4() {
        return str4;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }

    public String getStr5() {
        return str5;
    }

    public void setStr5(String str5) {
        this.str5 = str5;
    }

    public String getStompId() {
        return stompId;
    }

    public void setStompId(String stompId) {
        this.stompId = stompId;
    }

    public MediaInfoBean getMediaInfoBean() {
        return mMediaInfoBean;
    }

    public void setMediaInfoBean(MediaInfoBean mediaInfoBean) {
        mMediaInfoBean = mediaInfoBean;
    }

    public List<FriendInfo> getSelectedFriends() {
        return mSelectedFriends;
    }

    public void setSelectedFriends(List<FriendInfo> selectedFriends) {
        mSelectedFriends = selectedFriends;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public AMapLocation getAMapLocation() {
        return mAMapLocation;
    }

    public void setAMapLocation(AMapLocation AMapLocation) {
        mAMapLocation = AMapLocation;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setEntity(StompMessageEntity entity) {
        this.entity = entity;
    }

    public DeviceEvent getDeviceEvent() {
        return deviceEvent;
    }

    public void setDeviceEvent(DeviceEvent deviceEvent) {
        this.deviceEvent = deviceEvent;
    }

    @Override
    public String toString() {
        // Lists every field, including those never set. Null fields print as "null", and nested
        // objects print through their own toString.
        return "EventBusMessage{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", str2='" + str2 + '\'' +
                ", str3='" + str3 + '\'' +
                ", str4='" + str4 + '\'' +
                ", str5='" + str5 + '\'' +
                ", b1=" + flagOne +
                ", b2=" + flagTwo +
                ", time=" + time +
                ", type=" + type +
                ", stompId='" + stompId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", chatMsgTextEntity=" + chatMsgTextEntity +
                ", entity=" + entity +
                ", tip=" + tip +
                ", messageInfo=" + messageInfo +
                ", deviceEvent=" + deviceEvent +
                ", mSelectedFriends=" + mSelectedFriends +
                ", mMediaInfoBean=" + mMediaInfoBean +
                ", mAMapLocation=" + mAMapLocation +
                '}';
    }

    /**
     * Passes -1 as the code, so a string-only message can never match any of the code constants
     * above.
     */
    public EventBusMessage(String message) {
        this(-1, message);
    }

    /**
     * Passes an empty string instead of null, so getMessage never returns null for messages built
     * this way.
     */
    public EventBusMessage(int code) {
        this(code, "");
    }

    /**
     * The (int, StompMessageEntity), (int, DeviceEvent), (int, String) and (int, Boolean)
     * overloads make new EventBusMessage(code, null) ambiguous, so a bare null argument needs a
     * cast to choose one.
     */
    public EventBusMessage(int code, StompMessageEntity entity) {
        this.code = code;
        this.entity = entity;
    }

    /**
     * The DeviceEvent goes into deviceEvent and not into entity, so receivers must read it with
     * getDeviceEvent rather than getEntity.
     */
    public EventBusMessage(int code, DeviceEvent entity) {
        this.code = code;
        this.deviceEvent = entity;
    }

    public EventBusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Used for chat payloads. Read the second argument back with getStompId, since getFriendId
     * stays null.
     */
    public EventBusMessage(int code, String friendOr, ChatMsgTextEntity chatMsgTextEntity) {
        this.code = code;
        this.stompId = friendOr;
        this.chatMsgTextEntity = chatMsgTextEntity;
    }

    /**
     * The Boolean is unboxed into the primitive flag, so passing a null Boolean throws
     * NullPointerException.
     */
    public EventBusMessage(int code, Boolean b1) {
        this.code = code;
        this.flagOne = b1;
    }

    public EventBusMessage(int code, String message, String str2) {
        this.code = code;
        this.message = message;
        this.str2 = str2;
    }

    /**
     * The argument order (code, MessageInfo, String) differs from the (code, String, String)
     * overload, and the string still goes into message.
     */
    public EventBusMessage(int code, MessageInfo messageInfo, String message) {
        this.code = code;
        this.messageInfo = messageInfo;
        this.message = message;
    }

    /**
     * This is the only constructor that sets time and type. For example, (code, "x", 1000L, 2)
     * gives getTime() = 1000 and getType() = 2, while every other constructor leaves both at -1.
     */
    public EventBusMessage(int code, String message, long time, int type) {
        this.code = code;
        this.message = message;
        this.time = time;
        this.type = type;
    }

}
