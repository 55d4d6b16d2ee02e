/*
 * Drives the parent's campus home: the parent's children and, for a chosen child, the location
 * marker, fences, latest SOS, shared map files and watch details. Every request goes through one
 * SchoolModel, built on first use, and reports to the view given at construction. Where a reply
 * can carry nothing (no fences, no SOS, no watch), the view gets a dedicated call instead of data.
 */
package com.elrolix.peoplesafety.presenter;

import com.amap.api.maps.model.LatLng;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SchoolAreaFenceBean;
import com.elrolix.peoplesafety.javabean.SchoolWatchesBean;
import com.elrolix.peoplesafety.javabean.ShareInfo;
import com.elrolix.peoplesafety.javabean.SosBean;
import com.elrolix.peoplesafety.javabean.StudentBean;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The parent's campus home: the verified children, the chosen child's location (phone or watch),
 * fences, latest SOS and the photos and videos the child put on the map; the child's watch.
 */
public class PatriarchPresenter extends BasePresenter {
    /** The server's answer for a child without a bound watch. */
    public static final int NO_WATCH = 1500;

    private final PatriarchView mView;
    private SchoolModel mModel;

    public interface PatriarchView extends BaseView {
        void setStudentList(List<StudentBean> studentList);

        void setStudentFence(List<SchoolAreaFenceBean> list);

        void setStudentNullFence();

        void setStudentMaker(LatLng latLng, long createTime, int locType);

        void setStudentSOS(SosBean sosBean);

        void setNoStudentSOS();

        void setMapFiles(List<ShareInfo> list);

        void getWatchesDetailSuccess(SchoolWatchesBean watchBean);

        void needToBindWatch();
    }

    public PatriarchPresenter(PatriarchView view) {
        mView = view;
    }

    /**
     * Built lazily, so the view's context is read only on the first request and not in the
     * constructor.
     */
    private SchoolModel model() {
        if (mModel == null) mModel = new SchoolModel(mView.getActContext());
        return mModel;
    }

    /**
     * A missing list becomes an empty list, so the view is called even for a parent without
     * children.
     */
    public void getStudentList() {
        model().getParentStudents(new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                List<StudentBean> list = baseJson.getList() == null ? new ArrayList<>()
                        : mGson.fromJson(baseJson.getList(), new TypeToken<List<StudentBean>>() {
                }.getType());
                mView.setStudentList(list);
            }
        });
    }

    /**
     * The reply's lat and lng arrive as strings and are parsed to doubles. millis turns createTime
     * text into milliseconds, and locType is passed on as sent.
     */
    public void getStudentLocation(String studentId) {
        model().getStudentLocation(studentId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                StudentBean student = mGson.fromJson(baseJson.getObj(), StudentBean.class);
                mView.setStudentMaker(new LatLng(Double.parseDouble(student.getLat()), Double.parseDouble(student.getLng())),
                        millis(student.getCreateTime()), student.getLocType());
            }
        });
    }

    public void getStudentFence(String studentId) {
        model().getStudentFence(studentId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // Entries under studentAreaFences are collected before those under
                // schoolAreaFences, and a missing key is skipped. For example,
                // {studentAreaFences:[a], schoolAreaFences:[b,c]} gives [a,b,c].
                JsonObject fences = baseJson.getObj().getAsJsonObject();
                List<SchoolAreaFenceBean> list = new ArrayList<>();
                for (String key : new String[]{"studentAreaFences", "schoolAreaFences"}) {
                    if (fences.has(key)) {
                        list.addAll(mGson.fromJson(fences.get(key), new TypeToken<List<SchoolAreaFenceBean>>() {
                        }.getType()));
                    }
                }
                // An empty result goes to setStudentNullFence instead of reaching setStudentFence
                // as an empty list.
                if (list.isEmpty()) {
                    mView.setStudentNullFence();
                } else {
                    mView.setStudentFence(list);
                }
            }
        });
    }

    /**
     * Unlike refreshSos, this opens no loading dialog.
     */
    public void getStudentSos(String studentId) {
        model().getStudentSos(studentId, new SosCallback());
    }

    /** Asks again for the child's latest SOS (the watch's SOS arrives after its call). */
    public void refreshSos(String studentId) {
        mView.showLoadingDialog();
        model().getStudentSos(studentId, new SosCallback());
    }

    /**
     * A missing list becomes an empty list for setMapFiles.
     */
    public void getMapFiles(String studentId, String startTime) {
        model().getSosFiles(studentId, startTime, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                List<ShareInfo> list = baseJson.getList() == null ? new ArrayList<>()
                        : mGson.fromJson(baseJson.getList(), new TypeToken<List<ShareInfo>>() {
                }.getType());
                mView.setMapFiles(list);
            }
        });
    }

    public void getWatchesDetail(String studentId) {
        mView.showLoadingDialog();
        model().getWatchInfo(studentId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.getWatchesDetailSuccess(mGson.fromJson(baseJson.getObj(), SchoolWatchesBean.class));
            }

            // Overridden so the no-watch code is caught before BaseCallback sees the body. For
            // NO_WATCH, the dialog opened above is closed and the view is asked to bind a watch.
            // Every other reply, including an empty body, falls through to the normal handling.
            @Override
            public void onResponse(retrofit2.Call<BaseJson> call, retrofit2.Response<BaseJson> response) {
                if (response.body() != null && response.body().getCode() == NO_WATCH) {
                    mView.dismissLoadingDialog();
                    mView.needToBindWatch();
                    return;
                }
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Shared by getStudentSos and refreshSos. A missing or JSON-null obj means there is no SOS and
     * maps to setNoStudentSOS.
     */
    private class SosCallback extends BaseCallback {
        SosCallback() {
            super(mView);
        }

        @Override
        public void responseSuccess(BaseJson baseJson) {
            if (baseJson.getObj() == null || baseJson.getObj().isJsonNull()) {
                mView.setNoStudentSOS();
            } else {
                mView.setStudentSOS(mGson.fromJson(baseJson.getObj(), SosBean.class));
            }
        }
    }

    /**
     * Parses text in the form yyyy-MM-dd HH:mm:ss in the device's default time zone. Text that
     * fails to parse falls back to the current time, so the marker still gets a timestamp.
     */
    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
