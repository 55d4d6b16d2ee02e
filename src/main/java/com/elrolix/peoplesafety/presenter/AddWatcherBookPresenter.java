/*
 * Forwards add and edit requests for a watch phone-book entry to SchoolModel. Either outcome is
 * reported through the same success hook, and everything else is left to BaseCallback, which
 * receives the view.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;

import com.elrolix.peoplesafety.model.SchoolModel;


/**
 * Adds a number to a watch's phone book, or edits one.
 */
public class AddWatcherBookPresenter extends BasePresenter {
    private AddWatchBookView mView;
    private SchoolModel mModel;

    public interface AddWatchBookView extends BaseView {
        void addWatcherBookSuccess();
    }

    /**
     * The model is built from the view's context, so the view must already be able to supply one
     * at construction.
     */
    public AddWatcherBookPresenter(AddWatchBookView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void addWatcherBook(String deviceId, String name, String phone) {
        mModel.addWatchBook(deviceId, name, phone, new SavedCallback());
    }

    public void editWatcherBook(String deviceId, String name, String phone, String phoneId) {
        mModel.editWatchBook(deviceId, name, phone, phoneId, new SavedCallback());
    }

    /**
     * Used for both add and edit, so the view cannot tell from this callback alone which of the
     * two succeeded.
     */
    private class SavedCallback extends BaseCallback {
        SavedCallback() {
            super(mView);
        }

        @Override
        public void responseSuccess(BaseJson baseJson) {
            mView.addWatcherBookSuccess();
        }
    }
}
