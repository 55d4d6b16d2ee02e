/*
 * Sends a new informer clue with its attached files, and looks up the police officers the clue can
 * be addressed to. Submission runs in two stages. First, uploadNewInformation starts one
 * SecurityUploadService upload per attachment and records each file id as pending. Then
 * updateFileUploadStatus, called as uploads finish, removes ids until none remain and triggers
 * startSubmitInformation, which turns the uploaded files into ClueFileType records stamped with
 * the view's location and sends them with the clue text. getMyPoliceList fills the officer list
 * that startSubmitInformation falls back on to find a police id by name, and getInfoPoliceList
 * serves a separate InfoPoliceListView.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.CluePoliceSpyEntity;
import com.elrolix.peoplesafety.model.InformerAddNewModel;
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

    private InformerAddNewView mInformerAddNewView;

    private InformerAddNewModel mInformerAddNewModel;

    /**
     * Holds the file ids whose upload is still outstanding. Because it is a HashSet, entities that
     * share a file id are waited on only once.
     */
    private Set<Long> mUploadFileIdSet;

    /**
     * A copy of the entities from the latest uploadNewInformation call. Their progress and
     * resource id are filled in as uploads finish and read back at submit time.
     */
    private List<NewInformationEntity> mUploadList;

    private List<InformerAddNewModel.ClueFileType> mClueFileList;

    /**
     * The officers from the latest getMyPoliceList response, kept so getPoliceId can map a chosen
     * name to its id. It stays null until that response arrives.
     */
    private List<InformerAddNewModel.CluePoliceCollectionEntity> mInformAllEntityList;


    public void setmInformerAddNewView(InformerAddNewView informerAddNewView) {
        this.mInformerAddNewView = informerAddNewView;
    }


    /**
     * Both collections are replaced rather than cleared, so a new call drops the pending state of
     * any earlier batch.
     */
    public void uploadNewInformation(List<NewInformationEntity> entityList) {
        mInformerAddNewView.showLoadingDialog();
        if (entityList.size() > 0) {
            mUploadList = new ArrayList<>();
            mUploadFileIdSet = new HashSet<>();
            for (NewInformationEntity entity : entityList) {
                mUploadList.add(entity);
                mUploadFileIdSet.add(entity.getFileId());
                // The service is given the entity's fileId, the same value that
                // updateFileUploadStatus later matches on.
                SecurityUploadService.startActionBaz(mInformerAddNewView.getActContext(), entity.filePath, entity.fileId, entity.getFileType());
            }
        } else {
            // With no attachments the upload list is emptied, so no earlier files are submitted.
            mUploadList = new ArrayList<>();
            startSubmitInformation();
        }

    }


    /**
     * Must follow a non-empty uploadNewInformation call, since both collections are created there.
     * Example: with pending ids {1001, 1002}, a call for 1001 marks that entity at progress 100
     * with its resource id and leaves {1002}, so nothing is sent yet. The call for 1002 empties
     * the set and the clue is submitted.
     */
    public void updateFileUploadStatus(long fileId, String resourceId) {
        mUploadFileIdSet.remove(fileId);

        for (NewInformationEntity entity : mUploadList) {
            if (entity.getFileId() == fileId) {
                entity.setProgress(100);
                entity.setResourId(resourceId);
            }
        }

        if (mUploadFileIdSet.size() == 0) {
            startSubmitInformation();
        }
    }

    /**
     * Also reached directly when there are no attachments, in which case mClueFileList stays empty
     * and only the text and location are sent.
     */
    private void startSubmitInformation() {
        mClueFileList = new ArrayList<>();
        if (mUploadList != null && mUploadList.size() > 0) {
            for (NewInformationEntity entity : mUploadList) {
                InformerAddNewModel.ClueFileType clueFileEntity = new InformerAddNewModel.ClueFileType();
                clueFileEntity.setFileId(entity.getResourId());
                clueFileEntity.setType(entity.getFileType());
                // getLocationInfo is read by index: element 1 is used as the file address, and
                // elements 2 and 3 are joined with a comma to form latlng.
                clueFileEntity.setAddress(mInformerAddNewView.getLocationInfo()[1]);
                clueFileEntity.setAudioTime(entity.getRecordLength());
                // The fileId feeds Tools.timeToDate for the time and also becomes the name as a
                // decimal string, so 1001 becomes "1001".
                clueFileEntity.setTime(Tools.timeToDate(entity.getFileId()));
                clueFileEntity.setName(entity.getFileId() + "");
                clueFileEntity.setLatlng(mInformerAddNewView.getLocationInfo()[2] + "," + mInformerAddNewView.getLocationInfo()[3]);
                mClueFileList.add(clueFileEntity);
            }
        }

        if (mInformerAddNewModel == null) {
            mInformerAddNewModel = new InformerAddNewModel(mInformerAddNewView.getActContext());
        }

        String policeId;
        // When the view reports an empty police id, the officer is looked up by name in the list
        // from getMyPoliceList. If that list has not loaded or holds no match, an empty id is
        // sent.
        if (mInformerAddNewView.getPoliceId().equals("")){
            policeId = getPoliceId();
        }else {
            policeId = mInformerAddNewView.getPoliceId();
        }

        // The location elements are sent in the order 0, 3, 2, 1 after the content and the file
        // list. Only responseSuccess is overridden, and it tells the view the submission
        // succeeded.
        mInformerAddNewModel.submitInformation(
                policeId, mInformerAddNewView.getInformationContent(),
                mClueFileList,
                mInformerAddNewView.getLocationInfo()[0], mInformerAddNewView.getLocationInfo()[3],
                mInformerAddNewView.getLocationInfo()[2], mInformerAddNewView.getLocationInfo()[1],
                mInformerAddNewView.getPublishId(),
                new BaseCallback(mInformerAddNewView) {
                    @Override
                    public void responseSuccess(BaseJson baseJson) {
                        mInformerAddNewView.submitInformationSuccess();
                    }
                });
    }

    /**
     * 获取谍影专员列表
     */
    public void getMyPoliceList() {
        // Shares the lazily built model with startSubmitInformation. No loading dialog is shown
        // for this request.
        if (mInformerAddNewModel == null) {
            mInformerAddNewModel = new InformerAddNewModel(mInformerAddNewView.getActContext());
        }

        mInformerAddNewModel.getMyPoliceList(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {

                BaseJson baseJson = response.body();

                EventBusHelper.handleBaseJson(baseJson);

                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mInformerAddNewView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        List<String> InformAllEntityList = new ArrayList<>();
                        Type type = new TypeToken<List<InformerAddNewModel.CluePoliceCollectionEntity>>() {
                        }.getType();

                        // The parsed list is kept in mInformAllEntityList for getPoliceId, while
                        // only the names are passed to the view, in the same order.
                        mInformAllEntityList = mGson.fromJson(baseJson.getList().toString(), type);

                        for (InformerAddNewModel.CluePoliceCollectionEntity entity : mInformAllEntityList) {
                            InformAllEntityList.add(entity.getPoliceName());
                        }

                        mInformerAddNewView.getPoliceListSuccess(InformAllEntityList);
                    }

                } else {
                    mInformerAddNewView.responseError(-1, "unknow error");
                }


            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // A transport failure is reported as responseError(-1) rather than requestFailure,
                // so the view sees it the same way as a null body.
                mInformerAddNewView.responseError(-1, "unknow error");
            }
        });
    }

    /**
     * 通过名字获取专员id
     */
    private String getPoliceId() {
        if (mInformAllEntityList == null) {
            return "";
        }

        for (InformerAddNewModel.CluePoliceCollectionEntity entity : mInformAllEntityList) {
            String policeName = entity.getPoliceName();

            if (policeName!=null&&policeName.equals(mInformerAddNewView.getPoliceName())){
                return entity.getPoliceId();
            }

        }
        return "";
    }

    private InfoPoliceListView mPoliceListView;

    public void setmPoliceListView(InfoPoliceListView mPoliceListView) {
        this.mPoliceListView = mPoliceListView;
    }

    public void getInfoPoliceList(){

        // Builds a fresh model on every call from the separate list view's context, instead of
        // using the cached mInformerAddNewModel.
        InformerAddNewModel model = new InformerAddNewModel(mPoliceListView.getActContext());

        model.getInfoPoliceList(new BaseCallback(mPoliceListView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                Type type = new TypeToken<List<CluePoliceSpyEntity>>() {
                }.getType();

                List<CluePoliceSpyEntity> entityList = mGson.fromJson(baseJson.getList().toString(),type);
                mPoliceListView.getPoliceSuccess(entityList);
            }
        });
    }

    @Override
    public void cancelCall() {

    }


    public interface InformerAddNewView extends BaseView {
        String getPoliceId();
        String getPoliceName();
        void getPoliceListSuccess(List<String> AllEntityList);

        String getInformationContent();

        String[] getLocationInfo();

        String getPublishId();

        void submitInformationSuccess();
    }


    /**
     * One attachment of a clue. fileId identifies it throughout the upload and submit steps,
     * resourId is set by updateFileUploadStatus, and recordLength is sent as the audio time.
     */
    public static class NewInformationEntity {
        private int progress;
        private String resourId;
        private long fileId;
        private String filePath;
        private int fileType;
        private boolean isLastItem;
        private boolean isMoreLastItem = false;
        private int recordLength;

        public boolean isMoreLastItem() {
            return isMoreLastItem;
        }

        public void setMoreLastItem(boolean moreLastItem) {
            isMoreLastItem = moreLastItem;
        }

        public int getProgress() {
            return progress;
        }


        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getResourId() {
            return resourId;
        }

        public void setResourId(String resourId) {
            this.resourId = resourId;
        }

        public long getFileId() {
            return fileId;
        }

        public void setFileId(long fileId) {
            this.fileId = fileId;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public boolean isLastItem() {
            return isLastItem;
        }

        public void setLastItem(boolean lastItem) {
            isLastItem = lastItem;
        }

        public int getRecordLength() {
            return recordLength;
        }

        public void setRecordLength(int recordLength) {
            this.recordLength = recordLength;
        }
    }

    public interface InfoPoliceListView extends BaseView {
        void getPoliceSuccess(List<CluePoliceSpyEntity> entityList);
    }

}
