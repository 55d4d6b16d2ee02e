package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Utils.Lg;

import java.io.IOException;
import java.util.List;

public class PetitionPresenter {
    private static final String TAG = "PetitionPresenter";
    okhttp3.OkHttpClient client;
    String submitUrl;
    String captchaUrl;
    private PetitionResultView resultView;
    private PetitionCaptchaView captchaView;
    public static final okhttp3.MediaType JSON_MEDIA_TYPE = okhttp3.MediaType.b("application/json; charset=utf-8");


    public PetitionPresenter() {
        client= new okhttp3.OkHttpClient();
        submitUrl="http://www.hebga.gov.cn/insert_wsxf.php";
        captchaUrl="http://www.hebga.gov.cn/secode.php?b=2&rand=118";
    }

    public void submitPetition(String city,String num1,String num2,String title,String name,String sex,String age,
                               String phone,String cardType,String yzCard,String personParams
            ,String province,String prefecture,String county
            ,String place1,String place2,String ohoSecode,String phpSessionId){
       okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
       builder.b("fssj",city);
       builder.b("fsd",num1);
       builder.b("xyxfsd",num2);
       builder.b("content",title);
       builder.b("username",name);
       builder.b("sex",sex);
       builder.b("mingzhu",age);
       builder.b("phone",phone);
       builder.b("idlx",cardType);
       builder.b("mail",yzCard);
       builder.b("idchar",personParams);
       builder.b("province",province);
       builder.b("city",prefecture);
       builder.b("county",county);
       builder.b("xyxdz",place1);
       builder.b("dbdw",place2);
       builder.b("oho_secode",ohoSecode);
       builder.b("x","54");
       builder.b("y","11");
       okhttp3.FormBody formBody = builder.build();
       okhttp3.Request request = new okhttp3.Request.Builder()
                .a(submitUrl)
                .a(formBody)
                .a("Cookie",phpSessionId)
                .d();
        client.newCall(request).enqueue(submitCallback);
    }

    okhttp3.Callback submitCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(okhttp3.Call call, IOException e) {
            resultView.onSubmitFailed();
        }

        @Override
        public void onResponse(final okhttp3.Call call, final okhttp3.Response response) throws IOException {
            if (response.h() != null) {
                byte[] bs = response.h().bytes();
                String res = new String(bs);
                resultView.onSubmitSuccess(res);
            }else {
                resultView.onSubmitFailed();
            }
        }
    };

    public void loadCaptcha() {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .a()
                .a(captchaUrl)
                .d();
        client.newCall(request).enqueue(captchaCallback);
    }

    okhttp3.Callback captchaCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(okhttp3.Call call, IOException e) {
            captchaView.onCaptchaFailed();
        }

        @Override
        public void onResponse(final okhttp3.Call call, final okhttp3.Response response) throws IOException {
           byte[] bytes= response.h().bytes();
            List<String> cookies = response.g().c("Set-Cookie");
            if(cookies.size()>0){
                String sessionId = cookies.get(0);
                Lg.i(TAG,"onResponse: cookie received");
                captchaView.onCaptchaLoaded(bytes,sessionId);
            }
            response.close();
        }
    };

    public void setResultView(PetitionResultView resultView) {
        this.resultView = resultView;
    }

    public void setCaptchaView(PetitionCaptchaView captchaView) {
        this.captchaView = captchaView;
    }

    public interface PetitionResultView{
        void onSubmitSuccess(String msg);
        void onSubmitFailed();
    }
    public interface PetitionCaptchaView{
        void onCaptchaLoaded(byte[] bytes,String sessionId);
        void onCaptchaFailed();
    }

}
