/*
 * Backs one AllModelView with two server calls: submitModel sends idWithCode and id through
 * GroupModel.joinGroup and calls onLoaded on success, and fetchShareMsgs fetches groups and
 * returns them as ShareMsg items for a chosen share platform. setView must come first, since both
 * callbacks are built on the view.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ShareMsg;
import com.elrolix.peoplesafety.model.GroupModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.List;

public class AllModelPresenter extends BasePresenter {

    private static final String TAG = "AllModelPresenter";

    private GroupModel allModel;
    private AllModelView view;

    public void setView(AllModelView view) {
        this.view = view;
    }

    public void submitModel(String idWithCode, String id) {
        GroupModel groupModel = new GroupModel(view.getActContext());
        groupModel.joinGroup(idWithCode, id, new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                view.onLoaded();
            }
        });

    }

    public interface AllModelView extends LoadingView {
        void onShareMsgs(List<ShareMsg> shareMsg, SHARE_MEDIA tencent);

        void onLoaded();
    }

    public void fetchShareMsgs(final SHARE_MEDIA media) {
        // The model is built once with a null context and reused on later calls, unlike
        // submitModel, which makes a new one each time.
        if (allModel == null) {
            allModel = new GroupModel(null);
        }
        allModel.getGroups(new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                Type type = new TypeToken<List<ShareMsg>>() {}.getType();
                // The list is written back to text and parsed with a TypeToken so the element type
                // is kept; media goes back to the view unchanged.
                List<ShareMsg> list = gson.fromJson(baseJson.getList().toString(), type);

                view.onShareMsgs(list, media);
            }
        });

    }

    @Override
    public void start2() {

    }

}
