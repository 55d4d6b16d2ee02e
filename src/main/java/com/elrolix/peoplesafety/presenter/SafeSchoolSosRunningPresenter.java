package com.elrolix.peoplesafety.presenter;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClueFiles;
import com.elrolix.peoplesafety.javabean.SchoolFenceBean;
import com.elrolix.peoplesafety.javabean.ShareInfo;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The student's safe campus: the student's and the school's fences, the SOS the student raises,
 * and the photos and videos the student puts on the map for the parents (listed per student).
 */
public class SafeSchoolSosRunningPresenter extends BasePresenter {
    public SafeSchoolSosStartView mView;
    private SchoolModel mModel;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface SafeSchoolSosStartView extends BaseView {
        void createSchoolSafeRecordSuccess(String recordId);

        void queryFenceSuccess(SchoolFenceBean schoolFenceBean);

        /** Where the student is now, for a file put on the map; null before the first fix. */
        Location getLatLng();

        /** A file is uploaded and placed: its kind (Constant.IMAGE_TYPE / VIDEO_TYPE) and local path. */
        void submitImageSuccess(Integer type, String path);

        void uploadImageSuccess(String fileId);

        void queryUploadImgResourceSuccess(List<ShareInfo> list);
    }

    public void setView(SafeSchoolSosStartView view) {
        mView = view;
    }

    private SchoolModel model() {
        if (mModel == null) mModel = new SchoolModel(mView.getActContext());
        return mModel;
    }

    /** The signed-in student's fences. */
    public void queryFence() {
        model().getStudentFence(null, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.queryFenceSuccess(mGson.fromJson(baseJson.getObj(), SchoolFenceBean.class));
            }
        });
    }

    public void queryUploadImgResource(String studentId) {
        model().getSosFiles(studentId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                List<ShareInfo> list = baseJson.getList() == null ? new ArrayList<>()
                        : mGson.fromJson(baseJson.getList(), new TypeToken<List<ShareInfo>>() {
                }.getType());
                mView.queryUploadImgResourceSuccess(list);
            }
        });
    }

    /** Raises the student's SOS where the student is. */
    public void createSchoolSafeRecord(String lat, String lng, String address) {
        mView.showLoadingDialog();
        model().startSos(lat, lng, address, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.createSchoolSafeRecordSuccess(baseJson.getObj().getAsJsonObject().get("id").getAsString());
            }
        });
    }

    /** Uploads a photo (type 1) or video (2) and places it on the map where the student is. */
    public void uploadImage(String path, int type) {
        ClueFiles file = new ClueFiles();
        file.setName(path);
        file.setType(type == 2 ? SchoolReportPresenter.VIDEO : SchoolReportPresenter.PHOTO);
        UploadHelper.uploadClueFile(file, new File(path), ApiConstants.getClueFileUrl(), new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                mHandler.post(() -> mView.responseError(-1, "请求错误，请检查网络"));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                BaseJson json = mGson.fromJson(response.body().string(), BaseJson.class);
                mHandler.post(() -> {
                    if (json.getCode() != 0 || json.getList() == null || json.getList().size() == 0) {
                        mView.responseError(json.getCode(), json.getError());
                        return;
                    }
                    String fileId = json.getList().get(0).getAsJsonObject().get("fileId").getAsString();
                    Location at = mView.getLatLng();
                    // Before the first fix the file is not put; the user is asked to wait.
                    if (at == null) {
                        mView.responseError(-1, "正在定位，请稍后再试");
                        return;
                    }
                    model().putSosFile(fileId, type, String.valueOf(at.getLatitude()), String.valueOf(at.getLongitude()), new BaseCallback(mView) {
                        @Override
                        public void responseSuccess(BaseJson baseJson) {
                            mView.uploadImageSuccess(fileId);
                            mView.submitImageSuccess(type, path);
                        }
                    });
                });
            }
        });
    }
}
