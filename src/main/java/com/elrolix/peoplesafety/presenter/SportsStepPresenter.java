/*
 * Drives a device's step counter through SchoolModel: the switch, today's count and a history of
 * days. Each answer goes to the view given to the constructor, and the model is built once from
 * that view's context. Values and lists are pulled out of the response's obj or list before the
 * view sees them.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SportsStepBean;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import retrofit2.Call;
import retrofit2.Response;


/**
 * A watch's step counting: switched on (1) or off (0), today's steps and the last days' steps.
 */
public class SportsStepPresenter extends BasePresenter {
    private SportsStepView mView;
    private SchoolModel mModel;

    public interface SportsStepView extends BaseView {
        void stepOpenError(String description, int switchType);

        void setTodayStep(String step);

        void setStepList(List<SportsStepBean> stepList);
    }

    public SportsStepPresenter(SportsStepView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void switchStep(String deviceId, int switchType) {
        mModel.switchStep(deviceId, switchType, new BaseCallback(mView) {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson body = response.body();
                // A non-zero code reports the error with the requested switchType, so the view can
                // tell which setting failed. A null body or code 0 goes on to BaseCallback.
                if (body != null && body.getCode() != 0) {
                    mView.stepOpenError(body.getError(), switchType);
                } else {
                    super.onResponse(call, response);
                }
            }

            // Success calls nothing on the view; only a refusal reaches it.
            @Override
            public void responseSuccess(BaseJson baseJson) {
            }
        });
    }

    public void getTodayStep(String deviceId) {
        mModel.getTodayStep(deviceId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // Reads obj's step member as text, e.g. obj {"step": 1234} gives "1234".
                mView.setTodayStep(baseJson.getObj().getAsJsonObject().get("step").getAsString());
            }
        });
    }

    public void getStepList(String deviceId, int days) {
        mModel.getStepList(deviceId, days, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // A missing list becomes an empty one, so the view always gets a list.
                List<SportsStepBean> list = baseJson.getList() == null ? new ArrayList<>()
                        : mGson.fromJson(baseJson.getList(), new TypeToken<List<SportsStepBean>>() {
                }.getType());
                mView.setStepList(list);
            }
        });
    }
}
