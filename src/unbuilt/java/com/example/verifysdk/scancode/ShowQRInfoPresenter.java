/*
 * Runs the scan-code login and secret check. The registered view supplies the Context and receives
 * every outcome, while a lazily created ShowQRInfoModel sends the requests. Each response body is
 * first screened against two Contents markers, and only then parsed with Gson into BaseJson, whose
 * code picks the view callback. setmShowQRInfoView must be called before either request method,
 * because both use the view at once. For check results, processInfo builds the display text and
 * masks the name and ID unless told not to.
 */
package com.example.verifysdk.scancode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.verifysdk.BaseJson;
import com.example.verifysdk.Contents;
import com.example.verifysdk.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShowQRInfoPresenter {
    private static final String TAG = "ShowQRInfoPresenter";
    private Gson gson  = new Gson();
    private ShowQRInfoModel mShowQRInfoModel;

    /**
     * View callbacks are invoked from the OkHttp callback thread.
     */
    interface ShowQRInfoView{
        Context getViewContext();
        void loginSuccess(String token);
        void loginFail(Exception e);
        void checkSuccess(String idInfo);
        void checkFail(Exception e);

        void sendId(String id);
        void mustRelogin();
    }

    private ShowQRInfoView mShowQRInfoView;

    public void setmShowQRInfoView(ShowQRInfoView mShowQRInfoView){
        this.mShowQRInfoView = mShowQRInfoView;
    }
    public void loginScanUser(String accountId, String sk){
        LogUtil.i(TAG, "---loginScanUser===");
        // The model is created on first use and shared by both request methods.
        if (mShowQRInfoModel == null){
            mShowQRInfoModel = new ShowQRInfoModel();
        }
        mShowQRInfoModel.loginScanUser(
                mShowQRInfoView.getViewContext(),
                accountId,
                sk,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mShowQRInfoView.loginFail(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept as a string for both the
                        // screening and the parsing.
                        String responseBody = response.body().string();
                        // A body that contains ERROR_TAG_1 or lacks ERROR_TAG_2 goes through
                        // onFailure, so the view gets loginFail with an IOException.
                        if (responseBody.contains(Contents.ERROR_TAG_1) || !responseBody.contains(Contents.ERROR_TAG_2)){
                            onFailure(call,new IOException("服务器响应异常"));
                            return;
                        }
                        BaseJson baseJson = gson.fromJson(responseBody,BaseJson.class);
                        // Code 0 means success, and the token is read from obj's "token" field.
                        if (baseJson != null && baseJson.getCode() == 0){
                            JsonObject obj = baseJson.getObj().getAsJsonObject();
                            String token = gson.fromJson(obj.get("token"),String.class);
                            mShowQRInfoView.loginSuccess(token);
                        }else {
                            // If parsing gives null, a fixed message is used; otherwise the view
                            // gets the server's error text.
                            mShowQRInfoView.loginFail(new Exception(baseJson == null?"Unknow Errow":baseJson.getError()));
                        }
                    }
                }
        );

    }

    public void checkSecret(String token, String secret){
        if (mShowQRInfoModel == null) {
            mShowQRInfoModel = new ShowQRInfoModel();
        }
        mShowQRInfoModel.checkSecret(mShowQRInfoView.getViewContext(),
                token,
                secret,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mShowQRInfoView.checkFail(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseBody = response.body().string();
                        if (responseBody.contains(Contents.ERROR_TAG_1) || !responseBody.contains(Contents.ERROR_TAG_2)){
                            onFailure(call,new IOException("二维码不合法"));
                            return;
                        }
                        BaseJson baseJson = gson.fromJson(responseBody,BaseJson.class);
                        if (baseJson == null){
                            mShowQRInfoView.checkFail(new Exception("Unknow Error"));
                            return;
                        }
                        if (baseJson.getCode() == 0){
                            if (baseJson.getObj() == null){
                                mShowQRInfoView.checkFail(new Exception("验证异常，请联系服务提供商"));
                                return;
                            }
                            // These defaults let an obj that is JSON null still count as success,
                            // with a blank name, a blank ID and appShow false.
                            String name = "";
                            String idNo = "";
                            boolean appShow = false;
                            if (!baseJson.getObj().isJsonNull()){
                                JsonObject object  = gson.fromJson(baseJson.getObj(),JsonObject.class);
                                if (object.has("name")){
                                    name = object.get("name").getAsString();
                                }
                                if (object.has("id")){
                                    idNo = object.get("id").getAsString();
                                }
                                if (object.has("appShow")){
                                    appShow = object.get("appShow").getAsBoolean();
                                }
                                Log.i(TAG, "---checkSecret===" + idNo);
                            }

                            // The server's appShow flag is negated here, so appShow=false gives
                            // the unmasked text and appShow=true gives the masked text.
                            mShowQRInfoView.checkSuccess(processInfo( !appShow, name, idNo));
                            // sendId receives the raw, unmasked ID after checkSuccess has run.
                            mShowQRInfoView.sendId(idNo);
                        }else if (baseJson.getCode() == 99){
                            mShowQRInfoView.mustRelogin();
                        }else {
                            mShowQRInfoView.checkFail(new Exception(baseJson.getError()));
                        }
                    }
                }
        );
    }

    /**
     * 处理信息，提供能都外展示
     */
    private String processInfo(boolean appShow,String name, String idNo){
        StringBuilder s = new StringBuilder();

        // Trimming comes first, so the length checks below count only the visible characters.
        name = name.trim();
        idNo = idNo.trim();
        if (appShow){
            return "姓名：" + name + "\n" + "身份证：" + idNo;
        }

        // A two-character name keeps only its last character, so "Li" becomes "*i". A longer name
        // keeps its first and last characters, so "Anna" becomes "A*a". A one-character name is
        // left as is.
        if (name.length() == 2){
            name = "*" + name.charAt(1);
        }else if (name.length() >= 3){
            name = name.charAt(0) + "*"+ name.charAt(name.length() -1);
        }
        s.append("姓名：").append(name);
        // The ID line appears only for an 18-character ID. Characters 9–14 are replaced with six
        // stars, so "ABCDEFGHIJKLMNOPQR" becomes "ABCDEFGHI******PQR". Any other length leaves
        // only the name line.
        if (!TextUtils.isEmpty(idNo) && idNo.length() == 18){
            s.append("\n").append("身份证：").append(idNo.substring(0,9)).append("******").append(idNo.substring(15,18));
        }
        return s.toString();
    }

}
