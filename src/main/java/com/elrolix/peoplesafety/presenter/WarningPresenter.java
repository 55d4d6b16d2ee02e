/*
 * Loads and changes warning records and warning tones for five separate screens, each with its own
 * view interface, field and attach method. Every request builds a new WarningModel from the
 * calling view's context and passes a JsonCallback tied to that view. onSuccess either hands the
 * reply straight on or first parses its obj into a bean with the inherited gson. The matching
 * attach method must be called before its request, since the view is used at once.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.javabean.AllWarningTones;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UpWarningObj;
import com.elrolix.peoplesafety.model.WarningModel;

public class WarningPresenter extends BasePresenter {
    public interface ToneView extends LoadingView {
        void showTones(AllWarningTones tones);
    }

    private ToneView toneView;

    public void attachToneView(ToneView v) {
        this.toneView = v;
    }

    /**
     * Parses the reply's obj into AllWarningTones before showing it.
     */
    public void loadWarningTones() {
        WarningModel warningModel = new WarningModel(toneView.getActContext());
        warningModel.getWarningSettings(new JsonCallback(toneView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                AllWarningTones allWarningTones = gson.fromJson(baseJson.getObj(), AllWarningTones.class);
                toneView.showTones(allWarningTones);
            }
        });
    }

    public interface UpWarningView extends LoadingView {
        void showUpWarningResult(UpWarningObj baseObj);
    }

    private UpWarningView upWarningView;

    public void attachUpWarningView(UpWarningView v) {
        this.upWarningView = v;
    }

    /**
     * Sends the chosen tone id and description to create a warning, then shows the created record
     * parsed from obj.
     */
    public void uploadWarning(String toneId, String description) {
        WarningModel warningModel = new WarningModel(upWarningView.getActContext());
        warningModel.createWarning(toneId, description, new JsonCallback(upWarningView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                UpWarningObj upWarningObj = gson.fromJson(baseJson.getObj(), UpWarningObj.class);
                upWarningView.showUpWarningResult(upWarningObj);
            }
        });
    }


    public interface WarningListView extends LoadingView {
        void showWarningList(BaseJson baseJson);
    }

    private WarningListView listView;

    public void attachListView(WarningListView v) {
        this.listView = v;
    }

    /**
     * Unlike the parsing flows, the list reply reaches the view as the raw BaseJson.
     */
    public void loadWarningList(String tableNo) {
        WarningModel warningModel = new WarningModel(listView.getActContext());
        warningModel.getWarningById(tableNo, new JsonCallback(listView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                listView.showWarningList(baseJson);
            }
        });
    }

    public interface DeleteWarningView extends LoadingView {
        void showDeleteResult(BaseJson baseJson);
    }

    private DeleteWarningView deleteView;

    public void attachDeleteView(DeleteWarningView v) {
        this.deleteView = v;
    }

    /**
     * The raw reply goes to the view, which reads the outcome from it.
     */
    public void deleteWarning(String noticeNo) {
        WarningModel warningModel = new WarningModel(deleteView.getActContext());
        warningModel.deleteWarning(noticeNo, new JsonCallback(deleteView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                deleteView.showDeleteResult(baseJson);
            }
        });
    }

    public interface UpWarningDetailView extends LoadingView {
        void showUpWarning(UpWarningObj upWarningObj);
    }

    private UpWarningDetailView detailView;

    public void attachDetailView(UpWarningDetailView v) {
        this.detailView = v;
    }

    /**
     * Fetches the default warning and parses obj into UpWarningObj for the detail screen.
     */
    public void loadUpWarningDetail() {
        WarningModel warningModel = new WarningModel(detailView.getActContext());
        warningModel.getDefaultWarning(new JsonCallback(detailView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                UpWarningObj upWarningObj = gson.fromJson(baseJson.getObj(), UpWarningObj.class);
                detailView.showUpWarning(upWarningObj);
            }
        });
    }

    @Override
    public void start2() {

    }
}
