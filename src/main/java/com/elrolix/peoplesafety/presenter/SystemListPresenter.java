/*
 * Fetches one page of system records and hands the parsed list to the view. The model is created
 * on the first request from the view's context. The reply's list field is converted to
 * List<SystemBean> with the inherited Gson instance.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SystemBean;
import com.elrolix.peoplesafety.model.SystemListModel;

import java.lang.reflect.Type;
import java.util.List;

public class SystemListPresenter extends BasePresenter{

    private SystemListModel mSystemListModel;
    
    private SystemListView mSystemListView;

    public void setSystemListView(SystemListView view) {
        mSystemListView = view;
    }

    /**
     * The page number goes to the model unchanged; it is not checked here.
     */
    public void fireSystemList(int page) {
        if(mSystemListModel == null){
            mSystemListModel = new SystemListModel(mSystemListView.getActContext());
        }
        
        mSystemListModel.fireSystemList(page, new BaseCallback(mSystemListView){
            @Override
            public void responseSuccess(BaseJson baseResultBean) {
                // A null list means the view hears nothing. An empty array still produces a
                // callback, with an empty list.
                if (baseResultBean.getList() != null) {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // List<SystemBean>. A plain class literal would lose the element type through
                    // erasure, and Gson would not know to build SystemBean objects.
                    Type type = new TypeToken<List<SystemBean>>(){}.getType();
                    List<SystemBean> list = mGson.fromJson(baseResultBean.getList().toString(), type);
                    mSystemListView.getFireSystemListSuccess(list);
                }
                
            }
        });
    }
    @Override
    public void cancelCall() {

    }

    public interface SystemListView extends BaseView {

        /**
         * 获取服务记录成功
         *
         * @param system  system list
         */
        void getFireSystemListSuccess(List<SystemBean> system);
    }
}
