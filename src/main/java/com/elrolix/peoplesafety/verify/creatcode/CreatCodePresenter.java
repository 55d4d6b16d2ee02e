/*
 * Sits between CreatCodeActivity and CreatCodeModel: it sends requests through the model, parses
 * replies with Gson into BaseJson, and maps each outcome to a CreatCodeView callback. setView must
 * be called before login or getOnlineSecret, because both read the view's context at once and
 * report to the view later. Replies are first screened by checking the raw text for ResponseFlags
 * markers. Callbacks run on OkHttp's thread, so the view has to switch threads for UI work.
 */
package com.elrolix.peoplesafety.verify.creatcode;

import android.content.Context;

import com.google.gson.Gson;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.verify.ResponseException;
import com.elrolix.peoplesafety.verify.ResponseFlags;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CreatCodePresenter {

    private static final String logTag = "CreatCodePresenter";

    /**
     * Created lazily by the first request and reused afterwards.
     */
    private CreatCodeModel model;
    private CreatCodeView view;
    private Gson gson = new Gson();

    public interface CreatCodeView{
        void getSecretSuccess(String totpSecret);
        void onFail(ResponseException e);
        void loginSuccess(LoginObjBean obj);
        void userNotRegistered();
        void reLogin();
        Context getViewContext();

    }

    public void setView(CreatCodeView view){
        this.view = view;
    }

    public void login(String smsCode,String phone,String totp){
        if (model == null){
            model = new CreatCodeModel();
        }
        model.login(view.getViewContext(),smsCode, phone, totp, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.onFail(new ResponseException(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the text is kept in res for both the screen
                // and the parse.
                String res = response.body().string();
                // Any error marker, or a missing success marker, is treated like a network failure
                // and routed through this callback's own onFailure.
                if (res.contains(ResponseFlags.ERROR_FLAG) || !res.contains(ResponseFlags.SUCCESS_FLAG) ){
                    onFailure(call,new IOException("服务器响应异常"));
                    return;
                }else {
                    BaseJson baseJson = gson.fromJson(res,BaseJson.class);
                    if (baseJson == null){
                        view.onFail(new ResponseException("服务器响应异常"));
                        return;
                    }
                    // Code 0 means obj holds the login data. Its appIsVerify value picks the
                    // callback: 0 goes to userNotRegistered, 1 or 2 goes to loginSuccess, and any
                    // other value gets no callback.
                    if (baseJson.getCode() == 0){

                        LoginObjBean loginObjBean = gson.fromJson(baseJson.getObj(),LoginObjBean.class);

                        switch (loginObjBean.getAppIsVerify()){
                            case 0:
                                view.userNotRegistered();
                                break;
                            case 1:
                            case 2:
                                view.loginSuccess(loginObjBean);
                                break;
                        }
                    }else if(baseJson.getCode() == 1003){
                        //此手机号在实人系统还没有注册
                        view.userNotRegistered();
                    }else {
                        view.onFail(new ResponseException(baseJson.getError()));
                    }
                }
            }
        });
    }


    /**
     * 在线获取密钥
     */
    public void getOnlineSecret(){
        if (model == null){
            model = new CreatCodeModel();
        }
        model.applyOnlineSecret(view.getViewContext(),new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Lg.i(logTag,"---getOnlineSecret---onFailure==="+e.getMessage());
                view.onFail(new ResponseException(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Lg.i(logTag,"---getOnlineSecret---onResponse==="+response.toString());
                String res = response.body().string();
                if (res.contains(ResponseFlags.ERROR_FLAG) || !res.contains(ResponseFlags.SUCCESS_FLAG)){
                    onFailure(call,new IOException("服务器响应异常"));
                    return;
                }else {
                    Lg.i(logTag,"---getOnlineSecret---onResponse==res==");
                    BaseJson json = gson.fromJson(res,BaseJson.class);
                    if (json != null && json.getCode() == 0){
                        // obj is parsed as a JSON string, so a quoted value becomes the plain code
                        // text handed to the view.
                        String post = gson.fromJson(json.getObj(),String.class);
                        view.getSecretSuccess( post );
                    }else if (json.getCode() == Constant.SESSION_TIMEOUT){
                        view.reLogin();
                    }else {
                        view.onFail(new ResponseException(json));
                    }
                }
            }
        });
    }

}
