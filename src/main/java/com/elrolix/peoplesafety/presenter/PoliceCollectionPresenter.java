/*
 * Drives the unit collection home screen by fetching the searchable unit list and checking whether
 * the user may start a collection. The model is created lazily from the view's context on first
 * use, so the view must be set first. The permission check uses a plain Retrofit callback so it
 * can branch on server codes. It sends the view to a new collection, a permission error or the
 * collection already in progress.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.imui.util.Utils;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UnitCollectionInfo;
import com.elrolix.peoplesafety.model.PoliceCollectionModel;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单位采集首页
 */

public class PoliceCollectionPresenter extends BasePresenter {

    PoliceCollectionView mPoliceCollectionView;
    PoliceCollectionModel mPoliceCollectionModel;

    /**
     * set unitCollectionView
     */
    public void setPoliceCollectionView(PoliceCollectionView mPoliceCollectionView) {
        this.mPoliceCollectionView = mPoliceCollectionView;
    }


    /**
     * 获取单位信息检索数据
     * 返回单位采集检索数据
     */
    public void toUnitCollectionSearch() {
        if (mPoliceCollectionModel == null) {
            mPoliceCollectionModel = new PoliceCollectionModel(mPoliceCollectionView.getActContext());
        }

        mPoliceCollectionModel.unitCollectionSearch(new BaseCallback(mPoliceCollectionView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // The response's list field is converted into a list of maps, one per unit, for
                // the view.
                mPoliceCollectionView.unitCollectionSearch(Utils.jsa2list(baseJson.getList().toString()));
            }
        });

    }

    /**
     * 获取是否有采集权限
     */
    public void getUnitCollectionVerify() {
        if (mPoliceCollectionModel == null) {
            mPoliceCollectionModel = new PoliceCollectionModel(mPoliceCollectionView.getActContext());
        }
        // Outcome by code: 0 allows a new collection, 107 shows a fixed no-permission message,
        // 5010 resumes the unfinished collection carried in obj, and any other code shows the
        // server's error.
        mPoliceCollectionModel.unitCollectionVerify(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // The body goes to the event bus helper before the null check, so the helper may
                // receive null.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        mPoliceCollectionView.unitCollectionVerifySuccess();
                    } else if (baseJson.getCode() == 107) {
                        mPoliceCollectionView.responseError(baseJson.getCode(), "您无权进行此操作");
                    }else if (baseJson.getCode() == 5010) {     //如果有正在采集中的单位，继续完成采集
                        UnitCollectionInfo unitCollectionInfo = mGson.fromJson(baseJson.getObj().toString(), UnitCollectionInfo.class);
                        // If obj parses to null there is nothing to resume, so the 5010 code is
                        // shown as an ordinary error.
                        if (unitCollectionInfo != null) {
                            mPoliceCollectionView.unitCollectionVerifyIng(unitCollectionInfo);
                        }else {
                            mPoliceCollectionView.responseError(baseJson.getCode(), baseJson.getError());
                        }
                    } else {
                        mPoliceCollectionView.responseError(baseJson.getCode(), baseJson.getError());
                    }
                } else {
                    // A missing body is reported with code -1.
                    mPoliceCollectionView.responseError(-1, "unknow error");
                }
                // Runs after every response branch; onFailure also closes the dialog before it
                // reports the throwable.
                mPoliceCollectionView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mPoliceCollectionView.dismissLoadingDialog();
                mPoliceCollectionView.requestFailure(t);
            }
        });
    }

    @Override
    public void cancelCall() {

    }

    public interface PoliceCollectionView extends BaseView {  //单位采集

        //单位检索数据列表
        void unitCollectionSearch(ArrayList<HashMap<String, Object>> arrayList);

        //可以创建采集
        void unitCollectionVerifySuccess();

        //仍在采集中需要继续完成
        void unitCollectionVerifyIng(UnitCollectionInfo collectionInfo);

    }

}
