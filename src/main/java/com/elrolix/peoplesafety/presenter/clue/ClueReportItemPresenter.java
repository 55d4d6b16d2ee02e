/*
 * Drives the clue report form for a ClueReportItemView: sending the report, uploading attached
 * files, and fetching the form's acceptance settings. uploadReport and fetchAccept share one
 * lazily created ClueReportModel and use Retrofit callbacks. uploadFiles posts each file through
 * ClueUtil with OkHttp and routes every view call back to the main thread through onMain. needPw
 * picks the alternate file endpoint from ApiConstants and is passed on to the model for reports.
 * setView must come first, since each method reads the view's context.
 */
package com.elrolix.peoplesafety.presenter.clue;

import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Activity.clue.ClueUtil;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.dialog.LoadingDialog;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClueFiles;
import com.elrolix.peoplesafety.javabean.clue.ClueAcceptBean;
import com.elrolix.peoplesafety.javabean.clue.ClueReportUpload;
import com.elrolix.peoplesafety.model.clue.ClueReportModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClueReportItemPresenter extends BasePresenter {
    public static String TAG = "ClueReportItemPresenter";
    ClueReportModel uploadModel;
    ClueReportItemView view;

    @Override
    public void start2() {
    }

    public void setView(ClueReportItemView v) {
        view = v;
    }

    /**
     * loadingDialog may be null. It is closed only if present and still showing, on both the
     * response and the failure path.
     */
    public void uploadReport(final ClueReportUpload clueUpload, final LoadingDialog loadingDialog, boolean needPw) {
        if (uploadModel == null) {
            uploadModel = new ClueReportModel(view.getActContext());
        }
        uploadModel.reportClue(clueUpload, needPw, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                Lg.i(TAG, "---response===" + response.toString());
                BaseJson dataJson = response.body();
                EventBusHelper.handleBaseJson(dataJson);
                if (dataJson != null) {
                    Lg.i(TAG, dataJson.toString());
                    // A non-null body with code 0 counts as success. Any other code goes to the
                    // view with the server's message.
                    if (dataJson.getCode() == 0) {
                        view.showUploadSuccess();
                    } else {
                        view.responseError(dataJson.getCode(), dataJson.getError());
                    }
                } else {
                    view.responseError(-1, "网络开小差了，请稍候再试");
                    // When the body is null, the report is appended after the entries already
                    // cached under ClueReportUploadList. For example, with two stored reports,
                    // this one becomes the third.
                    ArrayList<ClueReportUpload> list = new ArrayList<>();
                    ACache aCache = ACache.get(view.getActContext());
                    if (aCache.getAsObject("ClueReportUploadList") != null) {
                        ArrayList<ClueReportUpload> savedList = (ArrayList<ClueReportUpload>) aCache.getAsObject("ClueReportUploadList");
                        list.addAll(savedList);// 保存之前的
                    }
                    list.add(clueUpload);
                    // The old entry is removed before the merged list is written back under the
                    // same key, so the stored list is replaced as a whole.
                    aCache.remove("ClueReportUploadList");
                    aCache.put("ClueReportUploadList", list);
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.requestFailure(t);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void uploadFiles(final List<ClueFiles> files, boolean needPw) {
        if (uploadModel == null) {
            uploadModel = new ClueReportModel(view.getActContext());
        }
        // needPw true sends files to getClueChFileUrl, and false sends them to getClueFileUrl.
        final String CLUEFILEUPLOADURL = needPw ? ApiConstants.getClueChFileUrl() : ApiConstants.getClueFileUrl();
        // All upload callbacks share this list, and they may run at the same time on OkHttp
        // threads, so every access is synchronized on the list itself.
        final List<ClueFiles> resultFiles = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            Lg.i(TAG, files.get(i).getName());
            // Each ClueFiles name is used as the local path of the file to upload.
            File tempFile = new File(files.get(i).getName());
            final ClueFiles file = files.get(i);
            ClueUtil.uploadFile(file, tempFile, CLUEFILEUPLOADURL, new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException exception) {
                    Lg.d(TAG, exception.toString());
                    onMain(() -> view.responseError(-1, "请求错误，请检查网络"));
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    // An OkHttp body can be read only once, so it is taken as a string here and
                    // then parsed.
                    String responseMsg = response.body().string();
                    BaseJson dataJson = gson.fromJson(responseMsg, BaseJson.class);
                    if (dataJson.getCode() == 0) {
                        // Only the first element of the returned list is used, and only its
                        // present, non-null fileId, fileName and type overwrite the ClueFiles
                        // entry. A success with an empty list adds nothing to resultFiles.
                        if (dataJson.getList() != null && dataJson.getList().size() > 0) {
                            JsonObject fileGson = dataJson.getList().get(0).getAsJsonObject();
                            if (fileGson.has("fileId") && !fileGson.get("fileId").isJsonNull()) {
                                file.setFileId(fileGson.get("fileId").getAsString());
                            }
                            if (fileGson.has("fileName") && !fileGson.get("fileName").isJsonNull()) {
                                file.setName(fileGson.get("fileName").getAsString());
                            }
                            if (fileGson.has("type") && !fileGson.get("type").isJsonNull()) {
                                file.setType(fileGson.get("type").getAsInt());
                            }
                            synchronized (resultFiles) {
                                resultFiles.add(file);
                                // showFiles fires once, when the number of finished files equals
                                // the input size. With three files it runs after the third
                                // success, in whatever order they arrive, and resultFiles follows
                                // that completion order. If any upload fails or returns an empty
                                // list, the count never gets there. An empty input starts no
                                // upload. In both cases showFiles is not called.
                                if (resultFiles.size() == files.size()) {
                                    onMain(() -> view.showFiles(resultFiles));
                                }
                            }
                        }
                    } else {
                        onMain(() -> view.responseError(dataJson.getCode(), dataJson.getError()));
                    }
                }
            });
        }
    }

    /** OkHttp answers on its own thread; the screen is told on the main thread. */
    private static void onMain(Runnable r) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(r);
    }

    public void fetchAccept(boolean needLocation) {
        if (uploadModel == null)
            uploadModel = new ClueReportModel(view.getActContext());
        uploadModel.loadReportConfig(needLocation, new Callback<BaseJson>() {

            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        // obj is mapped straight to ClueAcceptBean by field name.
                        ClueAcceptBean acceptBean = gson.fromJson(baseJson.obj, ClueAcceptBean.class);
                        view.showAccept(acceptBean);
                    } else {
                        // A non-zero code, a null body and a transport failure all end in
                        // showError, which carries no code or message.
                        view.showError();
                    }
                } else {
                    view.showError();
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.showError();
            }
        });
    }

    public interface ClueReportItemView extends LoadingView {
        void showUploadSuccess();

        /**
         * Receives the input ClueFiles objects themselves, updated in place with the server's
         * values, in the order their uploads finished.
         */
        void showFiles(List<ClueFiles> fileIds);

        void showAccept(ClueAcceptBean acceptBean);

        void showError();
    }
}
