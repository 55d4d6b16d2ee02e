/*
 * Loads one unit collection record and submits an audit decision for it, passing each successful
 * response to the attached view. Both requests create the model lazily from the view's context, so
 * setPoliceCollectionDetailView must be called before either request. Responses go through
 * BaseCallback, which overrides only the success path here.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.imui.util.Utils;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UnitSaveInfo;
import com.elrolix.peoplesafety.model.PoliceCollectionDetailModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 单位采集明细
 */

public class PoliceCollectionDetailPresenter extends BasePresenter {

    PoliceCollectionDetailView mPoliceCollectionDetailView;
    /**
     * Created on the first request and reused afterwards, bound to the context of the view
     * attached at that moment.
     */
    PoliceCollectionDetailModel mPoliceCollectionDetailModel;

    /**
     * set PoliceCollectionDetailView
     */
    public void setPoliceCollectionDetailView(PoliceCollectionDetailView mPoliceCollectionDetailView) {
        this.mPoliceCollectionDetailView = mPoliceCollectionDetailView;
    }


    /**
     * 获取单位采集详情
     * 返回单位采集基本信息数据
     */
    public void toUnitCollectionDetail(String recordId) {
        if (mPoliceCollectionDetailModel == null) {
            mPoliceCollectionDetailModel = new PoliceCollectionDetailModel(mPoliceCollectionDetailView.getActContext());
        }

        mPoliceCollectionDetailModel.unitCollectionDetail(recordId, new BaseCallback(mPoliceCollectionDetailView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // The response's obj field is turned back into a string and parsed with the
                // inherited mGson into a UnitSaveInfo.
                mPoliceCollectionDetailView.unitCollectionDetailSuccess(mGson.fromJson(baseJson.getObj().toString(), UnitSaveInfo.class));
            }
        });

    }


    /**
     * 提交单位采集审核
     */
    public void toUnitCollectionAudit(Map<String, Object> map) {
        if (mPoliceCollectionDetailModel == null) {
            mPoliceCollectionDetailModel = new PoliceCollectionDetailModel(mPoliceCollectionDetailView.getActContext());
        }

        // The map is passed to the model unchanged as the audit payload.
        mPoliceCollectionDetailModel.unitCollectionAudit(map, new BaseCallback(mPoliceCollectionDetailView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // Unlike the detail call, the audit result is not typed: obj becomes a HashMap
                // that the view reads by key.
                mPoliceCollectionDetailView.unitCollectionAudit(Utils.jso2map(baseJson.getObj().toString()));
            }
        });

    }

    @Override
    public void cancelCall() {

    }


    public interface PoliceCollectionDetailView extends BaseView {  //单位采集

        void unitCollectionDetailSuccess(UnitSaveInfo unitInfo);

        void unitCollectionAudit(HashMap<String, Object> objectSet);

    }

}
