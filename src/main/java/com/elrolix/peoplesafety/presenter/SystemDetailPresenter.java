/*
 * Fetches one system record by id and hands it to the view. The model is created on first use from
 * the view's context. The reply's obj is parsed into a SystemBean with the inherited Gson
 * instance.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SystemBean;
import com.elrolix.peoplesafety.model.SystemDetailModel;

public class SystemDetailPresenter extends BasePresenter{

    private SystemDetailModel mSystemDetailModel;

    private SystemDetailView mSystemDetailView;
    

    public void setSystemDetailView(SystemDetailView view) {
        mSystemDetailView = view;
    }

    public void fireSystemDetail(String id) {
        if(mSystemDetailModel == null){
            mSystemDetailModel = new SystemDetailModel(mSystemDetailView.getActContext());
        }
        
        mSystemDetailModel.fireSystemDetail(id, new BaseCallback(mSystemDetailView){
            @Override
            public void responseSuccess(BaseJson baseResultBean) {
                // If obj is null, the view gets no callback at all for this request.
                if (baseResultBean.getObj() != null) {
                    // obj is turned back into JSON text with toString and then parsed again, so
                    // its toString must produce valid JSON.
                    SystemBean bean = mGson.fromJson(baseResultBean.getObj().toString(), SystemBean.class);
                    mSystemDetailView.getFireSystemDetailSuccess(bean);
                }
                
            }
        });
    }
    @Override
    public void cancelCall() {

    }

    public interface SystemDetailView extends BaseView {

        /**
         * 获取服务记录成功
         *
         */
        void getFireSystemDetailSuccess(SystemBean bean);
    }
}
