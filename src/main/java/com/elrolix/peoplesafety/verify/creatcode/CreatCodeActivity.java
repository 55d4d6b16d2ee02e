/*
 * Shows the user's face photo and a QR code, and rebuilds the code once per minute while the
 * window has focus. A one-second Handler tick calls updateCurrentTime, and at each new minute it
 * checks the stored secret. With no secret, it sends the user to CompareActivity, or closes the
 * screen when offline. With a secret, it asks CreatCodePresenter for a code from the server, or
 * builds one locally from AuthUtil.getTotp when offline. The presenter reports back through the
 * CreatCodeView callbacks, which arrive on an OkHttp thread, so toasts and QR drawing are posted
 * with runOnUiThread.
 */
package com.elrolix.peoplesafety.verify.creatcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.verify.AuthUtil;
import com.elrolix.peoplesafety.verify.ImageUploadHelper;
import com.elrolix.peoplesafety.verify.NetWorkUtils;
import com.elrolix.peoplesafety.verify.ResponseException;
import com.elrolix.peoplesafety.verify.compare.CompareActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Implements the presenter's view callbacks; setView(this) in setup must run before any presenter
 * request, because the presenter calls getViewContext on this object.
 */
public class CreatCodeActivity extends BaseActivity implements CreatCodePresenter.CreatCodeView {

    private static final String logTag = "CreatCodeActivity";

    private CreatCodePresenter presenter;
    private ImageView backButton,qrCodeView;
    private TextView titleView,rightTextView;
    private ImageView headPhotoView;

    private String totp;
    private Dialog retryDialog;

    /**
     * Created while the activity is constructed on the main thread, so updateRunnable runs on the
     * main looper.
     */
    private Handler handler = new Handler();
    private Runnable updateRunnable;
    private static final int MINUTE_MS = 1000 * 60;

    private long currentTimeMs;
    /**
     * Start of the next whole minute in epoch milliseconds; it stays 0 until the first tick, so
     * the first tick always rebuilds the code.
     */
    private long nextUpdateMs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setup, because loadHeadPhoto and the update ticks use the views
        // it finds.
        initView();
        setup();
    }

    public static void start(Activity activity){
        Lg.i(logTag,"---startCode===");
        // Opens this screen with no extras.
        Intent intent = new Intent(activity,CreatCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.top_bar_back_iv);
        titleView = findViewById(R.id.top_bar_title_tv);
        rightTextView = findViewById(R.id.top_bar_right_tv);
        headPhotoView = findViewById(R.id.head_photo_iv);
        qrCodeView = findViewById(R.id.qr_code_iv);
        rightTextView.setText("重新认证");
        rightTextView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.scan_code);
        backButton.setOnClickListener(this::onBackClick);
        qrCodeView.setOnLongClickListener(this::onQrLongClick);
        rightTextView.setOnClickListener(this::onRetryClick);
    }

    private void onBackClick(View view){
        finish();
    }

    /**
     * Long-press resets nextUpdateMs, so the next one-second tick refreshes the code.
     */
    private boolean onQrLongClick(View view){
        nextUpdateMs = 0;
        startUpdate();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
    private void onRetryClick(View view){
        showRetryDialog();
    }

    private void setup() {
        Lg.i(logTag, "---BuildConfig.DEBUG===false");

        // The presenter is wired before the first tick is posted, because a tick can call
        // presenter.getOnlineSecret.
        presenter = new CreatCodePresenter();
        presenter.setView(this);

        // totp defaults to "000000" when unset; in this class it is read by startCompareForResult
        // and openCompare.
        if (TextUtils.isEmpty(totp)){
            totp = "000000";
        }
        loadHeadPhoto();

        // Reposts itself every second until stopUpdate removes it; the code itself is only rebuilt
        // at minute boundaries inside updateCurrentTime.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                updateCurrentTime();
                handler.postDelayed(this,1000);
            }
        };
        startUpdate();
    }


    private void showRetryDialog(){
        // The dialog is built once and reused, and the isShowing check keeps a second tap from
        // showing it twice; Cancel only dismisses it.
        if(retryDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("是否重新提交照片认证？");
            builder.setPositiveButton("重新认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openCompare();
                }
            });
            builder.setNegativeButton("取消",null);
            retryDialog = builder.create();
        }
        if (retryDialog.isShowing()){
            return;
        }
        retryDialog.show();
    }

    private void openCompare(){
        // This screen closes itself before the verification screen opens, passing its code as the
        // totp extra, as startCompareForResult does.
        finish();

        Intent intent = new Intent(this, CompareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("totp",totp);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Logs the stored user id and face photo path; the token and secret lines log no values.
     */
    private void logSpInfo(SpHelper helper){
        Lg.i(logTag,"--showSpInfo-SDK_TOKEN===");
        Lg.i(logTag,"--showSpInfo-SDK_SECRET===");
        Lg.i(logTag,"--showSpInfo-SDK_USER_ID==="+SpHelper.getInstance().getUserId());
        Lg.i(logTag,"--showSpInfo-SDK_FACE==="+SpHelper.getInstance().getFacePhoto());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Lg.i(logTag,"---onWindowFocusChanged==="+hasFocus);
        // Ticks run only while the window has focus, so dialogs, other screens and the background
        // pause refreshes; regaining focus restarts the timer without resetting nextUpdateMs.
        if (hasFocus){
            startUpdate();
        }else {
            stopUpdate();
        }
    }

    private void startUpdate(){
        Lg.i(logTag,"---startUpdate===");
        // Removing pending posts first keeps a single self-reposting chain; without it every focus
        // gain would add another one-second loop.
        handler.removeCallbacks(updateRunnable);
        handler.postDelayed(updateRunnable,1000);
    }
    private void stopUpdate(){
        Lg.i(logTag,"---stopUpdate===");
        handler.removeCallbacks(updateRunnable);
    }

    private void updateCurrentTime() {
        currentTimeMs = System.currentTimeMillis();
        if (currentTimeMs >= nextUpdateMs){
            Lg.i(logTag,"==============================");
            ensureSecret();
        }
        // Rounds up to the next whole minute: at 125000 ms, 125000 / 60000 = 2, so nextUpdateMs =
        // 3 * 60000 = 180000. Exactly on a boundary such as 120000, it also gives 180000.
        nextUpdateMs = (1 + currentTimeMs / MINUTE_MS) * MINUTE_MS ;
    }


    /**
     * 如果密钥为空则跳转实名认证界面
     */
    private void ensureSecret(){
        if (TextUtils.isEmpty(SpHelper.getInstance().getSecret())){
            //如果密钥为空则跳转实名认证界面
            Lg.i(logTag,"---getSdkSecret.isEmpty==");
            if (isNetworkConnected()){
                showToastOnUiThread("请实名认证",Toast.LENGTH_SHORT);
                CompareActivity.startCompare(this);
            }else {
                showToastOnUiThread("请联网后操作",Toast.LENGTH_SHORT);
                // With no secret and no network no code can be made, so the screen closes.
                finish();
            }
        }else {
            Lg.i(logTag,"---getSdkSecret.notEmpty==");
            fetchSecret();
        }
    }

    private void fetchSecret(){
        // Online, the server supplies the code through getSecretSuccess or onFail; offline, the
        // code is computed from the stored secret.
        if (isNetworkConnected()){
            Lg.i(logTag,"---getOnlineSecret==net==yes==");
            presenter.getOnlineSecret();
        }else {
            Lg.i(logTag,"---getOnlineSecret==net==no==");
            generateOfflineCode();
        }
    }

    private void generateOfflineCode(){
        Lg.i(logTag,"---secret===");
        int code = AuthUtil.getTotp(SpHelper.getInstance().getSecret());
        Lg.i(logTag,"---code===");
        // For userId "42" and code 7 this gives "0001" + "0" + "42" + "000007" = "0001042000007".
        String secOfDay = String.format("%1$04d%2$1d%3$s%4$06d",1,0,SpHelper.getInstance().getUserId(),code);
        Lg.i(logTag,"---totp===");
        String secret ;
        // Both branches yield the same UTF-8 bytes; StandardCharsets exists only from KITKAT on.
        // Base64.DEFAULT ends the output with a line break, and that line break is part of the QR
        // content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            secret = Base64.encodeToString(secOfDay.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        }else {
            secret = Base64.encodeToString(secOfDay.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
        }
        Lg.i(logTag,"---secret===");
        showQrCode(secret);
    }


    /**
     * The parameter shadows the totp field and holds the text to encode. Drawing is posted to the
     * UI thread because getSecretSuccess arrives on a network thread, and an empty string leaves
     * the previous image in place.
     */
    private void showQrCode(String totp) {
        Lg.i(logTag,"---showQRcode===");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(totp))
                    QRcodeUtil.setQrCodeImage(totp, qrCodeView);
            }
        });
        Snackbar.make(qrCodeView, getString(R.string.qrcode_is_update), Snackbar.LENGTH_SHORT).show();
    }


    @Override
    public void finish() {
        // Stopping the tick here ends code refreshes as soon as closing starts, not only at
        // onDestroy.
        stopUpdate();
        super.finish();
    }


    private boolean isNetworkConnected(){
        return NetWorkUtils.isNetworkConnected(this);
    }


    /**
     * No stored photo name leaves the view unchanged. The isDestroyed check skips starting a Glide
     * load for a destroyed activity.
     */
    private void loadHeadPhoto(){
        String imgUrl = SpHelper.getInstance().getFacePhoto();
        Lg.i(logTag,"---showHeadPhoto==imgUrl="+imgUrl);
        Lg.i(logTag,"---showHeadPhoto==token=");
        if(!TextUtils.isEmpty(imgUrl)){
            if (!isDestroyed()){
                // Disk caching is off, so each call fetches the photo again; returning false in
                // both listener methods leaves Glide's normal handling in place.
                Glide.with(this).load(buildPhotoUrl(ImageUploadHelper.getHubHost(this)+"web/file/"+imgUrl))
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.person_photo_example_bg)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(headPhotoView);
            }
        }

    }

    private GlideUrl buildPhotoUrl(String imgUrl){
        Lg.i(logTag,"---getImgUrl===");
        // Wrapping the URL in GlideUrl adds the APP_TOKEN header, and the token value is read when
        // this method is called.
        return new GlideUrl(imgUrl,new LazyHeaders.Builder()
                .addHeader("APP_TOKEN",SpHelper.getInstance().getToken())
                .build());
    }

    private void showToastOnUiThread(String string,int duration) {
        Lg.i(logTag,"---showToast==="+string);
        // Needed because presenter callbacks that show toasts run on OkHttp's thread.
        runOnUiThread(()->{
            showToastNow(string,duration);
        });
    }

    private void showToastNow(String string, int duration){
        Toast.makeText(this,string,duration).show();
    }


    private void startCompareForResult(){
        Intent intent = new Intent(this, CompareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("totp",totp);
        bundle.putString("phone","");
        intent.putExtras(bundle);
        // Starts CompareActivity with totp and an empty phone under request code 666;
        // onActivityResult adds no handling of its own.
        this.startActivityForResult(intent,666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onStop() {
        super.onStop();
        Lg.i(logTag,"---onStop===");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also stops the tick on paths that destroy the activity without calling finish().
        stopUpdate();
        Lg.i(logTag,"---onDestroy===");
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_creat_code;
    }

    @Override
    public void getSecretSuccess(String totpSecret) {
        // The server's string is drawn as it is, while the offline path wraps the code in a Base64
        // string first.
        showQrCode(totpSecret);
    }

    @Override
    public void onFail(ResponseException e) {
        Lg.i(logTag,"---onFail==="+e.toString());
        // Shows the message only if there is one, then closes 1500 ms later, which leaves the
        // toast time to appear; a failure on any minute's refresh ends the screen.
        if (!TextUtils.isEmpty(e.getMessage())){
            showToastOnUiThread(e.getMessage(),Toast.LENGTH_SHORT);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },1500);
    }

    @Override
    public void loginSuccess(LoginObjBean obj) {
        Lg.i(logTag,"---loginSuccess===");
        // Runs the secret check at once instead of waiting for the next minute, then reloads the
        // face photo on the UI thread, because this is called from a network thread.
        ensureSecret();
        runOnUiThread(()->{
            refreshHeadPhoto();
        });
    }


    private void refreshHeadPhoto(){
        loadHeadPhoto();
    }

    @Override
    public void userNotRegistered() {
        showToastOnUiThread(getString(R.string.please_submit_info),Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * Counts reLogin calls: the first three raise it to 1, 2 and 3, and the fourth call closes the
     * screen.
     */
    private int retryCount = 0 ;

    @Override
    public void reLogin() {
        if(retryCount >=3){
            finish();
        }else {
            retryCount = retryCount + 1;
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
