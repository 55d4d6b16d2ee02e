/*
 * Hosts a web page in an embedded AgentWeb view under a custom top bar, and exposes a JsBridge
 * object through which the page drives native features: the title and action button, QR scanning,
 * picking or recording media and uploading it, image and video viewers, live video rooms, sharing,
 * downloads, logout and module launches. initView reads the page URL and token flag from the
 * launching Intent and may rewrite its areaCode. initData then clears cookies and builds the web
 * view with the bridge. Bridge calls store JS function names (qrCallback, actionCallback,
 * uploadCallback) and upload settings in fields. onActivityResult and the upload response read
 * those fields later to call back into the page. Presenter results come back through showResult,
 * which branches on the functionType that pushFunctionAction set.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafegoingAllActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.CreatGatherActivity;
import com.elrolix.peoplesafety.Activity.alarm.AlarmUtil;
import com.elrolix.peoplesafety.Activity.alarm.SimpleVideoRoomActivity;
import com.elrolix.peoplesafety.Activity.alarm.SimulationActivity;
import com.elrolix.peoplesafety.Activity.alarm.VideoActivity;
import com.elrolix.peoplesafety.Activity.clue.report.ClueMapActivity;
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportActivity;
import com.elrolix.peoplesafety.Activity.common.share.ShareMessageHelper;
import com.elrolix.peoplesafety.Base.BaseWebsActivity;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.util.PhoneUtil;
import com.elrolix.peoplesafety.Utils.ActivityTracker;
import com.elrolix.peoplesafety.Utils.DownloadHelper;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.View.scanner.CaptureActivity;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ShareMsg;
import com.elrolix.peoplesafety.presenter.AllModelPresenter;
import com.elrolix.peoplesafety.presenter.VideoTypePresenter;
import com.elrolix.peoplesafety.verify.compare.CompareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Besides hosting the page, the activity is the view for both presenters, the listener for share
 * results and the target of EasyPermissions callbacks, so all of their results arrive in this
 * class.
 */
public class CustomTopBarWebActivity extends BaseWebsActivity implements
        AllModelPresenter.AllModelView , VideoTypePresenter.SwitchResultView, UMShareListener, EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra that carries the page URL; startWithToken writes it and initView reads it.
     */
    public static final String WEB_TYPE_KEY = "WEB_TYPE";
    private static final String TAG = "CustomTopBarWebActivity";
    /**
     * Intent extra for the inherited needToken flag; when the extra is absent, initView defaults
     * it to true.
     */
    public static final String NEED_TOKEN_KEY = "NEED_TOKEN";
    @BindView(R.id.custom_web_ll)
    LinearLayout customWebLl;
    /**
     * Built in initData; the back and close buttons, the action button, activity results and every
     * upload callback go through it, so it must exist before any of them run.
     */
    private AgentWeb agentWeb;
    /**
     * Launch URL as read from the Intent, after the possible areaCode rewrite in initView.
     */
    private String url = "";
    @BindView(R.id.custom_web_top_bar_back_iv)
    ImageView customWebTopBarBackIv;
    @BindView(R.id.custom_web_top_bar_title_tv)
    TextView customWebTopBarTitleTv;
    @BindView(R.id.custom_web_top_bar_action_tv)
    TextView customWebTopBarActionTv;
    @BindView(R.id.custom_web_top_bar_close_iv)
    ImageView customWebTopBarCloseIv;
    /**
     * Set by the bridge's toShareActivity and read later by shareWebLink, once the presenter has
     * delivered the share messages.
     */
    private String shareUrl;

    /**
     * Request code for the recording screen; onActivityResult also handles the literal codes 123,
     * 223 and 323.
     */
    public static final int REQUEST_CODE_VIDEO = 444;
    public static final int REQUEST_CODE_SCAN = 555;
    /**
     * Last scanned value; it is also passed straight to the page through qrCallback.
     */
    private String scanResult;
    /**
     * JS function name that showQRCodeActivity receives; onActivityResult calls it with the scan
     * result.
     */
    private String qrCallback;
    /**
     * JS function name that setTopBarActionName receives; a tap on the action text calls it.
     */
    private String actionCallback;
    /**
     * Upload type from the page, passed unchanged to UploadHelper with every upload that follows.
     */
    private int uploadType;
    /**
     * Reused for each menu: showUploadOptions clears it first, so entries never pile up across
     * calls.
     */
    private List<String> menuItems = new ArrayList<>();
    /**
     * Mode values compared with the int mode from JS: 0 offers camera and album, 1 offers camera
     * only, 2 offers album only.
     */
    private int modeBoth = 0;
    private int modeCamera = 1;
    private int modeAlbum = 2;
    /**
     * Media kinds matched against showFileFun; onActivityResult also stores one of them in
     * uploadCallback, and it goes back to the page as the last argument of showFile.
     */
    private String mediaAll = "all";
    private String mediaImage = "image";
    private String mediaVideo = "video";
    /**
     * Set to the page's showFileFun when a media dialog is requested, then overwritten in
     * onActivityResult with mediaImage or mediaVideo, depending on the kind of file actually
     * picked.
     */
    private String uploadCallback;
    /**
     * The dialog shows these four labels, and onMenuItemSelected matches the tapped text against
     * the same fields, so editing a label keeps both sides in step.
     */
    private String chooseImageLabel = "选择照片";
    private String takePhotoLabel = "拍摄照片";
    private String chooseVideoLabel = "选择视频";
    private String recordVideoLabel = "拍摄视频";
    /**
     * Module-switch presenter; initData attaches this activity as its result view, and results
     * arrive in showResult or showResultWithError.
     */
    private VideoTypePresenter functionPresenter = new VideoTypePresenter();
    /**
     * Set by pushFunctionAction just before loadModuleSwitch, so that showResult knows which
     * module the result belongs to.
     */
    private String functionType;
    private Gson gson = new Gson();
    private AllModelPresenter sharePresenter = new AllModelPresenter();
    /**
     * Default upload endpoint. The four-argument showImageOrVideoDialog may replace it, and the
     * replacement stays for every later upload made by this activity instance.
     */
    private String uploadUrl = ApiConstants.getUploadUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra(WEB_TYPE_KEY);
        needToken = getIntent().getBooleanExtra(NEED_TOKEN_KEY, true);

        Lg.i(TAG, "---mUrl===" + url);

        // In a working mode above zero, the areaCode value in the URL is replaced by 990000. For
        // example, "p?areaCode=123&x=1" becomes "p?areaCode=990000&x=1", and "p?areaCode=123"
        // becomes "p?areaCode=990000". Only the first occurrence is rewritten.
        if (SpHelper.getInstance().getWorkingMode() > 0 && url.contains("areaCode=")) {
            int subOffset = url.indexOf("areaCode=") + "areaCode=".length();
            // A -1 here means areaCode is the last parameter, so the rest of the URL after the
            // value is dropped instead of kept.
            int endOffset = url.indexOf("&", subOffset);
            url = url.substring(0, subOffset) + "990000" + (endOffset < 0 ? "" : url.substring(endOffset));
            Lg.i(TAG, "iniSStView: " + url);
        }
        Lg.i(TAG, "initView: =mUrl==" + url);
        Lg.i(TAG, "initView: Uri.decode==" + Uri.decode(url));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Before Lollipop, CookieSyncManager has to be created before cookies are touched, so it
        // runs ahead of removeAllCookies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        //清理webView所有的cookie
        AgentWebConfig.removeAllCookies();

        // Remote debugging of the web view is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Both presenters get their view before the web view is built, because the page can call
        // pushFunctionAction or toShareActivity as soon as it loads.
        functionPresenter.attachResultView(this);

        sharePresenter.setView(this);
        agentWeb = createAgentWeb(customWebLl, url, new JsBridge());
    }

    @OnClick({R.id.custom_web_top_bar_back_iv, R.id.custom_web_top_bar_action_tv, R.id.custom_web_top_bar_close_iv, R.id.custom_web_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.custom_web_top_bar_back_iv:
                // back() walks back through the web history first; the activity only closes once
                // there is no earlier page.
                if (!agentWeb.back()) {
                    finish();
                }
                break;
            case R.id.custom_web_top_bar_close_iv:
                finish();
                break;
            case R.id.custom_web_top_bar_action_tv:
                // Calls the JS function that the page registered through setTopBarActionName.
                agentWeb.getJsAccessEntrace().quickCallJs(actionCallback);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled here; any other result code goes to the base class.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_VIDEO:
                    uploadCallback = mediaVideo;
                    String videoPath = data.getExtras().getString("url");
                    // The recording screen reports what the user did in "type"; the file is
                    // uploaded only when it is 2, with message type 14 for video.
                    int action = data.getExtras().getInt("type", 0);
                    if (!TextUtils.isEmpty(videoPath)) {
                        if (action == 2) {
                            File file = new File(videoPath);
                            uploadFile(file, 14);
                        }
                    }
                    break;
                case REQUEST_CODE_SCAN:
                    // The scanner returns its value under "resultUnlockId"; an empty value shows a
                    // toast and the page gets no callback.
                    if (data != null && data.getExtras().getString("resultUnlockId") != null) {
                        if (TextUtils.isEmpty(data.getExtras().getString("resultUnlockId"))) {
                            showShortToast("未获取到数据");
                            return;
                        }
                        scanResult = data.getExtras().getString("resultUnlockId");
                        Lg.i(TAG, scanResult + "---" + qrCallback);
                        //直接调用js函数并设置返回值
                        agentWeb.getJsAccessEntrace().quickCallJs(qrCallback, scanResult);
                    }
                    break;
                // 123 is an image picked from the album: the returned content URI is turned into a
                // file path and uploaded with message type 15.
                case 123:
                    uploadCallback = mediaImage;
                    String albumPath = UploadHelper.getImageAbsolutePath(CustomTopBarWebActivity.this, data.getData());
                    File albumFile = new File(albumPath);
                    uploadFile(albumFile, 15);
                    break;
                // 223 is a photo from the camera, uploaded from the inherited mCamareFile with
                // message type 15.
                case 223:
                    uploadCallback = mediaImage;
                    uploadFile(mCamareFile, 15);
                    break;
                // 323 is a video picked from the album, uploaded with message type 14.
                case 323:
                    uploadCallback = mediaVideo;
                    String locAlbumPath = UploadHelper.getImageAbsolutePath(CustomTopBarWebActivity.this, data.getData());
                    File locAlbumFile = new File(locAlbumPath);
                    uploadFile(locAlbumFile, 14);
                default:
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the file to uploadUrl with the message type and the current uploadType. A loading
     * dialog is shown until the callback runs, whether it succeeds or fails.
     */
    private void uploadFile(File fileUrl, int msgType) {
        Lg.i(TAG, "---mUploadUrl===" + uploadUrl);
        showLoadingDialog();
        UploadHelper.uploadFile(fileUrl, uploadUrl, msgType, uploadType, new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                dismissLoadingDialog();
                showShortToast("上传失败");
                Lg.i(TAG, e.toString());
            }

            @Override
            public void onResponse(Call httpCall, final Response httpResponse) throws IOException {
                dismissLoadingDialog();
                // The body is read once into jsonString, and that same string is both sent to the
                // page and parsed.
                String jsonString = httpResponse.body().string();
                // The page always gets the raw server response first, whatever code it contains.
                agentWeb.getJsAccessEntrace().quickCallJs("showFileResponse", jsonString, uploadCallback);
                BaseJson baseJson = gson.fromJson(jsonString, BaseJson.class);
                // There are two response shapes. With code 201, the id comes from the first
                // element of list, e.g. {"code":201,"list":[{"id":"7"}]} gives "7". With code 0,
                // it comes from obj.files.fileId. Either way showFile receives the id and
                // uploadCallback.
                if (baseJson.getCode() == 201) {
                    if (baseJson.getList() != null && baseJson.getList().size() > 0) {
                        JsonElement jsonElement = baseJson.getList().get(0);
                        if (jsonElement.isJsonObject()) {
                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            if (jsonObject.has("id")) {
                                jsonString = jsonObject.get("id").getAsString();
                                //将文件id返回给H5，调用js函数
                                agentWeb.getJsAccessEntrace().quickCallJs("showFile", jsonString, uploadCallback);
                            }
                        }
                    }
                } else if (baseJson.getCode() == 0) {
                    if (baseJson.getObj() != null && !baseJson.getObj().isJsonNull()) {
                        if (baseJson.getObj().getAsJsonObject().has("files")) {
                            JsonElement filesElement = baseJson.getObj().getAsJsonObject().get("files");
                            if (filesElement.isJsonObject()) {
                                JsonObject filesObject = filesElement.getAsJsonObject();
                                if (filesObject.has("fileId")) {
                                    jsonString = filesObject.get("fileId").getAsString();
                                    agentWeb.getJsAccessEntrace().quickCallJs("showFile", jsonString, uploadCallback);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void setTitleText(String text) {
        customWebTopBarTitleTv.setText(text);
    }

    private void setActionText(String text) {
        customWebTopBarActionTv.setText(text);
    }

    @Override
    public void onLoaded() {

    }

    /**
     * The presenter delivers the share texts for the platform that was picked in the share dialog;
     * the primary message becomes the title and the secondary one the description.
     */
    @Override
    public void onShareMsgs(List<ShareMsg> shareMsgs, SHARE_MEDIA shareMedia) {
        String title = ShareMessageHelper.getPrimaryShareMessage(shareMsgs);
        String description = ShareMessageHelper.getSecondaryShareMessage(shareMsgs);
        shareWebLink(shareMedia, title, description);
    }

    /**
     * Wraps the link built from shareUrl, the title, the description and the app logo as a
     * thumbnail, then shares it to the chosen platform. Share results come back to this activity's
     * empty UMShareListener methods.
     */
    private void shareWebLink(SHARE_MEDIA share_media, String title, String description) {
        UMWeb umWeb = new UMWeb(ApiConstants.getRecommendShareUrl(shareUrl));
        umWeb.setTitle(title);
        umWeb.setDescription(description);
        umWeb.setThumb(new UMImage(this, R.mipmap.logo_all_write));
        new ShareAction(this)
                .setPlatform(share_media)
                .withMedia(umWeb)
                .setCallback(this)
                .share();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }

    /**
     * Bottom-aligned share sheet. Each of its three buttons closes it and asks the presenter for
     * share texts with a different SHARE_MEDIA constant, and onShareMsgs finishes the share.
     */
    public void showShareDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View shareDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share_app, null);
        builder.setView(shareDialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();
        assert window != null;
        window.setGravity(Gravity.BOTTOM);//底部对齐

        //为微信按钮设置事件
        (shareDialogView.findViewById(R.id.ll_wechat)).setOnClickListener(view -> onWechatClicked(dialog, view));
        //为微信朋友圈按钮设置事件
        (shareDialogView.findViewById(R.id.ll_wechat_friend)).setOnClickListener(view -> onWechatFriendClicked(dialog, view));
        //为qq按钮设置事件
        (shareDialogView.findViewById(R.id.ll_qq)).setOnClickListener(view ->
                onQqClicked(dialog, view)
        );

        // 下面是设置dialog的view能填充屏幕的关键
        // remove padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // set back ground color
        window.getDecorView().setBackgroundColor(Color.WHITE);
        // set back ground drawable
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置宽度，高度按wrap_content处理
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width with content-driven height makes the dialog span the bottom edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


    private void onWechatClicked(AlertDialog dialog, View view) {
        dialog.dismiss();
        sharePresenter.fetchShareMsgs(SHARE_MEDIA.WEIXIN);
    }

    private void onWechatFriendClicked(AlertDialog dialog, View view) {
        dialog.dismiss();
        sharePresenter.fetchShareMsgs(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void onQqClicked(AlertDialog dialog, View view) {
        dialog.dismiss();
        sharePresenter.fetchShareMsgs(SHARE_MEDIA.QQ);
    }

    /**
     * Shows the labels as a plain list; the tap is resolved by its text, not by its position.
     */
    public void showChoiceDialog(final String[] items) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, (dialogInterface, i) -> onMenuItemSelected(items, dialogInterface, i));
        builder.create().show();
    }

    /**
     * Each label maps to one capture path; results come back through onActivityResult. Text that
     * matches none of the labels does nothing.
     */
    private void onMenuItemSelected(String[] items, DialogInterface dialogInterface, int which) {
        if (items[which].equals(chooseImageLabel)) {
            chooseLocImage();
        } else if (items[which].equals(takePhotoLabel)) {
            getImageFromCaramer();
        } else if (items[which].equals(chooseVideoLabel)) {
            chooseLocVideo();
        } else if (items[which].equals(recordVideoLabel)) {
            startVideoRecord();
        }
    }

    /**
     * The recording screen returns through REQUEST_CODE_VIDEO, and only its type 2 result is
     * uploaded.
     */
    private void startVideoRecord() {
        Intent photoIntent = new Intent(this, ShowVideoActivity.class);
        startActivityForResult(photoIntent, REQUEST_CODE_VIDEO);
    }

    @Override
    public void responseError(int errCode, String msg) {
        showShortToast(msg);
    }

    /**
     * Runs after the module switch check passes. "clue" opens the report screen. "safe" first
     * checks the network, then asks for permissions, and the screen opens in onPermissionsGranted.
     */
    @Override
    public void showResult(BaseJson baseJson) {
        switch (functionType) {
            case "clue":
                startActivity(new Intent(this, ClueReportActivity.class));
                break;
            case "safe":
                if (!checkNet()) {
                    return;
                }
                requestPermissions();
                break;
            default:
                break;
        }
    }

    /**
     * Retry from the alarm dialog: the same result is replayed through showResult.
     */
    private void retryCheck(BaseJson baseJson) {
        showResult(baseJson);
    }

    @Override
    public void showResultWithError(BaseJson baseJson, int errCode, final String errorMsg) {
        AlarmUtil.showAlarmDialog(this, baseJson, errCode,
                () -> retryCheck(baseJson), errorMsg);
    }

    /**
     * Launches this screen for a URL; needToken controls the inherited token handling for the
     * page.
     */
    public static void startWithToken(Context context, String webUrl, Boolean needToken) {
        Intent intent = new Intent(context, CustomTopBarWebActivity.class);
        intent.putExtra(WEB_TYPE_KEY, webUrl);
        intent.putExtra(NEED_TOKEN_KEY, needToken);
        context.startActivity(intent);
    }

    /**
     * Same as startWithToken with needToken set to true.
     */
    public static void start(Context context, String webUrl) {
        Lg.d("CustomTopBarWebActivity", webUrl);
        startWithToken(context, webUrl, true);
    }

    /**
     * The system back key behaves like the top-bar back icon: web history first, then the
     * activity's own back handling.
     */
    @Override
    public void onBackPressed() {
        if (!agentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_custom_top_bar_web;
    }

    private class JsBridge {
        @JavascriptInterface
        public void setTopBarTitle(final String title) {
            Lg.i("CustomTopBarWebActivity", "---setTopBarTitle===" + title);
            // The title view may only be touched on the UI thread.
            CustomTopBarWebActivity.this.runOnUiThread(() -> setTitleOnUi(title));
        }

        private void setTitleOnUi(String title){
            setTitleText(title);
        }

        @JavascriptInterface
        public void getBigImage(final String imageUrl) {
            Lg.i("CustomTopBarWebActivity", "---getBigImage===" + imageUrl);
            // getBigImage adds the web file base URL to a server path, while showBigImage opens
            // the given URL as it is.
            CustomTopBarWebActivity.this.runOnUiThread(() -> openServerImage(imageUrl));
        }

        private void openServerImage(String url){
            BigImgActivity.launch(CustomTopBarWebActivity.this, ApiConstants.getWebFileUrl() + url);
        }

        @JavascriptInterface
        public void showBigImage(final String imageUrl) {
            Lg.i("CustomTopBarWebActivity", "---getBigImage===" + imageUrl);
            CustomTopBarWebActivity.this.runOnUiThread(() -> openLocalImage(imageUrl));
        }

        private void openLocalImage(String url){
            BigImgActivity.launch(CustomTopBarWebActivity.this, url);
        }
        @JavascriptInterface
        public void getVideo(final String videoId) {
            Lg.i("CustomTopBarWebActivity", "---getVideo===" + videoId);
            // Opens the video screen by id; the "type" extra "id" tells it how to read videoId.
            startActivity(new Intent(CustomTopBarWebActivity.this, VideoActivity.class)
                    .putExtra("videoId", videoId)
                    .putExtra("type", "id"));
        }

        @JavascriptInterface
        public void playVideoByUrl(final String videoUrl) {
            Lg.i("CustomTopBarWebActivity", "---playVideoByUrl===" + videoUrl);
            final Intent intent=new Intent(Intent.ACTION_VIEW);
            Uri uri=Uri.parse(videoUrl);
            intent.setDataAndType(uri,"video/*");
            startActivity(intent);
        }

        @JavascriptInterface
        public void setTopBarActionName(final String text, final String callback) {
            Lg.i("CustomTopBarWebActivity", "---setTopBarActionName===" + text);
            // The text and the callback name are applied together on the UI thread, so a tap
            // always fires the callback that belongs to the label on screen.
            CustomTopBarWebActivity.this.runOnUiThread(() -> applyActionName(text, callback));
        }

        private void applyActionName(String text, String callback) {
            setActionText(text);
            actionCallback = callback;
        }

        @JavascriptInterface
        public void showQRCodeActivity(String q, String callback) {
            Lg.i("CustomTopBarWebActivity", "---showQRCodeActivity===");
            // The callback name is stored before the scanner opens, because onActivityResult needs
            // it when the result arrives.
            qrCallback = callback;
            Intent intent = new Intent(getActContext(), CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }

        @JavascriptInterface
        public String sendLocationInfo() {
            // Returns "address,lat,lng" from the application's current location, e.g. "Main
            // St,30.1,120.2", built as one comma-joined string.
            String locationInfo = PeopleSafetyApplication.getLocation().getAddress()
                    + ","
                    + PeopleSafetyApplication.getLocation().getLat() + ","
                    + PeopleSafetyApplication.getLocation().getLng();
            Lg.i("CustomTopBarWebActivity", "---sendLocationInfo===" + locationInfo);
            return locationInfo;
        }

        @JavascriptInterface
        public void showImageOrVideoDialog(String showFileFun, int mode, int type, String url) {
            Lg.i("CustomTopBarWebActivity", "showImageOrVideoDialog: " + showFileFun + "--" + mode + "--" + type);
            Lg.i("CustomTopBarWebActivity", "showImageOrVideoDialog: " + url);
            // An empty url keeps the current uploadUrl. A value that starts with "http" is used as
            // it is. A relative path is joined to the base URL with exactly one slash: with base
            // "B/", both "up" and "/up" become "B/up". The "/" case drops the base's last
            // character to avoid a double slash.
            if (!url.isEmpty()) {
                if (url.startsWith("http")) {
                    uploadUrl = url;
                } else if (!url.startsWith("/")) {
                    url = "/" + url;
                    uploadUrl = ApiConstants.getBaseUrl() + url.substring(1);
                } else {
                    String baseUrl = ApiConstants.getBaseUrl();
                    uploadUrl = baseUrl.substring(0, baseUrl.length() - 1) + url;
                }
                Lg.i(TAG, "--url==" + url);
                Lg.i(TAG, "--getBaseHost==" + ApiConstants.getBaseUrl());
                Lg.i(TAG, "--mUploadUrl==" + uploadUrl);
            }
            showImageOrVideoDialog(showFileFun, mode, type);
        }

        /**
         * Records the callback name and upload type for the upload that follows, then builds the
         * choice on the UI thread.
         */
        @JavascriptInterface
        public void showImageOrVideoDialog(String showFileFun, int mode, int type) {
            Lg.i("CustomTopBarWebActivity", "showImageOrVideoDialog: " + showFileFun + "--" + mode + "--" + type);
            uploadCallback = showFileFun;
            uploadType = type;
            CustomTopBarWebActivity.this.runOnUiThread(() -> showUploadOptions(showFileFun, mode));
        }

        /**
         * Picks what to show from the media kind and mode. For example, "all" with mode 0 lists
         * all four options, and "image" with mode 1 opens the camera directly, leaving the list
         * empty so no dialog appears. Any other kind or mode does nothing.
         */
        private void showUploadOptions(String showFileFun, int mode) {
            menuItems.clear();
            if (mediaAll.equals(showFileFun) && mode == modeBoth) {
                menuItems.add(takePhotoLabel);
                menuItems.add(chooseImageLabel);
                menuItems.add(recordVideoLabel);
                menuItems.add(chooseVideoLabel);
            } else if (mediaAll.equals(showFileFun) && mode == modeCamera) {
                menuItems.add(takePhotoLabel);
                menuItems.add(recordVideoLabel);
            } else if (mediaAll.equals(showFileFun) && mode == modeAlbum) {
                menuItems.add(chooseImageLabel);
                menuItems.add(chooseVideoLabel);
            } else if (mediaImage.equals(showFileFun) && mode == modeBoth) {
                menuItems.add(takePhotoLabel);
                menuItems.add(chooseImageLabel);
            } else if (mediaImage.equals(showFileFun) && mode == modeCamera) {
                getImageFromCaramer();
            } else if (mediaImage.equals(showFileFun) && mode == modeAlbum) {
                chooseLocImage();
            } else if (mediaVideo.equals(showFileFun) && mode == modeBoth) {
                menuItems.add(recordVideoLabel);
                menuItems.add(chooseVideoLabel);
            } else if (mediaVideo.equals(showFileFun) && mode == modeCamera) {
                startVideoRecord();
            } else if (mediaVideo.equals(showFileFun) && mode == modeAlbum) {
                chooseLocVideo();
            }
            if (menuItems.size() > 0) {
                showChoiceDialog(menuItems.toArray(new String[menuItems.size()]));
            }
        }

        @JavascriptInterface
        public void startLiveVideo(String mediaInfo) {
            // Parses the page's JSON into MediaInfoBean and opens the video room; the three
            // live-video methods differ only in VIDEO_TYPE, which is 1 here, 2 for play and 3 for
            // join.
            MediaInfoBean mediaInfoBean = new Gson().fromJson(mediaInfo, MediaInfoBean.class);
            Lg.i(TAG, "---startLiveVideo===" + mediaInfoBean.toString());
            Intent intent = new Intent(CustomTopBarWebActivity.this, SimpleVideoRoomActivity.class);
            intent.putExtra("VIDEO_CASE_INFO", mediaInfoBean);
            intent.putExtra("VIDEO_TYPE", 1);
            startActivity(intent);
        }

        @JavascriptInterface
        public void playLiveVideo(String mediaInfo) {
            MediaInfoBean mediaInfoBean = new Gson().fromJson(mediaInfo, MediaInfoBean.class);
            Lg.i(TAG, "---playLiveVideo===" + mediaInfoBean.toString());
            Intent intent = new Intent(CustomTopBarWebActivity.this, SimpleVideoRoomActivity.class);
            intent.putExtra("VIDEO_CASE_INFO", mediaInfoBean);
            intent.putExtra("VIDEO_TYPE", 2);
            startActivity(intent);
        }

        @JavascriptInterface
        public void joinLiveVideo(String mediaInfo) {
            MediaInfoBean mediaInfoBean = new Gson().fromJson(mediaInfo, MediaInfoBean.class);
            Lg.i(TAG, "---joinLiveVideo===" + mediaInfoBean.toString());
            Intent intent = new Intent(CustomTopBarWebActivity.this, SimpleVideoRoomActivity.class);
            intent.putExtra("VIDEO_CASE_INFO", mediaInfoBean);
            intent.putExtra("VIDEO_TYPE", 3);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toLoginActivity() {
            // Shows a toast, wipes all stored preferences, opens login and then finishes every
            // tracked activity, so the login screen has to be started before finishAll.
            showShortToast(getString(R.string.please_retry_login));
            SpHelper.getInstance().clearAll();
            startActivity(new Intent(CustomTopBarWebActivity.this, LoginActivity.class));
            ActivityTracker.finishAll();
        }

        @JavascriptInterface
        public void pushFunctionAction(String functionKey) {
            // Routes the page's function keys. "alarmSim" opens the simulation only when AlarmUtil
            // reports the alarm is ready. "clue" and "safe" go through the module switch check.
            // "more" closes this screen. Any other key is ignored.
            if (functionKey.equals("alarmSim")) {
                if (AlarmUtil.checkAlarmReady(CustomTopBarWebActivity.this)) {
                    startActivity(new Intent(CustomTopBarWebActivity.this, SimulationActivity.class));
                }
            } else if (functionKey.equals("clue")) {
                functionType = "clue";
                String clueId = functionPresenter.getModuleId("clue");
                functionPresenter.loadModuleSwitch("clue", clueId);
            } else if (functionKey.equals("safe")) {
                functionType = "safe";
                String safeId = functionPresenter.getModuleId("safe");
                functionPresenter.loadModuleSwitch("safe", safeId);
            } else if (functionKey.equals("more")) {
                finish();
                // The event that returns to the home service tab is posted 200 ms later, after
                // finish() has been requested.
                new Handler().postDelayed(
                        () -> sendServiceEvent(), 200L);
            }
        }

        private static void sendServiceEvent() {
            EventBusHelper.sendEventBusMsg(EventBusMessage.SEND_HOME_GO_All, "警务服务");
        }

        @JavascriptInterface
        public void startTeamTravelAction() {
            CreatGatherActivity.Companion.to(CustomTopBarWebActivity.this);
        }

        @JavascriptInterface
        public void finishWeb() {
            finish();
        }

        @JavascriptInterface
        public String getUserInfo() {
            final String phoneModel = PhoneUtil.getModel();
            final String phoneOs = PhoneUtil.getOs();
            JsonObject infoObject = new JsonObject();
            infoObject.addProperty("token", SpHelper.getInstance().getToken());
            infoObject.addProperty("userId", SpHelper.getInstance().getUserId());
            infoObject.addProperty("appVersion", "2.3.3");
            infoObject.addProperty("phoneModel", phoneModel);
            infoObject.addProperty("systemVersion", phoneOs);
            String userInfo = new Gson().toJson(infoObject);
            return userInfo;
        }

        @JavascriptInterface
        public void toClueActivity() {
            ClueMapActivity.ClueMapLauncher.toClueMap(CustomTopBarWebActivity.this, true);
        }

        @JavascriptInterface
        public void toShareActivity(String shareUrl) {
            // The URL is stored first because the share only runs later, when the presenter
            // answers after a platform is picked.
            CustomTopBarWebActivity.this.shareUrl = shareUrl;
            CustomTopBarWebActivity.this.showShareDialog();
        }

        @JavascriptInterface
        public void jumpCertification() {
            //跳转活体认证界面
            Lg.i("CustomTopBarWebActivity", "--jumpCertification===");
            CompareActivity.startCompare(CustomTopBarWebActivity.this);
        }

        @JavascriptInterface
        public void downloadFile(String downUrl, String fileName) {
            if (!isInsideFolder(Environment.getExternalStorageDirectory().toString(), fileName)) {
                CustomTopBarWebActivity.this.runOnUiThread(() -> showShortToast("下载失败"));
                return;
            }
            DownloadHelper.download(downUrl, Environment.getExternalStorageDirectory().toString(), fileName,
                    new DownloadHelper.OnDownloadListener() {
                @Override
                public void onDownloading(int p) {
                }

                @Override
                public void onDownloadSuccess(String path) {
                    showShortToast("已下载到手机根目录");
                }

                @Override
                public void onDownloadFailed() {
                    //下载失败
                    CustomTopBarWebActivity.this.runOnUiThread(() -> showDownloadFailed(fileName));
                }

                private void showDownloadFailed(String fName) {
                    showShortToast("下载失败");
                    FileUtils.deleteFile(Environment.getExternalStorageDirectory().toString() + File.separator + fName);
                }
            });
        }

        /**
         * Resolves both paths canonically, so "a/b.txt" passes while "../x" or "." fail. The
         * separator appended to the base stops a sibling folder that shares the same prefix from
         * matching. A null or empty name, or an I/O error, returns false.
         */
        private boolean isInsideFolder(String folder, String name) {
            if (name == null || name.isEmpty()) {
                return false;
            }
            try {
                File base = new File(folder).getCanonicalFile();
                File target = new File(base, name).getCanonicalFile();
                return target.getPath().startsWith(base.getPath() + File.separator);
            } catch (IOException e) {
                return false;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches to full screen and portrait leaves it, so the page can show media
        // full screen when the device is rotated.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for every permission in AppConstants.requiredPermissions with request code 8; the
     * outcome arrives in onPermissionsGranted or onPermissionsDenied.
     */
    private void requestPermissions() {
        EasyPermissions.requestPermissions(this,
                getString(R.string.permission_tip),
                8,
                AppConstants.requiredPermissions);
    }

    //授权成功
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Lg.i(TAG, "---onPermissionsGranted===" + perms);
        // The next screen opens only when the granted list is as long as the required list;
        // otherwise a toast asks the user to grant the missing permissions.
        if (perms.size() < AppConstants.requiredPermissions.length){
            showShortToast("亲友互助的功能需要通过权限验证，请授予相应权限");
        }else {
            SafegoingAllActivity.Companion.launch(this);
        }
    }

    //授权失败
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Lg.i(TAG, "---onPermissionsDenied===" + perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to EasyPermissions, which calls the granted and denied
        // methods above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
