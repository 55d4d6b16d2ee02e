/*
 * Wraps the safeService notice endpoints. Every method reads the saved token from SpHelper, builds
 * one Retrofit call, stores it in the inherited mCall and enqueues it, so results arrive only
 * through the callback. Both paged lists use the fixed PAGE_SIZE, and the notice board list is
 * also scoped to the area code of the stored location. MessageData and its subclass hold one list
 * row, and MessageContentEntity holds one message's body.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.io.Serializable;

import retrofit2.Callback;

/**
 * The notice messages of MessagePresenter: the unread flag, the pages of messages (all but the
 * chat ones), one message, read-all, delete, the notice boards, and a guarded trip's status.
 * Each call replaces mCall.
 */
public class MessageModel extends CancellableCall {
    /**
     * Sent as a string with both paged requests, so changing it changes the page size of the
     * notice list and of the notice board list together.
     */
    public static final String PAGE_SIZE = "20";

    public MessageModel(Context context) {
        super(context);
    }

    public void getUnreadStatus(Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.hasUnreadNotices(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * pageNo goes out as given. The model keeps no page counter, so the caller tracks which page
     * comes next.
     */
    public void getMessageList(String pageNo, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getNoticesExceptChat(SpHelper.getInstance().getToken(), pageNo, PAGE_SIZE);
        mCall.enqueue(callback);
    }

    public void getMessageDetail(String msgId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getNoticeDetail(SpHelper.getInstance().getToken(), msgId);
        mCall.enqueue(callback);
    }

    public void readAllMsg(Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.markAllNoticesRead(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * ids is one string passed straight through; the model does no splitting or joining of several
     * ids.
     */
    public void deleteMessage(String ids, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.deleteNotices(SpHelper.getInstance().getToken(), ids);
        mCall.enqueue(callback);
    }

    public void getNoticeBroadList(String pageNo, Callback<BaseJson> callback) {
        // The area code is read from the stored location at call time, so the board list follows
        // whatever location is saved at that moment.
        mCall = ApiClient.safeService.getNoticeBoards(SpHelper.getInstance().getToken(), pageNo, PAGE_SIZE,
                SpHelper.getInstance().getLocation().getAreacode());
        mCall.enqueue(callback);
    }

    /**
     * Sends a getRecordStatus request for recordId; the method itself changes no local state.
     */
    public void updateRecordStatus(String recordId, Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getRecordStatus(SpHelper.getInstance().getToken(), recordId);
        mCall.enqueue(callback);
    }

    /** One notice message of the list (the rows open their screens by type with extraParam). */
    public static class MessageData implements Serializable {
        private String id;
        private String title;
        private String content;
        private String type;
        private String createTime;
        private String extraParam;
        /**
         * Starts true, so a row keeps its detail button shown unless the parsed data sets this
         * field to false.
         */
        private boolean detailButton = true;
        private boolean isRead;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getType() { return type; }
        public String getCreateTime() { return createTime; }
        public String getExtraParam() { return extraParam; }
        public boolean getDetailButton() { return detailButton; }
        public boolean isRead() { return isRead; }
    }

    /** A message of a detail screen's list. */
    public static class MessageInListEntity extends MessageData {
    }

    /** One message's own content (MessageDetailActivity). */
    public static class MessageContentEntity {
        private String id;
        private String title;
        private String content;
        private String createTime;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getCreateTime() { return createTime; }
    }
}
