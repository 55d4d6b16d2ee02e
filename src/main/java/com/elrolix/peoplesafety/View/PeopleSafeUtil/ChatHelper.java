/*
 * Builds and sends chat messages for the safety chat screens, and posts notifications for incoming
 * chat and case updates. Image, video and voice files are first uploaded through FileUploadModel.
 * On a zero result code, the server's fileId is wrapped in a tag such as [img]…[/img] and passed
 * to sendChatMsg, which hands it to the XMPP binder and posts a local success event over EventBus.
 * Every other outcome posts SEND_LOCAL_FAIL_RESOURSE with the same timestamp id that the send
 * method returned. Received content is classified by the same opening tags in getType and
 * addMessageList, and chat notifications replace tagged content with short labels.
 */
package com.elrolix.peoplesafety.View.PeopleSafeUtil;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elrolix.peoplesafety.Activity.SafeGuard.ChatSafeActivity;
import com.elrolix.peoplesafety.Activity.alarm.ChatRoomActivity;
import com.elrolix.peoplesafety.Activity.alarm.HistoryDetailActivity;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.Utils.ActivityTracker;
import com.elrolix.peoplesafety.Utils.DownloadHelper;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.NotificationUtils;
import com.elrolix.peoplesafety.Utils.SdCard;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.download.ItemCallback;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.FileUploadModel;
import com.elrolix.peoplesafety.services.XmppService;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatHelper {
    private static final String TAG = "ChatHelper";

    /**
     * Passes the text to the binder, then immediately posts SEND_LOCAL_SUCCESS_RESOURSE with the
     * text and with msgId in str2. The event is posted as soon as sendSingleMessage returns,
     * without waiting for any reply, so msgId is the only link between the event and the message
     * the caller created.
     */
    public static void sendChatMsg(String msg, String friendId, String msgId, String type, XmppService.XmppBinder binder) {
        Lg.i(TAG, "sendChatMsg:friendId========="+"从"+SpHelper.getInstance().getUserId()+"发送到"+friendId
        );
        binder.sendSingleMessage(friendId, msg, type);
        EventBusMessage busMessage = new EventBusMessage(EventBusHelper.SEND_LOCAL_SUCCESS_RESOURSE);
        busMessage.setMessage(msg);
        busMessage.setStr2(msgId);
        EventBus.getDefault().post(busMessage);
    }
    /**
     * Builds the outgoing bubble for an image while its upload is still running: direction 2, send
     * state 3, the current time, and msgId. If the caller passes the id returned by sendImageMsg,
     * the later success or failure event carries the same id.
     */
    public static MessageInfo showSendImageMsg(String sImgUrl,String msgId){
        Lg.i(TAG,"---showSendImageMsg==="+sImgUrl);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setImageUrl(sImgUrl);
        messageInfo.setDirection(2); // 消息的方向 1:收到；2：发出
        messageInfo.setHeader(ChatRoomActivity.securityHeaderIcon);
        messageInfo.setSendState(3);
        messageInfo.setType(Constant.TYPE_IMAGE);
        messageInfo.setTime(System.currentTimeMillis() + "");
        messageInfo.setMsgId(msgId);
        return messageInfo;
    }
    public static MessageInfo showSendVideoMsg(String filePath,String msgId){
        MessageInfo messageInfo = new MessageInfo();
        // substring(1) drops the first character of the path, so "/storage/a.mp4" becomes
        // "storage/a.mp4". An empty path throws StringIndexOutOfBoundsException here.
        messageInfo.setFilepath(filePath.substring(1));
        Lg.i(TAG, "showSendVideoMsg: "+filePath.substring(1));
        messageInfo.setDirection(2); // 消息的方向 1:收到；2：发出
        messageInfo.setHeader(ChatRoomActivity.securityHeaderIcon);
        messageInfo.setSendState(3);
        messageInfo.setType(Constant.TYPE_VIDEO);
        messageInfo.setTime(System.currentTimeMillis() + "");
        messageInfo.setMsgId(msgId);
        return messageInfo;
    }
    public static long sendVoiceMsg(String friendId, String filePath,String type, XmppService.XmppBinder binder) {
        // The id is the start time in milliseconds. It is returned at once, before the upload
        // finishes, and is reused as msgId on success and as the failure event's payload, so a
        // caller can match the asynchronous outcome to its local message.
        long i = System.currentTimeMillis();
        new FileUploadModel(PeopleSafetyApplication.getAppContext()).uploadFile("audio/*",
                "" + AppConstants.codeNineteen,
                new File(filePath), new Callback<BaseJson>() {
                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        BaseJson json = response.body();
                        // A missing body or a null code is reported as a failed send through 691
                        // for this id.
                        if (json == null || json.getCode() == null) {
                            EventBusHelper.sendEventBusMsg(EventBusHelper.SEND_LOCAL_FAIL_RESOURSE, i + "");
                            return;
                        }
                        if (json.getCode() == 0) {
                            // Example: obj [{"fileId":"abc"}] becomes the message
                            // "[voice]abc[/voice]". Only the first array element is read.
                            sendChatMsg("[voice]" + json.getObj().getAsJsonArray().get(0).getAsJsonObject().get("fileId").getAsString() + "[/voice]", friendId, i + "", type, binder);
                        } else {
                            EventBusHelper.sendEventBusMsg(EventBusHelper.SEND_LOCAL_FAIL_RESOURSE, i + "");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        // Network or conversion errors arrive here instead of onResponse, and they
                        // are reported the same way as a rejected upload.
                        EventBusHelper.sendEventBusMsg(EventBusHelper.SEND_LOCAL_FAIL_RESOURSE, i + "");
                    }
                });
        return i;
    }
    public static String sendImageMsg(final Context context,String sImagePath,final String friendId,final String type, final XmppService.XmppBinder binder){
        File f = new File(sImagePath);
        Lg.i(TAG, "sendImageMsg: "+f.getAbsolutePath());
        // Follows the same upload-then-send flow as sendVoiceMsg, but the id is returned as a
        // String and the uploaded part is typed image/jpg.
        final String i = System.currentTimeMillis()+"";
        new FileUploadModel(context).
                uploadFile("image/jpg",
                        "" + AppConstants.codeSeventeen,
                        f,
                        new Callback<BaseJson>() {
                            @Override
                            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                                BaseJson json = response.body();
                                // Retrofit leaves body() null for a non-2xx HTTP reply. A null
                                // body, a null code and a non-zero code all lead to the failure
                                // event.
                                if (json != null && json.getCode() != null && json.getCode() == 0) {
                                    sendChatMsg("[img]" + json.getObj().getAsJsonArray().get(0).getAsJsonObject().get("fileId").getAsString() + "[/img]", friendId, i, type, binder);
                                } else {
                                    EventBusHelper.sendEventBusMsg(EventBusHelper.SEND_LOCAL_FAIL_RESOURSE, i + "");
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseJson> call, Throwable t) {
                                Lg.i(TAG, "onFailureS: " + t.getMessage());
                                EventBusHelper.sendEventBusMsg(EventBusHelper.SEND_LOCAL_FAIL_RESOURSE, i + "");
                            }
                        });
        return i;
    }

    public static String sendVideoMsg(Context context, String filePath, final String friendId,final String type, final XmppService.XmppBinder binder) {
        // This is the video variant of the same upload-then-send flow; on success the message
        // becomes "[video]fileId[/video]".
        final String i = System.currentTimeMillis() + "";
        File file = new File(filePath);
        new FileUploadModel(context).uploadFile("video/*",
                "" + AppConstants.codeEighteen,
                file, new Callback<BaseJson>() {
                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        BaseJson json = response.body();
                        if (json != null && json.getCode() != null && json.getCode() == 0) {
                            sendChatMsg("[video]" + json.getObj().getAsJsonArray().get(0).getAsJsonObject().get("fileId").getAsString() + "[/video]", friendId, i, type, binder);
                        } else {
                            EventBusHelper.sendEventBusMsg(EventBusHelper.SEND_LOCAL_FAIL_RESOURSE, i + "");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        EventBusHelper.sendEventBusMsg(EventBusHelper.SEND_LOCAL_FAIL_RESOURSE, i + "");
                    }
                });

        return i;
    }
    /**
     *各类信息objet数据set进去
     */
    public static void setMsg(MessageInfo msg) {
        // Prepares a message for display. The file path is blanked, and the direction comes from
        // comparing its userId with the logged-in user (different gives 1, same gives 2). The type
        // is derived from the content tags. getUserId() must not be null.
        msg.setFilepath("");
        if (!msg.getUserId().equals(SpHelper.getInstance().getUserId())) {
            msg.setDirection(1); // 消息的方向 1:收到；2：发出
        } else {
            msg.setDirection(2); // 消息的方向 1:收到；2：发出
        }
        msg.setHeader( ChatRoomActivity.securityHeaderIcon);
        msg.setSendState(5);
        msg.setType(getType(msg.getContent()));
    }
    /**
     * 判断类型
     */
    public static int getType(String data){
        // 信息的类型
        if(data.contains("[img]")){
            // Tags are checked in the order img, voice, video, so content holding several tags
            // takes the first match. For example, "[voice]x[/voice]" gives TYPE_VOICE and untagged
            // text gives TYPE_TEXT. data must not be null, since contains is called on it.
            return Constant.TYPE_IMAGE;
        }else if(data.contains("[voice]")){
            return Constant.TYPE_VOICE;
        }else if(data.contains("[video]")){
            return Constant.TYPE_VIDEO;
        }
        return Constant.TYPE_TEXT;
    }
    /**
     * 下载MP4, reported to a DownLoadSafeView (the local path, or the failure).
     */
    public static void downloadMp4(String url, final String recordId, final com.elrolix.peoplesafety.Interface.DownLoadSafeView view) {
        // Adapts the view to ItemCallback: onAdd delivers the saved path to downLoadSuccess, and
        // onRemove delivers the error text to downLoadFails.
        downloadMp4(url, recordId, new ItemCallback() {
            @Override
            public void onAdd(String path) {
                view.downLoadSuccess(path);
            }

            @Override
            public void onRemove(String error) {
                view.downLoadFails(error);
            }
        });
    }

    /**
     * 下载MP4
     */
    public static void downloadMp4(String url, final String recordId, final ItemCallback callback) {
        // Saves the file into SdCard.getVideo() under recordId + "_ad.mp4" (record 42 becomes
        // 42_ad.mp4), so every download for one record uses one file name. Progress updates are
        // ignored.
        DownloadHelper.download(url, SdCard.getVideo(),
                recordId + "_ad.mp4", new DownloadHelper.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String path) {
                        callback.onAdd(path);
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed() {
                        // The callback is told about the failure first, and then any file under
                        // that name is deleted.
                        callback.onRemove("下载失败");
                        FileUtils.deleteDir(SdCard.getVideo() + recordId + "_ad.mp4");
                    }
                });
    }
    /**
     * Builds an incoming bubble (direction 1) from raw text and stores clientId as the name. The
     * type chain repeats getType's order, so the two must change together.
     */
    public static MessageInfo addMessageList(String s,String clientId) {
        MessageInfo info = new MessageInfo();
        info.setContent(s);
        info.setName(clientId);
        info.setDirection(1); // 消息的方向 1:收到；2：发出
        info.setHeader( ChatRoomActivity.securityHeaderIcon);
        info.setSendState(5);
        // 信息的类型
        if(s.contains("[img]")){
            info.setType(Constant.TYPE_IMAGE);
        }else if(s.contains("[voice]")){
            info.setType(Constant.TYPE_VOICE);
        }else if(s.contains("[video]")){
            info.setType(Constant.TYPE_VIDEO);
        }else{
            info.setType(Constant.TYPE_TEXT);
        }
        return info;
    }

    /**
     * 通知栏函数
     */
    public static void addNotication(Context context,String s,String friendUserId){
        // The notification is skipped only when the last activity in ActivityTracker's list is a
        // ChatSafeActivity. The list must be non-empty, or get(-1) throws.
        boolean inChatScreen = (ActivityTracker.getsActivities().get(ActivityTracker.getActivityNum()-1) instanceof  ChatSafeActivity?true:false);
        if(!inChatScreen){
            Intent temp;
            temp = new Intent(context, ChatSafeActivity.class);
            temp.putExtra("type", "1");
            temp.putExtra("friendId", friendUserId);//数据ID
            // The request code is derived from friendId, so each friend's notification keeps its
            // own PendingIntent; FLAG_UPDATE_CURRENT only refreshes extras for the same friend.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, String.valueOf(friendUserId).hashCode(), temp, PendingIntent.FLAG_UPDATE_CURRENT);
            // Tagged media content is replaced by a short label, so the raw fileId tag is not
            // shown in the notification. Plain text is shown unchanged.
            if(s.contains("[img]")){
                s = "【图片信息】";
            }else if(s.contains("[voice]")){
                s = "【语音信息】";
            }else if(s.contains("[video]")){
                s="【视频信息】";
            }
            NotificationUtils.getInstance(context).sendNotification("", "【新信息】", s, pendingIntent, R.mipmap.logo);
        }
    }

    /**
     * 通知栏函数
     */
    public static void addWebRtcNotication(Context context,String s,String recordId){
        // Every call uses request code 0 and the same target class, so Android reuses one
        // PendingIntent and FLAG_UPDATE_CURRENT overwrites its caseId. Any notification from here
        // that is still showing then opens the most recent recordId.
        NotificationUtils.getInstance(context).sendNotification("", "【新信息】", s,
                 PendingIntent.getActivity
                (context, 0, new Intent(context, HistoryDetailActivity.class)
                        .putExtra("caseId", recordId), PendingIntent.FLAG_UPDATE_CURRENT), R.mipmap.logo);
    }
    /**
     *通知栏
     */
    public static void addNewProgressNotication(Context context, String s, String recordId, Class<?> mClass){
        // Works like addWebRtcNotication, but the caller chooses the target activity. Calls with
        // the same mClass share one PendingIntent for the same reason.
        NotificationUtils.getInstance(context).sendNotification("", "【新信息】", s,
                PendingIntent.getActivity(context, 0, new Intent(context, mClass).putExtra("caseId", recordId), PendingIntent.FLAG_UPDATE_CURRENT), R.mipmap.logo);
    }
    /**
     * 聊天通知
     */
    public static void addChatNotication(Context context,String s,String sFriendsId,String message,String sType){
        Lg.i(TAG,"---addChatNotication==="+message);
        // Unlike addNotication, this posts whatever screen is showing. It keys the PendingIntent
        // by the hash of the friend id, so each friend gets a separate tap target. message is only
        // logged; s is the text shown.
        NotificationUtils.getInstance(context).sendNotification("", "【聊天新信息】", s,
                PendingIntent.getActivity
                        (context, String.valueOf(sFriendsId).hashCode(), new Intent(context, ChatSafeActivity.class)
                                .putExtra("friendId",sFriendsId), PendingIntent.FLAG_UPDATE_CURRENT), R.mipmap.logo);
    }
}
