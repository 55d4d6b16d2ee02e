/*
 * Requests message data for several views: unread status, message detail, mark-all-read, paged
 * broadcast and message lists, deletion and record status. Paging is held in two counters, which
 * the refresh methods reset to 1 and the load-more methods advance before each request.
 * markRecordRead differs from the others: its caller supplies the context, it uses a raw Retrofit
 * Callback, and its view has no loading behaviour.
 */
package com.elrolix.peoplesafety.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.DeviceEvent;
import com.elrolix.peoplesafety.javabean.MessageListContent;
import com.elrolix.peoplesafety.javabean.NoticeBroadInfo;
import com.elrolix.peoplesafety.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息请求相关的Presenter
 */

public class MessagePresenter extends BasePresenter {

    /**
     * One MessageModel is shared by checkUnread, getMessageDetail and loadBroadcast. It is created
     * with the context of whichever of their views asks first, while deleteMessage and
     * loadMessageList each build their own.
     */
    private static final String logTag = "MessagePresenter";
    private MessageModel messageModel;
    private UnreadView unreadView;
    private MessageView messageView;
    private ReadMsgAllView readMsgAllView;
    private BroadcastView broadcastView;
    private DeleteView deleteView;
    private MessageListView messageListView;
    /**
     * The page number of the next or current message-list request, starting at 1; it is changed
     * only by refreshMessageList and loadMoreMessageList.
     */
    private int messagePage = 1;
    private RecordView recordView;
    /**
     * The same kind of counter for broadcasts, kept apart so both lists can be paged on their own.
     */
    private int broadcastPage = 1;

    @Override public void start2() {

    }

    public void setUnreadView(UnreadView unreadView) {
        this.unreadView = unreadView;
    }

    /**
     * Reads the hasUnread boolean from the reply object; a missing key returns null from get and
     * the read throws.
     */
    public void checkUnread() {
        if (messageModel == null) {
            messageModel = new MessageModel(unreadView.getActContext());
        }
        messageModel.getUnreadStatus(new JsonCallback(unreadView) {
            @Override public void onSuccess(BaseJson bodyData) {
                boolean hasUnread =
                    bodyData.getObj().getAsJsonObject().get("hasUnread").getAsBoolean();
                unreadView.onUnread(hasUnread);
            }
        });
    }

    public void setView(MessageView messageView) {
        this.messageView = messageView;
    }

    /**
     * The reply object is parsed into a MessageContentEntity and passed straight to
     * showMessageDetail.
     */
    public void getMessageDetail(String msgId) {
        if (messageModel == null) {
            messageModel = new MessageModel(messageView.getActContext());
        }
        messageModel.getMessageDetail(msgId, new JsonCallback(messageView) {
            @Override public void onSuccess(BaseJson bodyData) {
                messageView.showMessageDetail(gson.fromJson(bodyData.getObj(), MessageModel.MessageContentEntity.class));
            }
        });
    }

    public void setReadMsgAllView(ReadMsgAllView readMsgAllView) {
        this.readMsgAllView = readMsgAllView;
    }

    /** Marks all the user's notice messages read. */
    public void readAllMsg() {
        // Uses its own MessageModel and passes the raw reply to readMsgAllSuccess.
        new MessageModel(readMsgAllView.getActContext()).readAllMsg(new JsonCallback(readMsgAllView) {
            @Override public void onSuccess(BaseJson bodyData) {
                readMsgAllView.readMsgAllSuccess(bodyData);
            }
        });
    }

    public void setBroadcastView(BroadcastView broadcastView) {
        this.broadcastView = broadcastView;
    }

    /**
     * Private: reached only through refreshBroadcast or loadMoreBroadcast, which set broadcastPage
     * first.
     */
    private void loadBroadcast(String pageNum) {
        if (messageModel == null) {
            messageModel = new MessageModel(broadcastView.getActContext());
        }
        messageModel.getNoticeBroadList(pageNum, new JsonCallback(broadcastView) {
            @Override public void onSuccess(BaseJson bodyData) {
                // The broadcast list is read from getList and parsed from its string form; a reply
                // without a list gives an empty one.
                List<NoticeBroadInfo> noticeBroadInfos = bodyData.getList() == null ? new ArrayList<NoticeBroadInfo>()
                    : gson.<List<NoticeBroadInfo>>fromJson(bodyData.getList().toString(),
                    new TypeToken<List<NoticeBroadInfo>>() {
                    }.getType());
                broadcastView.onBroadcastList(noticeBroadInfos);
            }
        });
    }

    /**
     * Always requests page 1, so a refresh starts the list again.
     */
    public void refreshBroadcast() {
        broadcastPage = 1;
        loadBroadcast(String.valueOf(broadcastPage));
    }

    /**
     * The counter is advanced before the request and not rolled back on failure. After a refresh,
     * two calls request pages 2 and then 3, and if page 2 fails the next call still asks for 3.
     */
    public void loadMoreBroadcast() {
        broadcastPage += 1;
        loadBroadcast(String.valueOf(broadcastPage));
    }

    public void setDeleteView(DeleteView deleteView) {
        this.deleteView = deleteView;
    }

    /**
     * Builds its own MessageModel from deleteView and passes the raw reply to onDeleted.
     */
    public void deleteMessage(String id) {
        new MessageModel(deleteView.getActContext()).deleteMessage(id, new JsonCallback(deleteView) {
            @Override public void onSuccess(BaseJson bodyData) {
                deleteView.onDeleted(bodyData);
            }
        });
    }

    public void setMessageListView(MessageListView messageListView) {
        this.messageListView = messageListView;
    }

    /**
     * The reply object holds a page object and a count. The page is turned into a string and
     * parsed into MessageListContent, whose content list goes to the view together with count as
     * text.
     */
    private void loadMessageList() {
        new MessageModel(messageListView.getActContext()).getMessageList(String.valueOf(messagePage),
            new JsonCallback(messageListView) {
                @Override public void onSuccess(BaseJson bodyData) {
                    String contentJson = bodyData.getObj().getAsJsonObject().get("page").toString();
                    MessageListContent messageListContent =
                        gson.fromJson(contentJson, MessageListContent.class);
                    List<MessageModel.MessageData> data = messageListContent.getContent();
                    // count is read with getAsString, so a JSON number such as 25 reaches the view
                    // as "25".
                    String count = bodyData.getObj().getAsJsonObject().get("count").getAsString();
                    messageListView.onMessageList(data, count);
                }
            });
    }

    /**
     * Resets to page 1 and reloads.
     */
    public void refreshMessageList() {
        messagePage = 1;
        loadMessageList();
    }

    /**
     * Same advance-before-request rule as loadMoreBroadcast, using messagePage.
     */
    public void loadMoreMessageList() {
        messagePage += 1;
        loadMessageList();
    }

    public void setRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

    /**
     * The event body is JSON text whose recordId field names the record to update. The context is
     * a parameter because RecordView does not extend LoadingView and so offers no getActContext.
     */
    public void markRecordRead(Context context, final DeviceEvent event) {
        JsonObject body = gson.fromJson(event.getBody(), JsonObject.class);
        String recordId = body.get("recordId").getAsString();
        new MessageModel(context).updateRecordStatus(recordId, new Callback<BaseJson>() {
            @Override public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // Only a 2xx response counts as success here; on a non-2xx status Retrofit
                // passes a null body, so the view is told the update failed.
                if (response.isSuccessful()) {
                    recordView.recordStatusSuccess(event,response.body());
                } else {
                    recordView.recordFails();
                }
            }

            // A transport failure reports the same recordFails as a non-2xx response, so the view
            // cannot tell them apart.
            @Override public void onFailure(Call<BaseJson> call, Throwable t) {
                recordView.recordFails();
            }
        });
    }

    public interface UnreadView extends LoadingView {
        void onUnread(boolean hasUnread);
    }

    public interface MessageView extends LoadingView {
        void onMessageListLoaded(int totalPage, List<MessageModel.MessageInListEntity> messageList);

        void showMessageDetail(MessageModel.MessageContentEntity messageContentEntity);
    }

    public interface ReadMsgAllView extends LoadingView {
        void readMsgAllSuccess(BaseJson json);
    }

    public interface BroadcastView extends LoadingView {
        void onBroadcastList(List<NoticeBroadInfo> noticeBroadInfo);
    }

    public interface DeleteView extends LoadingView {
        void onDeleted(BaseJson result);
    }

    public interface MessageListView extends LoadingView {
        void onMessageList(List<MessageModel.MessageData> list, String count);
    }

    /**
     * Unlike the other views it does not extend LoadingView, so markRecordRead shows no dialog and
     * reports no error text; the result is only success or recordFails.
     */
    public interface RecordView  {
        void recordStatusSuccess(DeviceEvent event, BaseJson response);
        void recordFails();
    }
}
