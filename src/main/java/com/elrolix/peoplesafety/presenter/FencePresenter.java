/*
 * Loads the list of fences for its view: each loadFences call builds a new FenceModel, parses the
 * reply into FenceInfo items and passes them to showFences. setView must be called first, since
 * its context is read straight away.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FenceInfo;
import com.elrolix.peoplesafety.model.FenceModel;

import java.util.List;

public class FencePresenter extends BasePresenter {

    private static final String LOG_TAG = "FencePresenter";

    private FenceView view;

    public FencePresenter() {
        super();
    }


    public void setView(FenceView view) {
        this.view = view;
    }

    public void loadFences() {
        FenceModel model = new FenceModel(view.getActContext());
        model.getFence(new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson json) {
                Lg.i(LOG_TAG, "---getFence===" + json);
                // The fences are read from the response obj, not from its list field, and parsed
                // as a JSON array.
                List<FenceInfo> list = gson.fromJson(json.getObj().toString(), new TypeToken<List<FenceInfo>>() {}.getType());

                view.showFences(list);
            }
        });
    }


    @Override

    public void start2() {

    }


    public interface FenceView extends LoadingView {

        void showFences(List<FenceInfo> list);
    }

}
