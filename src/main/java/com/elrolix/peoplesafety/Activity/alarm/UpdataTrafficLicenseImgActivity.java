/*
 * Lets the reporter add licence photos to a case from the gallery, one pick at a time. Each pick
 * is uploaded at once, and the id the server returns is kept in mFileIds. Submitting passes the
 * case id, the category "licence" and every collected id to ReportHistoryPresenter. The presenter
 * answers through uploadTrafficImagesSuccess, which opens the finish screen and closes this one.
 * The pick handler, the upload callback and the submit button all meet only through mFileIds.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.presenter.ReportHistoryPresenter;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Traffic-accident self-report: the reporter picks the driving and vehicle licence photos (step 2, the last). Each picked photo is uploaded at
 * once; submitting hands the uploaded photos in to the case.
 */
public class UpdataTrafficLicenseImgActivity extends BaseActivity implements ReportHistoryPresenter.TrafficUploadView {
    /**
     * The request code that onActivityResult matches; results with any other code are ignored
     * here.
     */
    private static final int PICK_PHOTO = 1;
    private String mCaseId;
    /**
     * Ids from successful uploads, in upload order. Its size is the count shown on screen: for
     * example, two good uploads show 已添加2张.
     */
    private final List<String> mFileIds = new ArrayList<>();
    private ReportHistoryPresenter mPresenter;

    public static void start(Context context, String caseId) {
        Intent intent = new Intent(context, UpdataTrafficLicenseImgActivity.class);
        intent.putExtra("caseId", caseId);
        context.startActivity(intent);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_updata_traffic_license_img;
    }

    @Override
    protected void initView() {
        mCaseId = getIntent().getStringExtra("caseId");
        ((TextView) findViewById(R.id.top_bar_title_tv)).setText("上传驾驶证行驶证照片");
        findViewById(R.id.top_bar_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.updata_traffic_license_add_tv).setOnClickListener(v -> UploadHelper.selectImageFromStore(this, PICK_PHOTO));
        findViewById(R.id.updata_traffic_license_submit_tv).setOnClickListener(v -> {
            // With no uploaded ids, a tap only shows a toast asking for a photo first, and nothing
            // is sent.
            if (mFileIds.isEmpty()) {
                showShortToast("请先添加照片");
                return;
            }
            mPresenter.uploadTrafficImages(this, mCaseId, "licence", mFileIds);
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The submit click reads this field, so it must be set before any tap on submit.
        mPresenter = new ReportHistoryPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results stop here without starting an
        // upload.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) return;
        String path = UploadHelper.getImageAbsolutePath(this, data.getData());
        // When no file path is resolved, the upload is skipped before the loading dialog is shown,
        // so no dialog is left open.
        if (path == null) return;
        showLoadingDialog();
        UploadHelper.uploadFile(new File(path), ApiConstants.getUploadUrl(), 15, 0, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback can arrive off the main thread, so the failure is moved to the UI
                // thread before requestFailure touches any view.
                runOnUiThread(() -> requestFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the callback thread; only the parsed object is
                // carried into the UI-thread block.
                BaseJson json = new Gson().fromJson(response.body().string(), BaseJson.class);
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    // Only code 201 with a non-empty list counts as success. The first element's
                    // "id" is taken, so each good upload adds exactly one id; anything else shows
                    // a retry toast.
                    if (json != null && json.getCode() == 201 && json.getList() != null && json.getList().size() > 0) {
                        mFileIds.add(json.getList().get(0).getAsJsonObject().get("id").getAsString());
                        ((TextView) findViewById(R.id.updata_traffic_license_count_tv)).setText("已添加" + mFileIds.size() + "张");
                    } else {
                        showShortToast("上传失败，请重试");
                    }
                });
            }
        });
    }

    @Override
    public void uploadTrafficImagesSuccess() {
        // Called by the presenter once the batch submit succeeds; the case id is carried on to the
        // next screen.
        UpdataTrafficFinishActivity.Companion.updataTrafficSceneFinish(this, mCaseId);
        finish();
    }
}
