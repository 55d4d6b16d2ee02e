/*
 * Connects a set of screens to the safety-record requests of SafelyModel. Each screen type is a
 * nested interface extending LoadingView, registered through its own setter and served by one load
 * or action method. A method sends one request through the model and hands the result to the
 * registered view, sometimes first parsed with the inherited gson. When a call fails without a
 * response, the Throwable goes to the view's requestFailure. Each setter must run before its
 * method, since every method dereferences its view field. The raw Retrofit-callback methods share
 * one lazily built model field, while the JsonCallback-based methods build a fresh local model on
 * every call.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.AffixInfo;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.LiveInfo;
import com.elrolix.peoplesafety.javabean.SafingInfoList;
import com.elrolix.peoplesafety.javabean.ShareInfo;
import com.elrolix.peoplesafety.javabean.UnFinishInfo;
import com.elrolix.peoplesafety.model.SafelyModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one view reference per screen type; the views stay null until their setters run, and
 * nothing here clears them.
 */
public class SafelyPresenter extends BasePresenter {
    private static final String logTag = "SafelyPresenter";
    private LocationView locationView;
    private SafingListView safingListView;
    private FileView fileView;
    private RelationView relationView;
    private ShareListView shareListView;
    private DeleteView deleteView;
    private TrackView trackView;
    private SaveView saveView;
    private DetailView detailView;
    private LiveView liveView;
    private LogoutView logoutView;
    private SafeUnFinishView unfinishView;
    private AffixView affixView;

    private RemoveView removeView;

    /**
     * Shared by the raw-Callback methods and created on first use from the context of whichever
     * view calls first. Later calls reuse it even when they are made for a different view. The
     * JsonCallback methods declare a local of the same name that shadows this field.
     */
    private SafelyModel model;

    /**
     * Left empty; requests start only when one of the load or action methods below is called.
     */
    @Override
    public void start2() {

    }

    public void setLocationView(LocationView view) {
        this.locationView = view;
    }

    /**
     * Sends baseValue together with the integer stored under COMMIT_LOCATION_NUM in SpHelper. The
     * counter is only read here and never written back.
     */
    public void commitLocation(String baseValue) {
        if (model == null) {
            model = new SafelyModel(locationView.getActContext());
        }
        int count = SpHelper.getInstance().getInt("COMMIT_LOCATION_NUM");
        model.updateLocalCount(count, baseValue, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // AppUtils.setBaseView gates the result: onLocationCommitted is called only when
                // it returns true for the body. Every raw-Callback method in this class uses the
                // same gate.
                if (AppUtils.setBaseView(baseJson, locationView)) {
                    locationView.onLocationCommitted(baseJson);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // Only calls that produced no response arrive here; a received response carrying
                // an error body goes through setBaseView in onResponse instead.
                locationView.requestFailure(t);
            }
        });
    }

    public void setSafingListView(SafingListView insuredListView) {
        this.safingListView = insuredListView;
    }

    public void loadSafingList(String currentState) {
        if (model == null) {
            model = new SafelyModel(safingListView.getActContext());
        }
        model.getSafelyRecords(currentState, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                if (AppUtils.setBaseView(baseJson, safingListView)) {
                    // The obj payload is mapped onto SafingInfoList as one object, whereas the
                    // share and track lists are parsed from a JSON array string.
                    SafingInfoList safingList = gson.fromJson(baseJson.getObj(), SafingInfoList.class);
                    safingListView.showSafingList(safingList);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                safingListView.requestFailure(t);
            }
        });
    }

    public void setFileView(FileView fileView) {
        this.fileView = fileView;
    }

    /**
     * Queries records by recordId and type, then passes the whole body, unparsed, to onFile.
     */
    public void loadFile(String recordId, String type) {
        if (model == null) {
            model = new SafelyModel(fileView.getActContext());
        }
        model.queryRecords(recordId, type, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                if (AppUtils.setBaseView(baseJson, fileView)) {
                    fileView.onFile(baseJson);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                fileView.requestFailure(t);
            }
        });
    }

    public void setRelationView(RelationView relationView) {
        this.relationView = relationView;
    }

    /**
     * Sends the record id and relationId to updateRecord; on success the raw body goes to
     * onRelated.
     */
    public void saveRelation(String id, String relationId) {
        if (model == null) {
            model = new SafelyModel(relationView.getActContext());
        }
        model.updateRecord(id, relationId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                if (AppUtils.setBaseView(baseJson, relationView)) {
                    relationView.onRelated(baseJson);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                relationView.requestFailure(t);
            }
        });
    }

    public void setShareListView(ShareListView shareListView) {
        this.shareListView = shareListView;
    }

    public void loadShareList(String currentState) {
        if (model == null) {
            model = new SafelyModel(shareListView.getActContext());
        }
        model.listRecordsByFlag(currentState, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                Lg.i(logTag, "onResponseSSS: " + baseJson);
                if (AppUtils.setBaseView(baseJson, shareListView)) {
                    // The anonymous TypeToken subclass keeps the List<ShareInfo> element type past
                    // erasure, so Gson builds ShareInfo objects rather than generic maps.
                    List<ShareInfo> shareInfoList = gson.fromJson(baseJson.getObj().toString(), new TypeToken<List<ShareInfo>>() {
                    }.getType());
                    shareListView.showShareList(shareInfoList);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                shareListView.requestFailure(t);
            }
        });
    }

    public void setDeleteView(DeleteView deleteView) {
        this.deleteView = deleteView;
    }

    /**
     * Builds a new model bound to the delete view's context on each call. The request sent is
     * getSafelyDetail, and its body reaches onDeleted unchanged. Only onSuccess is overridden; any
     * other outcome is left to JsonCallback, which is given the view.
     */
    public void loadDeleteInfo(String recordId) {
        SafelyModel model = new SafelyModel(deleteView.getActContext());
        model.getSafelyDetail(recordId, new JsonCallback(deleteView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                deleteView.onDeleted(baseJson);
            }
        });
    }

    public void setTrackView(TrackView trackView) {
        this.trackView = trackView;
    }

    /**
     * Lists pending records for currentState and parses them into the same List<ShareInfo> shape
     * as loadShareList, then delivers them to showTrackList.
     */
    public void loadTrackList(String currentState) {
        if (model == null) {
            model = new SafelyModel(trackView.getActContext());
        }
        model.listPendingRecords(currentState, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                Lg.i(logTag, "onResponseSSS: " + baseJson);
                if (AppUtils.setBaseView(baseJson, trackView)) {
                    List<ShareInfo> shareInfoList = gson.fromJson(baseJson.getObj().toString(), new TypeToken<List<ShareInfo>>() {
                    }.getType());
                    trackView.showTrackList(shareInfoList);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                Lg.i(logTag, "onFailureSSS: " + t.getMessage());
                trackView.requestFailure(t);
            }
        });
    }

    public void setSaveView(SaveView saveView) {
        this.saveView = saveView;
    }

    /**
     * All eight strings are forwarded to saveRecord in the same order. No check is made here, so
     * null or empty values reach the model exactly as given.
     */
    public void saveSafety(String recordId, String name, String state, String updateState, String recordState, String orderId, String address, String phone) {
        if (model == null) {
            model = new SafelyModel(saveView.getActContext());
        }
        model.saveRecord(recordId, name, state, updateState, recordState, orderId, address, phone, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                if (AppUtils.setBaseView(baseJson, saveView)) {
                    saveView.onSaved(baseJson);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                saveView.requestFailure(t);
            }
        });
    }

    public void setDetailView(DetailView detailView) {
        this.detailView = detailView;
    }

    public void loadDetail(String id) {
        SafelyModel model = new SafelyModel(detailView.getActContext());
        model.getRecordById(id, new JsonCallback(detailView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                detailView.onDetailLoaded(baseJson);
            }
        });
    }

    public void setLiveView(LiveView liveView) {
        this.liveView = liveView;
    }

    /**
     * flag is not part of the request; the callback captures it and passes it back unchanged
     * alongside the parsed LiveInfo.
     */
    public void loadLive(String id, boolean flag) {
        SafelyModel model = new SafelyModel(liveView.getActContext());
        model.queryWarning(id, new JsonCallback(liveView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                LiveInfo liveInfo = gson.fromJson(baseJson.getObj().toString(), LiveInfo.class);
                liveView.showLive(liveInfo, flag);
            }
        });
    }

    public void setLogoutView(LogoutView logoutView) {
        this.logoutView = logoutView;
    }

    /**
     * Sends the listWarnings request and, on success, calls onLogout without reading anything from
     * the body.
     */
    public void logout() {
        SafelyModel model = new SafelyModel(logoutView.getActContext());
        model.listWarnings(new JsonCallback(logoutView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                logoutView.onLogout();
            }
        });
    }

    public void setUnfinishView(SafeUnFinishView unfinishView) {
        this.unfinishView = unfinishView;
    }

    public void loadUnfinished() {
        SafelyModel model = new SafelyModel(unfinishView.getActContext());
        model.listAllRecords(new JsonCallback(unfinishView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                // obj is parsed as a single UnFinishInfo object and passed to the view as is.
                UnFinishInfo finishInfoList = gson.fromJson(baseJson.getObj(), UnFinishInfo.class);
                unfinishView.getSafeUnFinishSuccess(finishInfoList);
            }
        });
    }

    public void setAffixView(AffixView affixView) {
        this.affixView = affixView;
    }

    public void loadAffix(String id, String flag) {
        SafelyModel model = new SafelyModel(affixView.getActContext());
        // Sends id and flag to getRecordsBetween and maps obj onto one AffixInfo.
        model.getRecordsBetween(id, flag, new JsonCallback(affixView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                AffixInfo affixInfo = gson.fromJson(baseJson.getObj(), AffixInfo.class);
                affixView.showAffix(affixInfo);
            }
        });
    }

    public void setRemoveView(RemoveView removeView) {
        this.removeView = removeView;
    }

    /**
     * The success body is handed unparsed to onRecordRemoved.
     */
    public void removeRecord(String id) {
        SafelyModel model = new SafelyModel(removeView.getActContext());
        model.deleteRecord(id, new JsonCallback(removeView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                removeView.onRecordRemoved(baseJson);
            }
        });
    }

    /**
     * Each view interface adds one result method to LoadingView. The getActContext and
     * requestFailure calls used above come from LoadingView.
     */
    public interface LocationView extends LoadingView {
        void onLocationCommitted(BaseJson baseJson);
    }

    public interface SafingListView extends LoadingView {
        void showSafingList(SafingInfoList baseJsonArray);
    }

    public interface FileView extends LoadingView {
        void onFile(BaseJson baseJsonArray);
    }

    public interface RelationView extends LoadingView {
        void onRelated(BaseJson baseJsonArray);
    }

    public interface ShareListView extends LoadingView {
        void showShareList(List<ShareInfo> baseJsonArray);
    }

    public interface DeleteView extends LoadingView {
        void onDeleted(BaseJson baseJsonArray);
    }

    public interface TrackView extends LoadingView {
        void showTrackList(List<ShareInfo> baseJsonArray);
    }

    public interface SaveView extends LoadingView {
        void onSaved(BaseJson baseJsonArray);
    }

    public interface DetailView extends LoadingView {
        void onDetailLoaded(BaseJson baseJson);
    }

    public interface LiveView extends LoadingView {
        void showLive(LiveInfo liveInfo, boolean flag);
    }

    public interface LogoutView extends LoadingView {
        void onLogout();
    }

    public interface SafeUnFinishView extends LoadingView {
        void getSafeUnFinishSuccess(UnFinishInfo unFinishInfo);
    }

    public interface AffixView extends LoadingView {
        void showAffix(AffixInfo affixInfo);
    }

    public interface RemoveView extends LoadingView {
        void onRecordRemoved(BaseJson baseJson);
    }
}
