/*
 * Shows the user's head photo and a QR code that is refreshed at each minute boundary. The code
 * comes either from the presenter over the network or from a code computed locally from a stored
 * secret. onCreate reads partnerId and userId from the extras, then starts a one-second handler
 * loop. In that loop, refreshTotp calls fetchSecret only once the clock passes the next minute
 * boundary. fetchSecret logs in through CreateCodePresenter when no secret is stored, and the
 * presenter answers through the CreateCodeView callbacks: loginSuccess stores the result and calls
 * fetchSecret again. The loop pauses while the window lacks focus and is stopped in finish and
 * onDestroy.
 */
package com.example.verifysdk.creatcode;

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

import com.bumptech.glide.d_2;
import com.bumptech.glide.f.a.p;
import com.bumptech.glide.f.g;
import com.bumptech.glide.f.h;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.j;
import com.example.verifysdk.AuthUtil;
import com.example.verifysdk.ImageUtils;
import com.example.verifysdk.LogUtil2;
import com.example.verifysdk.NetWorkUtils;
import com.example.verifysdk.R;
import com.example.verifysdk.ResponseException;
import com.example.verifysdk.SpHelper;
import com.example.verifysdk.compare.CompareActivity;
import com.google.android.material.snackbar.Snackbar;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CreatCodeActivity extends Activity implements CreateCodePresenter.CreateCodeView {

    private static final String TAG = "CreatCodeActivity";

    /**
     * Length of one refresh period in milliseconds; refreshTotp rounds the current time up to the
     * next multiple of it.
     */
    private static final int MINUTE_MILLIS = 60000;

    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;

    private ImageView headPhotoView;
    private ImageView qrCodeView;

    private CreateCodePresenter loginPresenter;
    private SpHelper spHelper;

    /**
     * Built while the activity is constructed on the main thread, so updateTask and the delayed
     * finish posted in onFail both run on the main thread.
     */
    private Handler handler = new Handler();

    private Dialog retryDialog;

    /**
     * Epoch milliseconds of the next minute boundary; 0 is both its start value and what a long
     * press sets, and it makes the next tick fetch at once.
     */
    private long nextUpdateTime;
    private long currentTime;

    private String partnerId;
    private String userId;
    private String totp;


    /**
     * Counts reLogin attempts for the whole life of this screen; nothing resets it.
     */
    private int retryCount = 0;

    private Runnable updateTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_code);

        initViews();
        initData();
    }

    /**
     * Puts only partnerId and userId into the extras, so initData falls back to the default totp.
     */
    public static void start(Activity context, String partnerId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("partnerId", partnerId);
        bundle.putString("userId", userId);
        Intent intent = new Intent(context, CreatCodeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initViews() {
        backButton = findViewById(R.id.top_bar_back_iv);
        titleText = findViewById(R.id.top_bar_title_tv);
        rightText = findViewById(R.id.top_bar_right_tv);

        headPhotoView = findViewById(R.id.head_photo_iv);
        qrCodeView = findViewById(R.id.qr_code_iv);

        rightText.setText("重新认证");
        rightText.setVisibility(View.VISIBLE);

        titleText.setText(R.string.scan_code);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //二维码控件长按，更新
        qrCodeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With the deadline zeroed, the tick one second later calls fetchSecret whatever
                // the current minute is.
                nextUpdateTime = 0;
                startUpdate();
                return true;
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRetryDialog();
            }
        });
    }

    private void initData() {
        LogUtil2.log(TAG, "---BuildConfig.DEBUG===false");
        loginPresenter = new CreateCodePresenter();
        loginPresenter.attachView(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            partnerId = extras.getString("partnerId");
            userId = extras.getString("userId");
            totp = extras.getString("totp");
        }

        LogUtil2.log(TAG, "---mAppPartner===" + partnerId);
        LogUtil2.log(TAG, "---mAppPartnerRemark===" + userId);
        LogUtil2.log(TAG, "---mTotp===" + totp);

        // Every login and secret request needs both ids, so without them the screen closes before
        // the loop is created.
        if (TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(userId)) {
            showToast(getString(R.string.params_error), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        //初始化时，如totp为空，默认则为"000000"
        if (TextUtils.isEmpty(totp)) {
            totp = "000000";
        }
        spHelper = new SpHelper(this);
        spHelper.putPartenrRemark(userId);
        loadHeadPhoto();

        // Each run checks the minute deadline and then reposts itself, so a started loop ticks
        // every second until its callbacks are removed.
        updateTask = new Runnable() {
            @Override
            public void run() {
                refreshTotp();
                handler.postDelayed(this, 1000);
            }
        };
        startUpdate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil2.log(TAG, "---onStop===");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopUpdate();
        LogUtil2.log(TAG, "---onDestroy===");
    }

    private void showRetryDialog() {
        // The dialog is built once and reused; the isShowing check keeps a second tap from showing
        // it twice.
        if (retryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("是否重新提交照片认证？");
            builder.setPositiveButton("重新认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    retryVerify();
                }
            });
            builder.setNegativeButton("取消", null);
            retryDialog = builder.create();
        }

        if (retryDialog.isShowing()) {
            return;
        }
        retryDialog.show();
    }

    /**
     * Closes this screen first, then opens CompareActivity with the same ids and totp set to
     * "retry".
     */
    private void retryVerify() {
        finish();
        Intent intent = new Intent(this, CompareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("partnerId", partnerId);
        bundle.putString("userId", userId);
        bundle.putString("totp", "retry");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void logSpInfo(SpHelper spHelper) {
        LogUtil2.log(TAG, "--showSpInfo-mAppPartnerRemark===" + userId);
        LogUtil2.log(TAG, "--showSpInfo-SDK_TOKEN===" + mask(spHelper.getSdkToken()));
        LogUtil2.log(TAG, "--showSpInfo-SDK_SECRET===" + mask(spHelper.getSdkSecret()));
        LogUtil2.log(TAG, "--showSpInfo-SDK_USER_ID===" + spHelper.getSdkUserId());
        LogUtil2.log(TAG, "--showSpInfo-SDK_FACE===" + spHelper.getSdkFacePh());
    }

    /**
     * 日志中隐藏敏感值
     */
    private static String mask(String value) {
        // Null or empty values pass through as "null" or "", so the log still shows that nothing
        // is stored; any other value becomes ***.
        return TextUtils.isEmpty(value) ? String.valueOf(value) : "***";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil2.log(TAG, "---onWindowFocusChanged===" + hasFocus);
        // Stopping the loop on focus loss means no fetch or redraw runs while another window, such
        // as the retry dialog, holds focus.
        if (hasFocus) {
            startUpdate();
        } else {
            stopUpdate();
        }
    }

    private void startUpdate() {
        LogUtil2.log(TAG, "---startUpdate===");
        // Removing first keeps repeated starts (focus regained, long press) from running two loops
        // at once.
        handler.removeCallbacks(updateTask);
        handler.postDelayed(updateTask, 1000);
    }

    private void stopUpdate() {
        LogUtil2.log(TAG, "---stopUpdate===");
        handler.removeCallbacks(updateTask);
    }

    private void refreshTotp() {
        currentTime = System.currentTimeMillis();
        // Example: at 125,000 ms with a deadline of 120,000 a fetch runs, then the deadline
        // becomes (125000 / 60000 + 1) * 60000 = 180,000, so the ticks until then do nothing.
        if (currentTime >= nextUpdateTime){
            LogUtil2.log(TAG, "==============================");
            fetchSecret();
        }
        nextUpdateTime = ((currentTime / MINUTE_MILLIS) + 1) * MINUTE_MILLIS;
    }
    /**
     * 获取密钥
     */
    private void fetchSecret() {
        // With no stored secret, a login through the presenter is needed first; it requires the
        // network, so an offline device closes the screen.
        if (TextUtils.isEmpty(spHelper.getSdkSecret())){
            LogUtil2.log(TAG, "---getSdkSecret.isEmpty==");
            if (hasNetwork()) {
                loginPresenter.login(partnerId, userId, totp);
            } else {
                showToast("请联网后操作", Toast.LENGTH_SHORT);
                finish();
            }
        } else {
            LogUtil2.log(TAG, "---getSdkSecret.notEmpty==");
            loadOnlineSecret();
        }
    }

    /**
     * 联网获取密钥
     */
    private void loadOnlineSecret() {
        // Online, the presenter supplies the code through getSecretSuccess; offline, the code is
        // built from the stored secret.
        if (hasNetwork()) {
            LogUtil2.log(TAG, "---getOnlineSecret==net==yes==");
            loginPresenter.requestSecret();
        } else {
            LogUtil2.log(TAG, "---getOnlineSecret==net==no==");
            generateLocalTotp();
        }
    }

    /**
     * 获取本地totp
     */
    private void generateLocalTotp() {
        LogUtil2.log(TAG, "---secret===" + mask(spHelper.getSdkSecret()));
        int code = AuthUtil.getTotp(spHelper.getSdkSecret());
        LogUtil2.log(TAG, "---code===" + code);

        // Produces "0001", then "0", then the stored SDK user id, then the code zero-padded to six
        // digits; user id 42 and code 1234 give "0001042001234".
        final String totp = String.format("%1$04d%2$1d%3$s%4$06d",
                Integer.valueOf(1),
                Integer.valueOf(0),
                spHelper.getSdkUserId(),
                Integer.valueOf(code));

        LogUtil2.log(TAG, "---totp===" + totp);
        String secret;
        // StandardCharsets exists only from API 19, so older devices look UTF-8 up by name; both
        // branches produce the same bytes. Base64.DEFAULT wraps long output and appends a trailing
        // newline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            secret = Base64.encodeToString(totp.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        } else {
            secret = Base64.encodeToString(totp.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
        }
        LogUtil2.log(TAG, "---secret===" + secret);
        showQrCode(secret);
    }

    /**
     * 展示二维码
     * @param qrCode 二维码内容
     */
    private void showQrCode(final String qrCode) {
        LogUtil2.log(TAG, "---showQRcode===" + qrCode);
        // runOnUiThread runs the update at once on the main thread or posts it from any other
        // thread; an empty code leaves the old image, but the snackbar still appears.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(qrCode)) {
                    QrCodeUtil.display(qrCode, qrCodeView);
                }
            }
        });
        Snackbar.make(qrCodeView, getString(R.string.qrcode_is_update), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 停止刷新并结束当前页面
     */
    @Override
    public void finish() {
        // Stopping the loop here keeps queued ticks from calling fetchSecret on a closing screen;
        // every close that goes through finish passes this point.
        stopUpdate();
        super.finish();
    }

    /**
     * 网络是否可用
     */
    private boolean hasNetwork() {
        return NetWorkUtils.isNetworkConnected(this);
    }

    /**
     * 加载头像
     */
    private void loadHeadPhoto() {
        final String imgUrl = spHelper.getSdkFacePh();
        LogUtil2.log(TAG, "---showHeadPhoto==imgUrl=" + imgUrl);
        LogUtil2.log(TAG, "---showHeadPhoto==token=" + mask(spHelper.getSdkToken()));
        // Skipped while no face-photo path is stored; loginSuccess runs this again after storing
        // the login data, and isDestroyed prevents a load for a screen already torn down.
        if (!TextUtils.isEmpty(imgUrl)) {
            if (!isDestroyed()) {
                d_2.a(this)
                        .b(buildImageUrl(ImageUtils.getBaseUrl(this) + "web/file/" + spHelper.getSdkFacePh()))
                        .a(((h) new h().a(R.mipmap.person_photo_example_bg)).a(j.b))
                        .a(new g<Drawable>() {
                            @Override
                            public boolean a(Drawable resource, Object model, p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean a(@Nullable GlideException e, Object model, p<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .a(headPhotoView);
            }
        }
    }

    /**
     * 构建加载头像需要的URL
     */
    private com.bumptech.glide.load.b.g buildImageUrl(String imgUrl){
        LogUtil2.log(TAG, "---getImgUrl===" + mask(spHelper.getSdkToken()));
        // The request carries the stored SDK token under the name APP_TOKEN, read from SpHelper on
        // every call.
        com.bumptech.glide.load.b.g glideUrl = new com.bumptech.glide.load.b.g(imgUrl,
                new com.bumptech.glide.load.b.j.a_2().a("APP_TOKEN", spHelper.getSdkToken()).a());
        return glideUrl;
    }

    /**
     * 显示提示信息
     * @param message 提示内容
     * @param duration 显示时长
     */
    private void showToast(final String message, final int duration) {
        LogUtil2.log(TAG, "---showToast===" + message);
        // Toasts are shown on the main thread, so presenter callbacks can use this from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CreatCodeActivity.this, message, duration).show();
            }
        });
    }

    /**
     * 开始对比
     */
    private void launchCompare() {
        Intent intent = new Intent(CreatCodeActivity.this, CompareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("partnerId", partnerId);
        bundle.putString("userId", userId);
        bundle.putString("totp", totp);
        bundle.putString("phone", "");
        intent.putExtras(bundle);
        startActivityForResult(intent, 666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getSecretSuccess(String secret) {
        showQrCode(secret);
    }

    @Override
    public void onFail(ResponseException exception) {
        LogUtil2.log(TAG, "---onFail===" + exception.toString());
        // An empty message shows no toast, but the screen still closes 1.5 s later; the delay
        // keeps the screen up while the toast appears.
        if (!TextUtils.isEmpty(exception.getMessage())) {
            showToast(exception.getMessage(), Toast.LENGTH_SHORT);
        }
        //延时后结束该Activity
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500L);
    }

    @Override
    public void loginSuccess(LoginObjBean loginObjBean) {
        LogUtil2.log(TAG, "---loginSuccess===userId=" + loginObjBean.getUserId());
        // Login data is stored first because fetchSecret reads the secret from SpHelper and
        // loadHeadPhoto reads the face-photo path from it; the photo load is posted to the main
        // thread.
        spHelper.putLoginInfo(loginObjBean);
        fetchSecret();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadHeadPhoto();
            }
        });
    }

    @Override
    public void userNotRegistered() {
        showToast(getString(R.string.please_submit_info), Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void reLogin() {
        // retryCount values 0, 1 and 2 each trigger one more login, so at most three retries
        // happen before the screen closes.
        if (retryCount >= 3) {
            finish();
        } else {
            retryCount++;
            loginPresenter.login(partnerId, userId, totp);
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
