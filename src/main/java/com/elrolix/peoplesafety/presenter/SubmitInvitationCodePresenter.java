/*
 * Sends the invitation code the view supplies, together with the stored token, and reports the
 * outcome back to that view. The InviteModel is built on the first call from the view's context
 * and reused after that. A reply with code 0 records the invitation as accepted in SpHelper and
 * signals success. Any other reply, an empty body or a network failure is passed to the view's
 * responseError. setSubmitInvitationCodeView must be called before submitCode, because submitCode
 * reads the view straight away.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.InviteModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitInvitationCodePresenter extends BasePresenter {
    private static final String TAG = "SubmitInvitationCodePre";
    private InviteModel mHomeModel;
    private SubmitInvitationCodeView mSubmitInvitationCodeView;

    public void setSubmitInvitationCodeView(SubmitInvitationCodeView submitInvitationCodeView) {
        mSubmitInvitationCodeView = submitInvitationCodeView;
    }

    public void submitCode(){
        // The model is created once, the first time this runs, and later submissions reuse it.
        if(mHomeModel == null){
            mHomeModel = new InviteModel(mSubmitInvitationCodeView.getActContext());
        }
        String token = SpHelper.getInstance().getToken();

        mHomeModel.submitInvitationCode(mSubmitInvitationCodeView.getInvitationCode(), token, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();

                // This runs before the null check, so it sees every response, including one whose
                // body is null.
                EventBusHelper.handleBaseJson(baseJson);//检查服务器状态

                if(baseJson != null){

                    // A code of 0 means the server accepted the code. Only then is the accepted
                    // status saved, so it stays unset after any failure.
                    if(baseJson.getCode().intValue() == 0){
                        SpHelper.getInstance().setInvitationCodeStatus(true);
                        mSubmitInvitationCodeView.submitInvitationCodeSuccess();
                    }else{
                        // The server's own code and error text are passed to the view unchanged.
                        mSubmitInvitationCodeView.responseError(baseJson.getCode(),
                                baseJson.getError());
                    }

                }else{
                    // Retrofit gives a null body for non-2xx replies or unparsable ones. These get
                    // -1, the same code as network failures, so the view can tell them apart only
                    // by the message.
                    mSubmitInvitationCodeView.responseError(-1,"unknow error");
                }

            }

            // Network failures are reported as code -1.
            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mSubmitInvitationCodeView.responseError(-1,"network error");
            }
        });
    }

    public interface SubmitInvitationCodeView extends BaseView {
        String getInvitationCode();

        void submitInvitationCodeSuccess();
    }

    @Override
    public void cancelCall() {

    }
}
