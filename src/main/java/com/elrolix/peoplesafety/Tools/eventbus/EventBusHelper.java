/*
 * Posts app events on the greenrobot EventBus default instance, each wrapped in an EventBusMessage
 * tagged with one of the int codes declared here, all of which are distinct. Static helpers pair a
 * code with text, a chat entity or a STOMP entity. STOMP entities are built with a fresh random
 * UUID and the user id read from SpHelper at build time. handleBaseJson turns a null or failed
 * server response into an event carrying the server's own code. sendLocationInfo turns the stored
 * location into a coordinate upload message.
 */
package com.elrolix.peoplesafety.Tools.eventbus;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ChatMsgTextEntity;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.StompMessageEntity;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static final int CHECK_HOST_SUCCESS = 67;
    public static final int LOGIN_SUCCESS = 66;
    public static final int VIDEO_CALL_FINISH = 70;
    public static final int UPDATE_MY_INFO_SUCCESS = 71;
    public static final int UPDATE_HOME_SERVICE = 72;

    /**
     * RESPONSE_NULL is the code handleBaseJson posts when it gets no response object.
     */
    public static final int RESPONSE_NULL =-11;
    public static final int LOGIN_STATUS_ERROR =-99;

    public static final int HAS_NEW_MESSAGE_UNREAD=662;
    public static final int HAS_POLICE_SERVER_LIST=663;
    public static final int JANUS_HANG_UP=664;
    public static final int LOCATION_SUCCESS=661;

    public static final int MUST_AUTH=1021;
    public static final int NO_MORE_DATA=2004;//没有更多的数据了

    public static final int ENABLE_NEW_MESSAGE_NOTIFY=673;//允许新消息提醒
    public static final int UNSUBSCRIBE_MESSAGE_CODE=672;
    /**
     * The receive and send helpers below tag chat and STOMP payloads with these two codes; the
     * code alone tells an incoming payload from an outgoing one.
     */
    public final static int RECEIVE_MESSAGE_CODE = 671;
    public final static int SEND_MESSAGE_CODE = 670;

    public final static int DISABLE_NEW_MESSAGE_NOTIFY = 674;//禁止新消息提醒
    public final static int SUBSCRIBE_MESSAGE_CODE = 675;//SUBSCRIBE_MESSAGE_CODE

    /**
     * Unlike the other constants, this is text rather than an int event code.
     */
    public static final String JANUS_HANGUP_ICE_FAILED = "ICE failed";//janus hangup

    public static final int STOMP_START_POINT_UPLOAD = 676;//STOMP_START_POINT_UPLOAD
    public static final int STOMP_END_POINT_UPLOAD = 677;//STOMP_END_POINT_UPLOAD

    public final static int HAS_NEW_TEXT_CALL = 678;

    public static final int HAS_LAST_CASEID_LIST = 679;//HAS_LAST_CASEID_LIST

    public static final int SEND_POLICE_ABOAT_CHANGE_LOCATION=680;



    public static final int STOP_STOMP_KEEP_ALIVE=682;

    public static final int HAS_POLICE_END_UPDATA_YELLOW=683;//HAS_POLICE_END_UPDATA_YELLOW

    public static final int NEED_TOPIC_ROOM_FRIEND=684;

    public static final int SEND_LOCAL_SUCCESS_RESOURSE =685;

    public static final int ALARM_END_CLOSE_A =690;

    public static final int SEND_LOCAL_FAIL_RESOURSE =691;


    public static final int ALARM_BUSY_CLOSE_A =692;

    public static final int EVENT_CANCEL_VIDEO_CALL =693;

    public static final int EVENT_ALARM_TIPS_NOTICE =695;
    public static final int EVENT_ALARM_CASE_HANDLE_NOTICE =698;
    public static final int EVENT_ALARM_CGANGE_NAME =699;

    public static final int NETWORK_IS_CONNECTED=799;
    public static final int WECHAT_LOGIN=800;
    public static final int TRAFFIC_HAS_NEW_PROGRESS=801;

    /**
     * Each overload builds a new EventBusMessage from its arguments and posts it to the default
     * bus; nothing is kept here.
     */
    public static void sendEventBusMsg(int code, String msg) {
        EventBus.getDefault().post(new EventBusMessage(code, msg));
    }

    public static void sendEventBusMsg(int code, String msg, String extraMsg) {
        EventBus.getDefault().post(new EventBusMessage(code, msg, extraMsg));
    }
    /**
     * durarion and caseId are handed to the constructor unchanged.
     */
    public static void sendEventBusMsg(int code, String msg, long durarion,int caseId) {
        EventBus.getDefault().post(new EventBusMessage(code, msg, durarion,caseId));
    }

    public static void sendEventBusMsg(int code) {
        EventBus.getDefault().post(new EventBusMessage(code));
    }

    public static void sendEventBusMsg(String msg) {
        EventBus.getDefault().post(new EventBusMessage(msg));
    }



    /**
     * Carries the receiver and chat entity under SEND_MESSAGE_CODE; receiveStompMsg has the same
     * shape under RECEIVE_MESSAGE_CODE.
     */
    public static void sendStompMsg(String reiceiver, ChatMsgTextEntity content) {
        EventBus.getDefault().post(new EventBusMessage(SEND_MESSAGE_CODE,reiceiver,content));
    }

    public static void receiveStompMsg(String reiceiver, ChatMsgTextEntity content) {
        EventBus.getDefault().post(new EventBusMessage(RECEIVE_MESSAGE_CODE,reiceiver,content));
    }
    public static void sendStompMsg(StompMessageEntity content) {
        EventBus.getDefault().post(new EventBusMessage(SEND_MESSAGE_CODE,content));
    }

    public static void receiveStompMsg(StompMessageEntity content) {
        EventBus.getDefault().post(new EventBusMessage(RECEIVE_MESSAGE_CODE,content));
    }

    /**
     * The caller chooses the code here, while sendStompMsg and receiveStompMsg fix it.
     */
    public static void sendEventBusMessage(int push_message_cmd, StompMessageEntity stompMessageEntity) {
        EventBus.getDefault().post(new EventBusMessage(push_message_cmd,stompMessageEntity));
    }

    /**
     * Posts a prebuilt message as is, for callers that set fields after construction.
     */
    public static void sendEventBusMessage(EventBusMessage eventBusMessage) {
        EventBus.getDefault().post(eventBusMessage);
    }


    /**
     * A null response posts RESPONSE_NULL with empty text, and codes 0 and 201 count as success
     * and post nothing. Any other code is posted as the event code with the server's error text,
     * so a response with code 1021 arrives as a MUST_AUTH event. getCode() is unboxed, so the
     * response must carry a non-null code.
     */
    public static void handleBaseJson(BaseJson baseJson) {
        if (baseJson==null){
            sendEventBusMsg(RESPONSE_NULL,"");
        }else if (baseJson.getCode().intValue() != 0 && baseJson.getCode().intValue() != 201) {
            EventBusHelper.sendEventBusMsg(baseJson.getCode().intValue(), baseJson.getError());
        }
    }

    private static final String TAG = "EventBusHelper";



    /**
     * Reads the stored location from SpHelper, copies its fields into a JSON body and posts it as
     * an S_UPLOAD_USER_COORDINATE STOMP message under SEND_MESSAGE_CODE. getRealLocation must
     * return a non-null object, because its lat is read without a check.
     */
    public static void sendLocationInfo(){
        PeoPlesafefLocation peoPlesafefLocation= SpHelper.getInstance().getRealLocation();
        Lg.i(TAG,"---sendLocationInfo===");
        // Skips the upload when lat is empty or "0.0" (no fix). Only lat is checked;
        // lng is sent as stored.
        if (TextUtils.isEmpty(peoPlesafefLocation.getLat())||peoPlesafefLocation.getLat().equals("0.0")){
            return;
        }
        JsonObject object=new JsonObject();
        object.addProperty("lat", peoPlesafefLocation.getLat());
        object.addProperty("lng", peoPlesafefLocation.getLng());
        object.addProperty("address", peoPlesafefLocation.getAddress());
        // JSON keys differ from the getter names: adCode comes from getAreacode and district from
        // getArea.
        object.addProperty("adCode", peoPlesafefLocation.getAreacode());
        object.addProperty("province", peoPlesafefLocation.getProvince());
        object.addProperty("city", peoPlesafefLocation.getCity());
        object.addProperty("district", peoPlesafefLocation.getArea());
        object.addProperty("street", peoPlesafefLocation.getStreet());
        // The entity gets its id and user id at creation, and the body is attached afterwards.
        StompMessageEntity entity=EventBusHelper.createStompMessage("S_UPLOAD_USER_COORDINATE");
        entity.setBody(object);
        Lg.i(TAG,"---sendLocationInfo==="+entity.toString());
        sendStompMsg(entity);
    }
    /**
     * 创建消息通讯体
     *
     * @param signal 信令类型
     * @return 新的消息实体
     */
    public static StompMessageEntity createStompMessage(String signal) {
        // Each call draws a new random UUID as the message id, so repeated messages for the same
        // signal get distinct ids.
        StompMessageEntity entity=new StompMessageEntity(UUID.randomUUID().toString(),SpHelper.getInstance().getUserId(),signal);
        return entity;
    }

    public static StompMessageEntity createAppStompMessage(String signal) {
        // Same as createStompMessage, plus the fixed path /app/PERSON as a fourth constructor
        // argument.
        StompMessageEntity entity=new StompMessageEntity(UUID.randomUUID().toString(),SpHelper.getInstance().getUserId(),signal,"/app/PERSON");
        return entity;
    }


    public static StompMessageEntity creatGetPointMessage(String signal, String tag) {
        Lg.i(TAG,"---creatGetPointMessage==="+tag);
        StompMessageEntity entity=new StompMessageEntity(UUID.randomUUID().toString(),SpHelper.getInstance().getUserId(),signal);
        // Unlike createStompMessage, this also passes tag and true to getNeedBean before returning
        // the entity.
        entity.getNeedBean(tag,true);
        return entity;
    }

    /**
     * Posts under SEND_MESSAGE_CODE but sets the friend id and chat entity with setters, rather
     * than through the receiver constructor that sendStompMsg uses.
     */
    public static void SendFriendMessage(String friendId, ChatMsgTextEntity messageTextEntity) {
        EventBusMessage eventBusMessage=new EventBusMessage(EventBusHelper.SEND_MESSAGE_CODE);
        eventBusMessage.setFriendId(friendId);
        eventBusMessage.setChatMsgTextEntity(messageTextEntity);
        EventBus.getDefault().post(eventBusMessage);
    }
}
