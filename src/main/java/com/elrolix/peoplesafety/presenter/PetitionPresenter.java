/*
 * Drives a two-step web form through OkHttp. loadCaptcha fetches a captcha image and the first
 * Set-Cookie value of that response, and reports both to the captcha view. submitPetition then
 * posts the form fields together with the captcha answer, and sends the cookie value it is given
 * as the Cookie header, which ties the submission to the session that produced the captcha. Both
 * requests are asynchronous and share one OkHttpClient. Their callbacks report to two separately
 * set views on OkHttp's background thread, so a view has to move to the UI thread itself before
 * touching widgets.
 */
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
    /**
     * This constant is not used by the shown requests, which send form-encoded bodies.
     */
    public static final okhttp3.MediaType JSON_MEDIA_TYPE = okhttp3.MediaType.parse("application/json; charset=utf-8");


    /**
     * Both endpoints are fixed here and cannot be changed afterwards.
     */
    public PetitionPresenter() {
        client= new okhttp3.OkHttpClient();
        submitUrl="https://www.hebga.gov.cn/insert_wsxf.php";
        captchaUrl="https://www.hebga.gov.cn/secode.php?b=2&rand=118";
    }

    /**
     * The parameter names do not match the form keys they fill. For example, city is sent as
     * "fssj" and prefecture is sent as "city", so the mapping below is the only guide to what the
     * server receives. Any null argument reaches FormBody.Builder.add unchanged.
     */
    public void submitPetition(String city,String num1,String num2,String title,String name,String sex,String age,
                               String phone,String cardType,String yzCard,String personParams
            ,String province,String prefecture,String county
            ,String place1,String place2,String ohoSecode,String phpSessionId){
       okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
       builder.add("fssj",city);
       builder.add("fsd",num1);
       builder.add("xyxfsd",num2);
       builder.add("content",title);
       builder.add("username",name);
       builder.add("sex",sex);
       builder.add("mingzhu",age);
       builder.add("phone",phone);
       builder.add("idlx",cardType);
       builder.add("mail",yzCard);
       builder.add("idchar",personParams);
       builder.add("province",province);
       builder.add("city",prefecture);
       builder.add("county",county);
       builder.add("xyxdz",place1);
       builder.add("dbdw",place2);
       builder.add("oho_secode",ohoSecode);
       // These two fixed values go with every submission. They are not taken from the caller.
       builder.add("x","54");
       builder.add("y","11");
       okhttp3.FormBody formBody = builder.build();
       okhttp3.Request request = new okhttp3.Request.Builder()
                .url(submitUrl)
                .post(formBody)
                .header("Cookie",phpSessionId)
                .build();
        client.newCall(request).enqueue(submitCallback);
    }

    /**
     * Shared by every submission, and it reads resultView at callback time. setResultView must
     * therefore be called before the response arrives.
     */
    okhttp3.Callback submitCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(okhttp3.Call call, IOException e) {
            resultView.onSubmitFailed();
        }

        @Override
        public void onResponse(final okhttp3.Call call, final okhttp3.Response response) throws IOException {
            // Only a 2xx status with a body counts as success. The body is decoded with the
            // platform default charset and handed to the view as raw text.
            if (response.isSuccessful() && response.body() != null) {
                byte[] bs = response.body().bytes();
                String res = new String(bs);
                resultView.onSubmitSuccess(res);
            }else {
                resultView.onSubmitFailed();
            }
        }
    };

    public void loadCaptcha() {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .get()
                .url(captchaUrl)
                .build();
        client.newCall(request).enqueue(captchaCallback);
    }

    /**
     * Reads captchaView at callback time, so setCaptchaView has to come before loadCaptcha
     * completes.
     */
    okhttp3.Callback captchaCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(okhttp3.Call call, IOException e) {
            captchaView.onCaptchaFailed();
        }

        @Override
        public void onResponse(final okhttp3.Call call, final okhttp3.Response response) throws IOException {
           byte[] bytes= response.body().bytes();
            // Only the first Set-Cookie header is used. If the response carries none, the image
            // bytes are discarded and the load is reported as failed.
            List<String> cookies = response.headers().values("Set-Cookie");
            if(cookies.size()>0){
                String sessionId = cookies.get(0);
                Lg.i(TAG,"onResponse: cookie received");
                captchaView.onCaptchaLoaded(bytes,sessionId);
            }else {
                captchaView.onCaptchaFailed();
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
