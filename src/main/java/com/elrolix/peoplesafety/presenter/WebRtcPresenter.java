/*
 * Runs one live alarm chat: createChat registers the session, and the shared callback stores the
 * returned chatId and tells the view. Outgoing text goes over STOMP to that chatId through
 * EventBusHelper, and handleMessage filters and formats the echoes that come back. Image and video
 * uploads queue their local paths in pendingFiles, and handleMessage consumes them in order so
 * each echoed media message is shown with its file. Voice goes to SecurityUploadService and sets
 * startTime, which handleMessage checks for voice echoes. setView must run first, because it sets
 * the context and the other methods read the view.
 */
package com.elrolix.peoplesafety.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.google.gson.JsonElement;
import com.elrolix.peoplesafety.Activity.alarm.AlarmUtil;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ChatMsgTextEntity;
import com.elrolix.peoplesafety.javabean.CreateChatEntity;
import com.elrolix.peoplesafety.model.ChatModel;
import com.elrolix.peoplesafety.services.SecurityUploadService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实时视频聊天业务核心逻辑
 *
 */
public class WebRtcPresenter extends BasePresenter {

    private static final String LOG_TAG = "WebRtcPresenter";
    private static final int MAX_RETRY_COUNT = 10; //最大重连次数
    private WebRtcView view;
    private ChatModel model;
    /**
     * Set by the createChat callback or by reconnectChat; sendChatMessage sends to whatever value
     * it holds at the time.
     */
    private String chatId;
    /**
     * Incremented once per reconnectChat call.
     */
    private int reconnectCount;
    private ChatMsgTextEntity lastMessage;  //最后发送的消息
    private String currentFilePath; // 当前发送的文件路径
    /**
     * FIFO of local paths: the first queued path is paired with the next image or video echo,
     * whichever upload it came from.
     */
    private List<String> pendingFiles = new ArrayList<>(); // 待发送的文件列表
    /**
     * Set once by the constructor; the caller passes TYPE_CALLER or TYPE_CALLEE.
     */
    private int type = 0;
    public static final int TYPE_CALLER = 1;
    public static final int TYPE_CALLEE = 2;
    /**
     * Stays 0 until sendVoice runs, and afterwards is the timestamp of the latest voice upload.
     */
    private long startTime = 0;  //语音上传开始时间
    public static final String RANGE_DEFAULT = "0,10000";

    /**
     * Shared by every createChat call. A null body gives error code -1 with a network message, a
     * non-zero code is passed to responseError, and code 0 parses obj as the chat id string.
     * handleBaseJson runs before the null check.
     */
    private Callback<BaseJson> callback = new Callback<BaseJson>() {

        @Override
        public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
            BaseJson json = response.body();
            EventBusHelper.handleBaseJson(json);
            if (json != null) {
                if (json.getCode() != 0) {
                    view.responseError(json.getCode(), json.getError());
                } else {
                    chatId = gson.fromJson(json.getObj(), String.class);
                    view.onChatStarted(chatId);
                }
            } else {
                view.responseError(-1, "网络开小差了，请稍候再试");
            }
        }

        @Override
        public void onFailure(Call<BaseJson> call, Throwable t) {

            view.requestFailure(t);
        }
    };

    public WebRtcPresenter(int type) {
        super();
        this.type = type;
    }

    /**
     * Also stores the view's context in the inherited context field, so the view must already be
     * attached to its context.
     */
    public void setView(WebRtcView view) {
        this.view = view;
        this.context = view.getActContext();
    }

    /**
     * Invitee, creator and inviter are all set to the bean's creator. The entity is returned at
     * once; the chat id arrives later, through callback.
     */
    public CreateChatEntity createChat(MediaInfoBean bean, boolean joinRoom) {
        if (model == null) {
            model = new ChatModel(view.getActContext());
        }

        String[] creatorList = new String[]{
                bean.getCreator()
        };

        CreateChatEntity entity = new CreateChatEntity();
        entity.setId(bean.getId());
        entity.setName("实时报警");
        entity.setInvitee(Arrays.asList(creatorList));
        entity.setCreator(new CreateChatEntity.CreatorBean(bean.getCreator()));
        entity.setInviter(new CreateChatEntity.InviterBean(bean.getCreator()));

        String token = SpHelper.getInstance().getToken();
        model.createChat(token, entity, callback);
        return entity;
    }

    /**
     * Deletes the chat for the view's case id; a successful reply triggers no further action.
     */
    public void disconnect() {
        Lg.i(LOG_TAG, "---disconnect===");
        if (model == null) {
            model = new ChatModel(view.getActContext());
        }

        model.deleteChat(view.getCaseId(), new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson json) {

            }
        });
    }

    /**
     * Requests chat info for the case id; a successful reply is ignored.
     */
    public void leaveChat() {
        if (model == null) {
            model = new ChatModel(view.getActContext());
        }
        model.getChatInfo(view.getCaseId(), new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson json) {

            }
        });
    }


    /**
     * Only records the id and bumps the counter; no network call is made here.
     */
    public void reconnectChat(String chatId) {
        Lg.i(LOG_TAG, "---reconnectChat===" + chatId);
        reconnectCount++;
        this.chatId = chatId;
    }

    /**
     * Logout events go straight to onLogout. For other events the checks run in order: alarm-type
     * and lat-lng texts are dropped, media texts are shown with a path, address texts are
     * reworded, and anything else is shown unchanged.
     */
    public void handleMessage(ChatMsgTextEntity msg) {
        if ("CHAT_LOGOUT".equals(msg.getEvent())) {
            view.onLogout();
            return;
        }

        String text = msg.getBody().getText();
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("[/alarmType]")) {
                return;
            } else if (text.contains("[img]") || text.contains("[video]")) {
                // currentFilePath is used only when the queue is empty; otherwise the oldest
                // queued path is taken off and used.
                String path = currentFilePath;

                if (pendingFiles.size() > 0) {
                    path = pendingFiles.get(0);

                    pendingFiles.remove(0);
                }

                view.showMediaMessage(msg, path);
                return;
            } else if (text.contains("[voice]") && startTime > 0) {
                view.showMediaMessage(msg, null);
                return;
            } else if (text.contains("[/address]")){
                // For example "[address]Main St[/address]" becomes "您的地点:Main St" and is then
                // shown by the final call below.
                String address = msg.getBody().getText().replace("[address]","").replace("[/address]","");
                msg.getBody().setText("您的地点:" + address);
            }else if(text.contains("[/latlng]")){
                return;
            }
        }

        view.showMediaMessage(msg, null);
    }

    /**
     * Wraps the text in a CHAT_MESSAGE entity carrying the user id, display name, current time and
     * the view's case id, and sends it to the current chatId.
     */
    public void sendChatMessage(String msg) {

        String userName = SpHelper.getInstance().getUserName();
        // An empty stored user name falls back to the phone number.
        if ("".equals(userName)) {
            userName = SpHelper.getInstance().getPhone();
        }

        ChatMsgTextEntity.BodyBean body = new ChatMsgTextEntity.BodyBean(SpHelper.getInstance().getUserId(),
                msg, userName, Tools.getNowTime());

        ChatMsgTextEntity entity = new ChatMsgTextEntity(SpHelper.getInstance().getUserId(),
                "CHAT_MESSAGE", body, view.getCaseId());

        lastMessage = entity;   //记录最后发送的消息
        Lg.i(LOG_TAG, "---sendChatMsg===" + lastMessage.toString());
        EventBusHelper.sendStompMsg(chatId, entity);
    }

    /**
     * The path is queued before the upload finishes. It stays queued until an image or video echo
     * consumes it; an upload that fails or returns a code other than 201 takes it off again.
     */
    public void sendImage(String filePath) {

        File file = new File(filePath);

        currentFilePath = filePath; // 保存当前文件路径
        pendingFiles.add(filePath); // 添加到待发送列表
        AlarmUtil.uploadAlarmFile(15, "7", file, ApiConstants.getUploadUrl(), new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call httpCall, okhttp3.Response response) throws IOException {
                // Code 201 is the upload success case. The first list entry's id is sent back as
                // tagged text, and its echo takes the queued path off pendingFiles in
                // handleMessage.
                String respBody = response.body().string();
                BaseJson baseJson = gson.fromJson(respBody, BaseJson.class);
                if (baseJson.getCode() == 201) {
                    JsonElement jsonElement = baseJson.getList().get(0);
                    String id = jsonElement.getAsJsonObject().get("id").getAsString();
                    sendChatMessage("[img]" + id + "[/img]");
                } else {
                    unqueue(filePath);
                }
            }

            @Override
            public void onFailure(okhttp3.Call httpCall, IOException e) {
                Lg.i(LOG_TAG, "onFailureS: " + e.getMessage());
                unqueue(filePath);
            }
        });
    }

    /** Takes a path whose upload did not go through off the queue, on the main thread that reads it. */
    private void unqueue(String filePath) {
        new Handler(Looper.getMainLooper()).post(() -> pendingFiles.remove(filePath));
    }

    /**
     * Same flow as sendImage, but with video tags and a different upload type.
     */
    public void sendVideo(String filePath) {

        File file = new File(filePath);

        currentFilePath = filePath; // 保存当前文件路径
        pendingFiles.add(filePath); // 添加到待发送列表
        AlarmUtil.uploadAlarmFile(14, "7", file, ApiConstants.getUploadUrl(), new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call httpCall, okhttp3.Response response) throws IOException {
                String respBody = response.body().string();
                BaseJson baseJson = gson.fromJson(respBody, BaseJson.class);
                if (baseJson.getCode() == 201) {
                    JsonElement jsonElement = baseJson.getList().get(0);
                    String id = jsonElement.getAsJsonObject().get("id").getAsString();
                    // The video tags send the echo through the same image/video branch of
                    // handleMessage as an image does.
                    sendChatMessage("[video]" + id + "[/video]");
                } else {
                    unqueue(filePath);
                }
            }

            @Override
            public void onFailure(okhttp3.Call httpCall, IOException e) {
                unqueue(filePath);
            }
        });
    }

    /**
     * Records the start time, passes it to the upload service with the path and detected file
     * type, and returns it to the caller.
     */
    public long sendVoice(String path) {

        startTime = System.currentTimeMillis();

        SecurityUploadService.startUpload(view.getActContext(), path, startTime, Tools.checkFileType(path));
        return startTime;
    }


    @Override
    public void start2() {

    }

    /**
     * getCaseId supplies the case id used by disconnect, leaveChat and every outgoing chat
     * message.
     */
    public interface WebRtcView extends LoadingView {

        void onChatReady();

        void showMessage(ChatMsgTextEntity msg);

        void showMediaMessage(ChatMsgTextEntity msg, String path);

        void onChatStarted(String chatId);

        void onChatError(String tag, Throwable t);

        void onReconnecting();

        void onDisconnected();

        void onLogout();

        String getChatId();

        String getCaseId();
    }

}
