/*
 * Marks one notice message read by sending the signed-in user's token and the message id, then
 * passes the server's reply to the attached view on success. setView must come before readMessage,
 * because the callback is built with whatever view is held at call time.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

/**
 * Marks one notice message read on the server (PUT safe/v1/noticeMessages/read/{msgId}).
 */
public class ReadMsgPresenter extends BasePresenter {
    private ReadMsgView view;

    public void setView(ReadMsgView view) {
        this.view = view;
    }

    /**
     * The token is read from SpHelper on every call, so a new sign-in applies to the next call.
     */
    public void readMessage(String msgId) {
        ApiClient.safeService.markNoticeRead(SpHelper.getInstance().getToken(), msgId)
                .enqueue(new JsonCallback(view) {
                    @Override
                    public void onSuccess(BaseJson bean) {
                        view.onReadSuccess(bean);
                    }
                });
    }

    @Override
    public void cancelCall() {
    }

    public interface ReadMsgView extends LoadingView {
        void onReadSuccess(BaseJson baseJson);
    }
}
