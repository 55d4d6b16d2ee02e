/*
 * Fetches the one friend recorded for a student's watch and can then remove it. getWatchFriend
 * stores the student id and, when the reply is a JSON object, the friend's id. deleteWatchFriend
 * reuses those two stored ids, so it must follow a successful getWatchFriend on the same
 * presenter. attachView must come first, because it builds the model.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.model.SchoolModel;


/**
 * The friend a student's watch made by touching another watch (碰碰交友): shows it and deletes it.
 */
public class SchoolAddFriendPresenter extends BasePresenter {
    private SchoolAddFriendView mView;
    private SchoolModel mModel;
    private String mStudentId;
    private String mFriendId;

    public interface SchoolAddFriendView extends BaseView {
        void getWatchFriendSuccess(String name, String code);

        void deleteWatchFriendSuccess();
    }

    public void attachView(SchoolAddFriendView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void getWatchFriend(String studentId) {
        mStudentId = studentId;
        mModel.getWatchFriend(studentId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // A null or non-object reply means there is no friend: no friend id is stored and
                // the view is not called.
                if (baseJson.getObj() != null && baseJson.getObj().isJsonObject()) {
                    JsonObject friend = baseJson.getObj().getAsJsonObject();
                    mFriendId = friend.get("friendId").getAsString();
                    mView.getWatchFriendSuccess(friend.get("name").getAsString(), friend.get("deviceCode").getAsString());
                }
            }
        });
    }

    /**
     * Sends the ids stored by the last getWatchFriend; this method takes no arguments of its own.
     */
    public void deleteWatchFriend() {
        mModel.deleteWatchFriend(mStudentId, mFriendId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.deleteWatchFriendSuccess();
            }
        });
    }
}
