/*
 * Runs five warning-tone requests, each against its own view slot. Every request builds a fresh
 * WarningModel from that slot's context and reports through a JsonCallback bound to the same view.
 * The slots are independent, so a screen attaches only the views for the requests it makes. Each
 * attach must come before its request, because the request methods dereference the slot without a
 * null check.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UpWarningObj;
import com.elrolix.peoplesafety.model.WarningModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The warning tones of the guard settings (safe/v2/warningTones): the list, the default one, a
 * rename, a delete and the choice of the default, each reported to the view attached for it.
 */
public class WarningTonesPresenter extends BasePresenter {

    public interface WarningTonesListView extends LoadingView {
        void getAllWarningTonesSuccess(List<UpWarningObj> tones);
    }

    public interface DefaultWaringView extends LoadingView {
        void getDefaultWaringSuccess(UpWarningObj warningObj);
    }

    public interface WarningTonesView extends LoadingView {
        void getWarningTonesSuccess(UpWarningObj warningObj);
    }

    public interface DeleteWarningTonesView extends LoadingView {
        void deleteWarningTonesSuccess(BaseJson baseJson);
    }

    public interface WarningToneDefauView extends LoadingView {
        void postWarningToneDefauSuccess(BaseJson baseJson);
    }

    /**
     * One slot per view interface. Each slot is read only by its own request method, and
     * reassigning one does not affect the others.
     */
    private WarningTonesListView listView;
    private DefaultWaringView detailView;
    private WarningTonesView upWarningView;
    private DeleteWarningTonesView deleteView;
    private WarningToneDefauView defaultToneView;

    /**
     * Each attach only stores the reference; no model or context is created until a request runs.
     */
    public void attachListView(WarningTonesListView v) {
        this.listView = v;
    }

    public void attachDetailView(DefaultWaringView v) {
        this.detailView = v;
    }

    public void attachUpWarningView(WarningTonesView v) {
        this.upWarningView = v;
    }

    public void attachDeleteView(DeleteWarningTonesView v) {
        this.deleteView = v;
    }

    public void attachDefaultToneView(WarningToneDefauView v) {
        this.defaultToneView = v;
    }

    /**
     * The obj is parsed into a list of UpWarningObj with a TypeToken, which keeps the element type
     * that a plain class literal would lose.
     */
    public void loadWarningTones() {
        new WarningModel(listView.getActContext()).getWarningSettings(new JsonCallback(listView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                List<UpWarningObj> tones = gson.fromJson(baseJson.getObj(), new TypeToken<List<UpWarningObj>>() {
                }.getType());
                listView.getAllWarningTonesSuccess(tones);
            }
        });
    }

    /**
     * Asks for the default tone and parses obj as one UpWarningObj for detailView.
     */
    public void loadUpWarningDetail() {
        new WarningModel(detailView.getActContext()).getDefaultWarning(new JsonCallback(detailView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                detailView.getDefaultWaringSuccess(gson.fromJson(baseJson.getObj(), UpWarningObj.class));
            }
        });
    }

    /**
     * Sends the audio id and name through createWarning; the tone the server returns is parsed and
     * given to upWarningView.
     */
    public void uploadWarning(String audioId, String audioName) {
        new WarningModel(upWarningView.getActContext()).createWarning(audioId, audioName, new JsonCallback(upWarningView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                upWarningView.getWarningTonesSuccess(gson.fromJson(baseJson.getObj(), UpWarningObj.class));
            }
        });
    }

    /**
     * The raw BaseJson reaches the view unparsed, here and in postWarningToneDefau, so the view
     * reads any result fields itself.
     */
    public void deleteWarningTones(String audioId) {
        new WarningModel(deleteView.getActContext()).deleteWarning(audioId, new JsonCallback(deleteView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                deleteView.deleteWarningTonesSuccess(baseJson);
            }
        });
    }

    public void postWarningToneDefau(String audioId) {
        new WarningModel(defaultToneView.getActContext()).setDefaultWarning(audioId, new JsonCallback(defaultToneView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                defaultToneView.postWarningToneDefauSuccess(baseJson);
            }
        });
    }
}
