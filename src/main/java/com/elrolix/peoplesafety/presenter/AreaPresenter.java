/*
 * Loads the clue type groups of the phone's area and hands them to the attached view. attachView
 * must run first, because getAreaClueType reads the view for its context and its callback.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Activity.common.share.ShareMessageHelper;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.ClueReportTypeInfo;
import com.elrolix.peoplesafety.model.clue.ClueOperationModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The river clue map's clue types: the clue type groups of the area the phone is in.
 */
public class AreaPresenter extends BasePresenter {
    private ClueMapCallback view;

    public interface ClueMapCallback extends LoadingView {
        void onClueTypesLoaded(boolean isClear, boolean hasMore, List<ClueReportTypeInfo.ClueGroupBean> typeList, BaseJson baseJson);
    }

    public void attachView(ClueMapCallback view) {
        this.view = view;
    }

    public void getAreaClueType() {
        // The stored area code is passed through ShareMessageHelper.resolveAreaCode before it is
        // sent.
        String areaCode = ShareMessageHelper.resolveAreaCode(SpHelper.getInstance().getLocation().getAreacode());
        new ClueOperationModel(view.getActContext()).deleteClueFile(new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson json) {
                // A null list is replaced by an empty one. Otherwise the list's toString text is
                // parsed back into a list of group beans.
                List<ClueReportTypeInfo.ClueGroupBean> types = json.getList() == null ? new ArrayList<>()
                        : gson.fromJson(json.getList().toString(), new TypeToken<List<ClueReportTypeInfo.ClueGroupBean>>() {
                }.getType());
                // isClear is always passed as true and hasMore as false; no page number is
                // requested.
                view.onClueTypesLoaded(true, false, types, json);
            }
        }, false, areaCode);
    }
}
