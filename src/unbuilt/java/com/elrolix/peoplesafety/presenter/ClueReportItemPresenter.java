/*
 * Sends clue reports and their attached files to the server for a report-entry view.
 * uploadFileExact uploads each ClueFiles entry on its own. It copies the server's id, name, type,
 * address, latlng and time back into that entry, and calls getId once every file has come back
 * with code 201. saveClueInfo submits a ClueReportUpload through the same lazily built model. When
 * that response has no body, the upload is appended to a list cached under "ClueReportUploadList".
 * The view must be set before either call, because both read its context.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Net.ApiConstants;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.View.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClueFiles;
import com.elrolix.peoplesafety.javabean.ClueReportUpload;
import com.elrolix.peoplesafety.model.ClueReportItemModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClueReportItemPresenter extends BasePresenter {

    public static String TAG = ClueReportItemPresenter.class.getSimpleName();
    ClueReportItemModel mClueReportItemModel;
    ClueReportItemView mClueReportItemView;
    public void setmClueReportItemView(ClueReportItemView mClueReportItemView){
        this.mClueReportItemView=mClueReportItemView;
    }
    /**
     * getId receives the updated ClueFiles entries; uploadSuccess fires only on a code-0 save.
     */
    public interface ClueReportItemView extends BaseView{

        void uploadSuccess();
        void getId(List<ClueFiles> list);
    }
    public void saveClueInfo(final ClueReportUpload clueReportUpload){
        if (mClueReportItemModel==null){
            mClueReportItemModel=new ClueReportItemModel(mClueReportItemView.getActContext());
        }
        mClueReportItemModel.saveClueInfo(clueReportUpload, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                Lg.i(TAG,"---response==="+response.toString());
                BaseJson baseJson=response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson!=null){
                    Lg.i(TAG,baseJson.toString());
                    if (baseJson.getCode()!=0){
                        mClueReportItemView.responseError(baseJson.getCode(),baseJson.getError());

                    }else {
                        mClueReportItemView.uploadSuccess();
                    }
                }else{
                    // Only this no-body branch caches the upload; error codes and onFailure leave
                    // the cache unchanged.
                    mClueReportItemView.responseError(-1,"unknow error");


                    //保存对象到本地
                    List<ClueReportUpload> mClueReportUpload = new ArrayList<>();
                    // Read, copy, append, write: the cached list is copied into a new ArrayList,
                    // this upload is added, and the whole list is stored again, so a cache holding
                    // two uploads ends up holding three.
                    ACache aCache = ACache.get(mClueReportItemView.getActContext());
                    if(aCache.getAsObject("ClueReportUploadList") != null){
                        mClueReportUpload.addAll((ArrayList)aCache.getAsObject("ClueReportUploadList"));
                    }
                    mClueReportUpload.add(clueReportUpload);
                    aCache.remove("ClueReportUploadList");
                    aCache.put("ClueReportUploadList",mClueReportUpload);
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mClueReportItemView.requestFailure(t);

            }
        });
    }
    /**
     * Each entry gets its own upload and callback, so responses can overlap and finish in any
     * order.
     */
    public void uploadFileExact(List<ClueFiles>list){
        mClueReportItemView.showLoadingDialog();
        if(mClueReportItemModel == null){
            mClueReportItemModel = new ClueReportItemModel(mClueReportItemView.getActContext());
        }

        File file = null;
        // Shared by every callback and holds only the entries whose upload succeeded, so it is
        // touched only inside a synchronized block.
        final List<ClueFiles> files= new ArrayList<>();
        for (int i=0;i<list.size();i++){
            Lg.i(TAG,list.get(i).getName());

            // The entry's name is used as the local file path to upload.
            file=new File(list.get(i).getName());
            // A final reference lets the callback update this same entry in place, so the caller's
            // list items change too.
            final  ClueFiles clueFiles=list.get(i);

            UploadHelper.uploadClueFile(clueFiles, file, ApiConstants.getUploadImageUrl(), new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Lg.d(TAG, e.toString());
                    mClueReportItemView.dismissLoadingDialog();
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    // The dialog is asked to close on each response or failure, starting with the
                    // first file to finish, not the last.
                    mClueReportItemView.dismissLoadingDialog();

                    // string() reads the whole body at once; it is then parsed with the inherited
                    // mGson.
                    String resultJson = response.body().string();
                    BaseJson baseJson = mGson.fromJson(resultJson, BaseJson.class);
                    // This upload endpoint marks success with 201, not the 0 used by the Retrofit
                    // calls; only the first element of list is read.
                    if(baseJson.getCode() == 201){
                        if (baseJson.getList()!=null&&baseJson.getList().size()>0) {
                            JsonObject jsonObject = ((JsonElement) baseJson.getList().get(0)).getAsJsonObject();
                            // Each field is copied only when present and not JSON null, so missing
                            // fields keep the entry's existing values.
                            if (jsonObject.has("id") && !jsonObject.get("id").isJsonNull()) {
                                clueFiles.setFileId(jsonObject.get("id").getAsString());
                            }
                            if (jsonObject.has("name") && !jsonObject.get("name").isJsonNull()) {
                                clueFiles.setName(jsonObject.get("name").getAsString());
                            }
                            if (jsonObject.has("type") && !jsonObject.get("type").isJsonNull()) {
                                clueFiles.setType(jsonObject.get("type").getAsInt());
                            }
                            if (jsonObject.has("address") && !jsonObject.get("address").isJsonNull()) {
                                clueFiles.setAddress(jsonObject.get("address").getAsString());
                            }
                            if (jsonObject.has("latlng") && !jsonObject.get("latlng").isJsonNull()) {
                                clueFiles.setLatlng(jsonObject.get("latlng").getAsString());
                            }
                            if (jsonObject.has("time") && !jsonObject.get("time").isJsonNull()) {
                                clueFiles.setTime(jsonObject.get("time").getAsString());
                            }
                            synchronized (files) {
                                files.add(clueFiles);
                                // getId fires once, when successful uploads reach the input size;
                                // with three files, the third 201 response triggers it. A failed
                                // or non-201 upload keeps the count short, so getId is never
                                // called. Entries appear in completion order, and with an empty
                                // list no upload starts.
                                if (files.size()==list.size()){
                                    mClueReportItemView.getId(files);
                                }
                            }
                        }

                    }else {
                        // Any code other than 201 goes to responseError, once for each file that
                        // gets such a code.
                        mClueReportItemView.responseError(baseJson.getCode(), baseJson.getError());
                    }

                }
            });
        }


    }
    @Override
    public void cancelCall() {

    }



}
