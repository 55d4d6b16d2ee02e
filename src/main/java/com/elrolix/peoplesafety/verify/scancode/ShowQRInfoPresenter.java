/*
 * Sits between the scan screen and ShowQRInfoModel: it sends the login and code-check requests and
 * turns each HTTP response into calls on ShowQRInfoView. Each response body is first screened as
 * raw text for the ResponseFlags markers, then parsed with Gson into BaseJson, whose code picks
 * success, re-login or error. Callbacks run on OkHttp's worker thread, so the view has to move UI
 * work to the main thread itself. setView must be called before either request, since both take
 * their context from the view.
 */
package com.elrolix.peoplesafety.verify.scancode;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.verify.ResponseFlags;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShowQRInfoPresenter {

    private static final String TAG = "ShowQRInfoPresenter";

    /**
     * Created by whichever request runs first and reused afterwards.
     */
    private ShowQRInfoModel model;
    private ShowQRInfoView view;
    private Gson gson = new Gson();


    interface ShowQRInfoView {
        void onTokenReceived(String token);
        void onLoginError(Exception e);
        void onVerified(String text);
        void onCheckError(Exception e);
        void onLoginRequired();
        void setIdentity(String id);

        Context getContext();
    }

    public void setView(ShowQRInfoView theView) {
        this.view = theView;
    }

    /**
     * 登录获取token
     * @param userId
     * @param password
     */
    public void loginScanUser(String userId, String password) {
        Lg.i(TAG, "---loginScanUser===");
        if(model == null) {
            model = new ShowQRInfoModel();
        }
        model.mechanicLogin(view.getContext(), userId, password, new Callback() {
            @Override
            public void onFailure(Call h, IOException e) {
                view.onLoginError(e);
            }

            @Override
            public void onResponse(Call h, Response r) throws IOException {
                String res = r.body().string();
                // A body that carries the error marker or lacks the success marker goes through
                // onFailure with a fixed message. The activity matches that message to close
                // itself.
                if (res.contains(ResponseFlags.ERROR_MARKER) || ! res.contains(ResponseFlags.SUCCESS_MARKER)) {
                    onFailure(h, new IOException("服务器响应异常"));
                    return;
                }
                BaseJson baseJson = gson.fromJson(res, BaseJson.class);
                // Code 0 means success, and obj must then be a JSON object with a token field.
                if (baseJson != null && baseJson.getCode() == 0) {
                    JsonObject token = baseJson.getObj().getAsJsonObject();
                    String tokenValue = gson.fromJson(token.get("token"), String.class);
                    view.onTokenReceived(tokenValue);
                } else {
                    // If the parse returned null, a fixed message is used; otherwise the server's
                    // error text is passed on.
                    view.onLoginError(new Exception(baseJson == null ? "Unknow Errow" : baseJson.getError()));
                }
            }
        });
    }

    /**
     * 验证密钥
     * @param code
     */
    public void checkSecret(String token, String code) {
        if(model == null) {
            model = new ShowQRInfoModel();
        }
        model.checkTotp(view.getContext(), token, code, new Callback() {
            @Override
            public void onFailure(Call h, IOException e) {
                view.onCheckError(e);
            }

            @Override
            public void onResponse(Call h, Response r) throws IOException {
                String res = r.body().string();
                if (res.contains(ResponseFlags.ERROR_MARKER) || ! res.contains(ResponseFlags.SUCCESS_MARKER)) {
                    // A marker failure here is reported to the view as an invalid QR code.
                    onFailure(h, new IOException("二维码不合法"));
                    return;
                }

                BaseJson baseJson = gson.fromJson(res, BaseJson.class);
                if (baseJson == null) {
                    view.onCheckError(new Exception("Unknow Error"));
                    return;
                }

                if (baseJson.getCode() == 0) {
                    // A missing obj is an error, but a JSON null obj passes and yields an empty
                    // name and id.
                    if (baseJson.getObj() == null) {
                        view.onCheckError(new Exception("验证异常，请联系服务提供商"));
                        return;
                    }
                    String name = "";
                    String identity = "";
                    boolean show = false;
                    if (! baseJson.getObj().isJsonNull()) {
                        JsonObject asJsonObject = gson.fromJson(baseJson.getObj(), JsonObject.class);
                        // Each field is optional, and an absent or null one keeps its empty or
                        // false default.
                        if (asJsonObject.has("name") && !asJsonObject.get("name").isJsonNull()) {
                            name = asJsonObject.get("name").getAsString();
                        }
                        if (asJsonObject.has("id") && !asJsonObject.get("id").isJsonNull()) {
                            identity = asJsonObject.get("id").getAsString();
                        }
                        if (asJsonObject.has("appShow") && !asJsonObject.get("appShow").isJsonNull()) {
                            show = asJsonObject.get("appShow").getAsBoolean();
                        }
                        Lg.i(TAG, "---checkSecret===");
                    }

                    // appShow set means the text is shown masked
                    view.onVerified(buildDisplayText(!show, name, identity));
                    // Set after the text is shown, and it is empty when obj had no id.
                    view.setIdentity(identity);
                } else if (baseJson.getCode() == Constant.SESSION_TIMEOUT) {
                    view.onLoginRequired();
                } else {
                    view.onCheckError(new Exception(baseJson.getError()));
                }
            }
        });
    }

    /**
     * Both values are trimmed first, and the full text is returned only when show is true.
     */
    private String buildDisplayText(boolean show, String name, String identity) {
        name = name.trim();
        identity = identity.trim();
        if (show) {
            return "姓名：" + name + "\n" + "身份证：" + identity;
        } else {
            String hideName = null;
            // A two-character name keeps only its last character ("AB" gives "*B"). Three or more
            // keep the first and last around one star ("ABCD" gives "A*D"). Shorter names are
            // shown unchanged.
            if (name.length() == 2) {
                hideName = "*" + name.charAt(name.length() - 1);
            } else if (name.length() >= 3) {
                hideName = name.charAt(0) + "*" + name.charAt(name.length() - 1);
            } else {
                hideName = name;
            }
            String combineText = "姓名：" + hideName;
            // An 18-character id keeps characters 0–8 and 15–17, with six stars standing in for
            // 9–14. Any other length leaves the id line out.
            if (!TextUtils.isEmpty(identity) && identity.length() == 18) {
                String one = "身份证：" + identity.substring(0, 9) + "******" + identity.substring(15, 18);
                combineText = combineText + "\n" + one;
            }
            return combineText;
        }
    }
}
