/*
 * Fetches the police services and the areas for an area code and passes each result to the
 * attached view as a typed list. Both requests share one model, which is built on first use from
 * the view's context. setHomeSecondFragmentUnlockView must therefore be called before either
 * request. Each success callback turns the response's list into JSON text, parses it with Gson
 * into bean objects, and hands the list to the view.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Interface.HomeSecondFragmentUnlockView;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UnlockAreaBean;
import com.elrolix.peoplesafety.javabean.UnlockServiceBean;
import com.elrolix.peoplesafety.model.HomeSecondFragmentUnlockModel;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class HomeSecondFragmentUnlockPresenter extends BasePresenter implements Serializable {



    private HomeSecondFragmentUnlockModel mHomeSecondFragmentUnlockModel;
    private HomeSecondFragmentUnlockView mHomeSecondFragmentUnlockView;

    public void setHomeSecondFragmentUnlockView(HomeSecondFragmentUnlockView view) {
        mHomeSecondFragmentUnlockView = view;
    }

    /**
     * Picks the tree code to send from the stored working mode, then requests the services for it.
     */
    public void getAreaPoliceService(String areaCode) {
        if (mHomeSecondFragmentUnlockModel == null) {
            mHomeSecondFragmentUnlockModel = new HomeSecondFragmentUnlockModel(mHomeSecondFragmentUnlockView.getActContext());
        }

        String trees = "";
        int workingMode = SpHelper.getInstance().getWorkingMode();
        // Any positive working mode sends a fixed code and ignores areaCode. A mode of zero or
        // less sends areaCode unchanged.
        if (workingMode > 0) {
            trees = "990000";
        } else {
            trees = areaCode;
        }
        mHomeSecondFragmentUnlockModel.getAreaPoliceService(trees, new BaseCallback(mHomeSecondFragmentUnlockView) {
            @Override
            public void responseSuccess(BaseJson model) {
                // The anonymous TypeToken subclass keeps the generic element type, which erasure
                // would otherwise lose, so Gson can build UnlockServiceBean objects.
                Type listType = new TypeToken<List<UnlockServiceBean>>() {
                }.getType();

                // The list is rendered back to JSON text with toString and parsed again into the
                // typed list.
                List<UnlockServiceBean> unlockServiceBeans = mGson.fromJson(model.getList().toString(), listType);

                mHomeSecondFragmentUnlockView.getAreaPoliceServiceSuccess(unlockServiceBeans);
            }
        });
    }

    /**
     * Works like getAreaPoliceService, except that areaCode is always sent as given and the result
     * is parsed as area beans.
     */
    public void findArea(String areaCode) {
        if (mHomeSecondFragmentUnlockModel == null) {
            mHomeSecondFragmentUnlockModel = new HomeSecondFragmentUnlockModel(mHomeSecondFragmentUnlockView.getActContext());
        }

        mHomeSecondFragmentUnlockModel.findArea(areaCode, new BaseCallback(mHomeSecondFragmentUnlockView) {
            @Override
            public void responseSuccess(BaseJson model) {
                Type listType = new TypeToken<List<UnlockAreaBean>>() {
                }.getType();

                List<UnlockAreaBean> unlockAreaBeans = mGson.fromJson(model.getList().toString(), listType);

                mHomeSecondFragmentUnlockView.getAreaSuccess(unlockAreaBeans);
            }
        });
    }


    @Override
    public void cancelCall() {

    }
}
