/*
 * Mediates between CompareView and the network: uploadImages sends both photos and reports the
 * recognised name and ID, and checkAppVerify marks the account verified, then fires loadMyInfo and
 * updateCardId together. attachView must be called before any request, since every callback
 * dereferences view. All callbacks run on OkHttp threads, so view methods are invoked off the UI
 * thread. Replies are parsed with Gson into BaseJson, whose obj is parsed again into LoginBean,
 * and loginBean holds whichever reply parsed last.
 */
package com.elrolix.peoplesafety.verify.compare;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.LoginBean;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.verify.ImageUploadHelper;
import com.elrolix.peoplesafety.verify.ResponseFlags;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ComparePresenter {
    private static final String TAG = "ComparePresenter";
    private Gson gson = new Gson();
    private CompareModel model = new CompareModel();
    private LoginBean loginBean;

    /**
     * Implementations are called from background threads and must post their own UI changes.
     */
    interface CompareView {
        void uploadAllImgSuccess(String name, String identity, boolean returnId);

        void uploadImgFail(Exception e);

        void onFail(Exception msg);

        void registSuccess(LoginBean baseJson);

        Context getViewContext();
    }

    private CompareView view;

    public void attachView(CompareView view) {
        this.view = view;
    }

    public void uploadImages(Map<File, String> fileStringMap) {
        ImageUploadHelper.uploadImages(fileStringMap, view.getViewContext(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.uploadImgFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so every check below works on this string.
                String string = response.body().string();
                // A reply counts as valid only if it contains the success marker and lacks the
                // error marker; otherwise it goes through onFailure, which ends in uploadImgFail.
                if (string.contains(ResponseFlags.ERROR_MARKER) || !string.contains(ResponseFlags.SUCCESS_MARKER)) {
                    onFailure(call, new IOException("服务器响应异常"));
                } else {
                    BaseJson baseJson = gson.fromJson(string, BaseJson.class);
                    // Code 0 is success; the LoginBean id is passed as the identity and
                    // isPartnerReturnInformation as returnId.
                    if (baseJson != null && baseJson.getCode() == 0) {
                        loginBean = gson.fromJson(baseJson.getObj(), LoginBean.class);
                        view.uploadAllImgSuccess(loginBean.getName(), loginBean.getId(),loginBean.isPartnerReturnInformation());
                    } else {
                        // A non-zero code forwards the server's error text, and an unparseable
                        // reply uses the localized unknown-error string.
                        view.uploadImgFail(new Exception(baseJson == null ? view.getViewContext().getString(R.string.on_response_unknow_error) : baseJson.getError()));
                    }
                }
            }
        });
    }

    public void checkAppVerify() {
        model.updateAppVerify(view.getViewContext(),SpHelper.getInstance().getToken(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures here go to onFail, not uploadImgFail, so the person info stays
                // visible.
                view.onFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (string.contains(ResponseFlags.ERROR_MARKER) || !string.contains(ResponseFlags.SUCCESS_MARKER)) {
                    onFailure(call, new IOException("服务器响应异常"));
                } else {
                    BaseJson baseJson = gson.fromJson(string, BaseJson.class);
                    if (baseJson != null && baseJson.getCode() == 0) {
                            // Both requests start without waiting for each other; only loadMyInfo
                            // leads to registSuccess, and updateCardId's reply is discarded.
                            loadMyInfo();
                            updateCardId();
                    } else {
                        view.uploadImgFail(new Exception(baseJson == null ? view.getViewContext().getString(R.string.on_response_unknow_error) : baseJson.getError()));
                    }
                }
            }
        });
    }

    public void loadMyInfo() {
        model.getMyInfo(view.getViewContext(), SpHelper.getInstance().getToken(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.onFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                BaseJson baseJson;
                try {
                    // No marker check here; a body that Gson cannot parse is turned into a failure
                    // instead.
                    baseJson = gson.fromJson(s, BaseJson.class);
                } catch (JsonParseException e) {
                    onFailure(call, new IOException("服务器响应异常"));
                    return;
                }
                if(baseJson != null && baseJson.getCode() == 0){
                    loginBean = gson.fromJson(baseJson.getObj(), LoginBean.class);
                    // The token is copied in before saveAll, so the stored profile keeps the
                    // current token and is written before the activity finishes.
                    loginBean.setToken(SpHelper.getInstance().getToken());
                    SpHelper.getInstance().saveAll(loginBean);
                    view.registSuccess(loginBean);
                }else{
                    view.uploadImgFail(new Exception(baseJson == null ? view.getViewContext().getString(R.string.on_response_unknow_error) : baseJson.getError()));
                }
            }
        });
    }

    public void updateCardId() {
        model.updateCardId(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.onFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection; the body is ignored, and only transport
                // failures reach the view.
                response.close();
            }
        });
    }
}
