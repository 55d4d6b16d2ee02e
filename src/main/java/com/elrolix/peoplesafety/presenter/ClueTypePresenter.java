/*
 * Loads the map points for clues of one base type within an area code and passes them to a
 * callback the caller supplies. No state is kept between calls. Each call builds a fresh
 * ClueFeedbackModel from the callback's context, and that same callback serves as the loading view
 * handed to JsonCallback.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.ClueMapShowBean;
import com.elrolix.peoplesafety.model.clue.ClueFeedbackModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The river clue map's points: the clues of one type reported in an area.
 */
public class ClueTypePresenter extends BasePresenter {

    public interface ClueTypeCallback extends LoadingView {
        void onClueMapLoaded(List<ClueMapShowBean> list);
    }

    public void getClueAreaList(String baseTypeId, String areaCode, ClueTypeCallback callback) {
        // The model takes the area code first and the type id second, the reverse of this method's
        // parameter order.
        new ClueFeedbackModel(callback.getActContext()).loadMapClues(areaCode, baseTypeId, new JsonCallback(callback) {
            @Override
            public void onSuccess(BaseJson json) {
                // A missing list becomes an empty list rather than null; otherwise the list's JSON
                // text is parsed back into beans.
                List<ClueMapShowBean> list = json.getList() == null ? new ArrayList<>()
                        : gson.fromJson(json.getList().toString(), new TypeToken<List<ClueMapShowBean>>() {
                }.getType());
                callback.onClueMapLoaded(list);
            }
        });
    }
}
