/*
 * Uploads files through FileUploadModel with plain retrofit Callbacks, so each method checks the
 * response body itself. uploadImage and uploadAudio both use uploadFile with their own MIME type
 * and code string and report to UploadListView and AudioUploadView; uploadFile sends a path
 * through uploadVideo and reports to UploadIdView. A response without a body produces no callback
 * at all, and only transport failures reach requestFailure or onError. Each view has to be set
 * before its method runs.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SosVideoInfo;
import com.elrolix.peoplesafety.javabean.UpLoadInfo;
import com.elrolix.peoplesafety.model.FileUploadModel;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpLoadPresenter extends BasePresenter {

    private static final String TAG = "UpLoadPresenter";
    private UploadListView listView;

    public void setListView(UploadListView listView) {
        this.listView = listView;
    }

    /**
     * Proceeds only when the body and its list are both non-null, then parses obj as a list of
     * UpLoadInfo; tag is returned unchanged with that list.
     */
    public void uploadImage(File file, final String tag) {

        FileUploadModel fileUploadModel = new FileUploadModel(listView.getActContext());
        fileUploadModel.uploadFile("image/jpg", "31", file, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson body = response.body();
                if (body != null && body.getList() != null) {
                    JsonElement jsonElement = body.getObj();
                    List<UpLoadInfo> upLoadInfoList = gson.fromJson(jsonElement.toString(),new TypeToken<List<UpLoadInfo>>(){}.getType());
                    listView.onImagesUploaded(upLoadInfoList, tag);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable throwable) {
                listView.requestFailure(throwable);
            }
        });
    }

    public interface UploadListView extends LoadingView {
        void onImagesUploaded(List<UpLoadInfo> upLoadInfoList, String tag);
    }

    private AudioUploadView audioView;

    public void setAudioView(AudioUploadView audioView) {
        this.audioView = audioView;
    }

    /**
     * Uses the application context rather than the view's. obj must be an array whose first
     * element has a "fileId": [{"fileId":"a1"}] gives "a1". An empty array throws at get(0), so
     * the view hears nothing; info is passed back unchanged.
     */
    public void uploadAudio(File file, final SosVideoInfo info) {
        Lg.i(TAG, "getUpLoadAudio: " + file.length());
        FileUploadModel fileUploadModel = new FileUploadModel(PeopleSafetyApplication.getAppContext());
        fileUploadModel.uploadFile("audio/*", "19", file, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson body = response.body();
                if (body != null && body.getList() != null) {
                    JsonElement jsonElement = body.getObj().getAsJsonArray().get(0).getAsJsonObject().get("fileId");
                    String audioId = jsonElement.getAsString();
                    audioView.onAudioUploaded(audioId, info);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable throwable) {
                audioView.requestFailure(throwable);
            }
        });


    }

    public interface AudioUploadView extends LoadingView {
        void onAudioUploaded(String id, SosVideoInfo info);
    }

    /**
     * Public, and also settable through setIdView; uploadFile needs it set.
     */
    public UploadIdView idView;

    /**
     * Empty override of the base hook.
     */
    @Override
    public void start2() {

    }

    public interface UploadIdView {
        void onUploaded(String id, String path);
        void onError(String msg);
    }

    public void setIdView(UploadIdView idView) {
        this.idView = idView;
    }

    /**
     * obj is parsed straight from the JsonElement, without the text round trip the other methods
     * use, and only the first entry's id is reported along with the original path; an empty list
     * throws at get(0).
     */
    public void uploadFile(final String path) {

        FileUploadModel model = new FileUploadModel(PeopleSafetyApplication.getAppContext());
        model.uploadVideo(path, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                if (baseJson != null) {

                    JsonElement upLoadInfoStr = baseJson.getObj();
                    List<UpLoadInfo> upLoadInfo = gson.fromJson(upLoadInfoStr,new TypeToken<List<UpLoadInfo>>(){}.getType());
                    String id = upLoadInfo.get(0).getId();
                    idView.onUploaded(id,path);
                }
            }
            @Override
            public void onFailure(Call<BaseJson> call, Throwable throwable) {
                idView.onError(throwable.getMessage());
            }
        });
    }
}
