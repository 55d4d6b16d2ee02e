/*
 * Sends the user's answer to an alarm call and reports the outcome to a ReplyAlarmView. replyAlarm
 * reads the user name and token from the view, sends the reply type as text through a lazily
 * created HasNewCallModel, and on success calls onAccepted or onRejected according to that type.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.HasNewCallModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 报警应答请求的Presenter
 */

public class HasNewCallPresenter extends BasePresenter {

    private static final String logTag = "HasNewCallPresenter";
    private ReplyAlarmView replyView;
    /**
     * Created on the first replyAlarm with that view's context and reused for later replies.
     */
    private HasNewCallModel alarmModel;

    @Override public void start2() {

    }

    public void setReplyView(ReplyAlarmView replyView) {
        this.replyView = replyView;
    }

    /**
     * replyType is sent as its decimal text, so 1 becomes "1".
     */
    public void replyAlarm(final int replyType) {
        Lg.i(logTag, "---replyAlarm===" + replyType);
        if (alarmModel == null) {
            alarmModel = new HasNewCallModel(replyView.getActContext());
        }
        alarmModel.alarmCallReply(replyView.getUserName(), replyView.getToken(),
            String.valueOf(replyType), new Callback<BaseJson>() {
                // The view is told only when the server recorded the reply (code 0); otherwise the
                // loading dialog closes and the error is shown, so the user can answer again.
                @Override public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                    Lg.i(logTag, "---onResponse===" + response.body());
                    BaseJson body = response.body();
                    if (body == null || body.getCode() != 0) {
                        replyView.dismissLoadingDialog();
                        replyView.responseError(body == null ? -1 : body.getCode(),
                            body == null ? "网络开小差了，请稍候再试" : body.getError());
                        return;
                    }
                    // Only types 1 and 2 produce a view callback. A successful reply of any other
                    // type calls nothing, and this method does not dismiss the loading dialog in
                    // that case.
                    switch (replyType) {
                        case 1:
                            replyView.onAccepted();
                            break;
                        case 2:
                            replyView.onRejected();
                            break;
                    }
                }

                // A failed request closes the loading dialog and is shown, so the user can answer
                // again.
                @Override public void onFailure(Call<BaseJson> call, Throwable t) {
                    Lg.i(logTag, "---onFailure===" + t.toString());
                    replyView.dismissLoadingDialog();
                    replyView.requestFailure(t);
                }
            });
    }

    public interface ReplyAlarmView extends LoadingView {
        void onAccepted();

        void onRejected();

        String getCallId();

        String getUserName();

        String getToken();
    }
}
