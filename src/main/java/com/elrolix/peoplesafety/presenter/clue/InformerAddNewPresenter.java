/*
 * Runs the informant report form. It loads the police a user can address, uploads attached files
 * through SecurityUploadService, then submits the report with the file ids returned for them;
 * separately, it lists published items for a ClueSpyView. submitFiles starts one upload per
 * UploadItem and records each id in pendingIds. The upload side must call onFileUploaded for each
 * file, and the last call triggers submitReport. submitReport reads the form from
 * InformerAddNewView and turns each item into a ClueFileType. policeList, filled by loadPolice,
 * lets a picker index map back to a police id.
 */
package com.elrolix.peoplesafety.presenter.clue;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.CluePoliceCollectionEntity;
import com.elrolix.peoplesafety.javabean.clue.CluePoliceSpyEntity;
import com.elrolix.peoplesafety.model.clue.InformerAddNewModel;
import com.elrolix.peoplesafety.services.SecurityUploadService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformerAddNewPresenter extends BasePresenter {
    private static final String TAG = "InformerAddNewPresenter";
    private InformerAddNewView view;
    private ClueSpyView spyView;
    private InformerAddNewModel model;
    private List<CluePoliceCollectionEntity> policeList;
    private List<InformerAddNewModel.ClueFileType> fileTypes;
    private List<UploadItem> fileItems;
    private Set<Long> pendingIds;

    @Override
    public void start2() {

    }

    public void setView(InformerAddNewView v) {
        this.view = v;
    }

    public void submitFiles(List<UploadItem> items) {
        view.showLoadingDialog();
        // An empty list skips uploading and submits at once with no files, because fileItems is
        // set to null.
        if (items.size() > 0) {
            fileItems = new ArrayList<>();
            // Items are tracked by id in a set, so two items sharing an id are both cleared by a
            // single onFileUploaded call.
            pendingIds = new HashSet<>();
            for (UploadItem item : items) {
                fileItems.add(item);
                pendingIds.add(item.getId());
                // item.id passed here is the value onFileUploaded later matches as fileId against
                // each item's getId.
                SecurityUploadService.startUploadTyped(view.getActContext(), item.name, item.id, item.getType(), "clue");
            }
        } else {
            fileItems = null;
            submitReport();
        }
    }

    /**
     * UploadItem文件上传成功回调
     */
    public void onFileUploaded(long fileId, String uploadId) {
        // Only valid after a non-empty submitFiles call, which creates pendingIds and fileItems.
        pendingIds.remove(fileId);
        for (UploadItem item : fileItems) {
            if (item.getId() == fileId) {
                item.setProgress(100);
                item.setFileId(uploadId);
            }
        }
        // Submission waits for the last pending id. With three items, the first two callbacks only
        // update their items, and the third calls submitReport.
        if (pendingIds.size() == 0) {
            submitReport();
        }
    }

    private void submitReport() {
        fileTypes = new ArrayList<>();
        if (fileItems != null && fileItems.size() > 0) {
            for (UploadItem item : fileItems) {
                InformerAddNewModel.ClueFileType typeData = new InformerAddNewModel.ClueFileType();
                typeData.setFileId(item.getFileId());
                typeData.setType(item.getType());
                // getPoliceNames() must hold at least four entries. Entry 1 becomes the address,
                // and entries 2 and 3 are joined into latlng, so "a" and "b" give "a,b".
                typeData.setAddress(view.getPoliceNames()[1]);
                typeData.setAudioTime(item.getAudioTime());
                typeData.setTime(Tools.timeToDate(item.getId()));
                // The item's numeric id serves both as the file name and, through
                // Tools.timeToDate, as its time.
                typeData.setName(item.getId() + "");
                typeData.setLatlng(view.getPoliceNames()[2] + "," + view.getPoliceNames()[3]);
                fileTypes.add(typeData);
            }
        }
        if (model == null) {
            model = new InformerAddNewModel(view.getActContext());
        }
        // An empty selected id from the view falls back to the picker index in policeList. If that
        // index is negative too, the id sent is empty.
        String id = view.getSelectedPoliceId().equals("") ? selectedPoliceId() : view.getSelectedPoliceId();
        // The array entries are passed to submitClue in the order 0, 3, 2, 1.
        model.submitClue(id, view.getAddress(), fileTypes, view.getPoliceNames()[0], view.getPoliceNames()[3], view.getPoliceNames()[2], view.getPoliceNames()[1], view.getDescription(), new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson json) {
                view.onSubmitted();
            }
        });
    }

    public void loadPolice() {
        if (model == null) {
            model = new InformerAddNewModel(view.getActContext());
        }
        model.loadDrafts(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        List<String> names = new ArrayList<>();
                        Type collectionType = new TypeToken<List<CluePoliceCollectionEntity>>() {
                        }.getType();
                        // policeList keeps the server's order, and names are built in the same
                        // order. That way the index the view reports through getPoliceIndex points
                        // at the matching entry.
                        policeList = gson.fromJson(baseJson.getList().toString(), collectionType);
                        for (CluePoliceCollectionEntity policeItem : policeList) {
                            names.add(policeItem.getPoliceName());
                        }
                        view.showPoliceNames(names);
                    } else {
                        view.responseError(baseJson.getCode(), baseJson.getError());
                    }
                } else {
                    view.responseError(-1, "网络开小差了，请稍候再试");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // Transport failures are shown as error -1 through responseError rather than
                // through requestFailure.
                view.responseError(-1, "网络开小差了，请稍候再试");
            }
        });
    }

    private String selectedPoliceId() {
        if (view.getPoliceIndex() >= 0) {
            // The index must fall inside policeList, which loadPolice fills.
            return policeList.get(view.getPoliceIndex()).getPoliceId();
        }
        return "";
    }

    public void setSpyView(ClueSpyView v) {
        spyView = v;
    }

    public void loadSpies() {
        // A local model bound to spyView's context, separate from the cached model field.
        InformerAddNewModel model = new InformerAddNewModel(spyView.getActContext());
        model.loadPublishList(new JsonCallback(spyView) {
            @Override
            public void onSuccess(BaseJson json) {
                List<CluePoliceSpyEntity> spies = gson.fromJson(json.getList().toString(), new TypeToken<List<CluePoliceSpyEntity>>() {
                }.getType());
                spyView.showSpies(spies);
            }
        });
    }

    public interface InformerAddNewView extends LoadingView {
        void showPoliceNames(List<String> names);

        String[] getPoliceNames();

        String getAddress();

        int getPoliceIndex();

        String getDescription();

        String getSelectedPoliceId();

        void onSubmitted();
    }

    public interface ClueSpyView extends LoadingView {
        void showSpies(List<CluePoliceSpyEntity> spies);
    }

    /**
     * One attachment entry. id links it to its upload and to pendingIds, and onFileUploaded stores
     * the server's fileId and sets progress to 100.
     */
    public static class UploadItem {
        private boolean local;
        private boolean done = false;
        private long id;
        private String name;
        private String fileId;
        private int type;
        private int progress;
        private int audioTime;
        // the grid's "add" cell, and a recording still in progress
        private boolean addButton;
        private boolean recording;

        public boolean isAddButton() {
            return addButton;
        }

        public void setAddButton(boolean addButton) {
            this.addButton = addButton;
        }

        public boolean isRecording() {
            return recording;
        }

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isLocal() {
            return local;
        }

        public void setLocal(boolean local) {
            this.local = local;
        }

        public int getAudioTime() {
            return audioTime;
        }

        public void setAudioTime(int audioTime) {
            this.audioTime = audioTime;
        }
    }
}
