/*
 * Asks the model whether the current user is a company person for fire inspection and turns the
 * reply into view calls. A non-null list is the role data: it goes to isShow, and when the reply's
 * obj holds a status, that goes to isAgree. The list is also stored through SpHelper. setView must
 * be called before isCompanyPerson, because the model is built from the view's context.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.FireInspectionModel;

public class FireInspectionPresenter extends BasePresenter {
    FireInspectionView mView;
    FireInspectionModel mModel;

    public interface  FireInspectionView extends BaseView{

        void isShow(String key,String role);
        void isAgree(int status);

    }

    public void setView(FireInspectionView view) {
        mView = view;
    }

    public void isCompanyPerson(){
        // The model is created once, on first use, so a null mView here would fail before any
        // request is sent.
        if (mModel == null){
            mModel = new FireInspectionModel(mView.getActContext());
        }
        mView.showLoadingDialog();
        mModel.isCompanyPerson(new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson response) {
                JsonElement list = response.getList();
                if (list != null) {
                    JsonElement obj = response.getObj();
                    // When obj is missing or JSON null, isShow still gets the list with a null
                    // company id.
                    if(obj != null && obj.isJsonNull() == false){
                        JsonObject asJsonObject = obj.getAsJsonObject();
                        JsonElement companyId = asJsonObject.get("companyId");
                        // If obj exists but has no companyId, isShow is not called on this path,
                        // though the list is still saved below.
                        if(companyId != null && companyId.isJsonNull() == false) {
                            String id = companyId.getAsString();
                            mView.isShow(id,list.toString());
                        }
                        JsonElement status = asJsonObject.get("status");

                        if(status != null && status.isJsonNull()==false) {
                            // A status that is not a JSON primitive, or not numeric, would throw
                            // here instead of reaching isAgree.
                            JsonPrimitive statusAsJsonPrimitive = asJsonObject.getAsJsonPrimitive("status");
                            int statusCode = statusAsJsonPrimitive.getAsInt();
                            mView.isAgree(statusCode);
                        }
                    }else{
                        mView.isShow(null,list.toString());
                    }
                    // Saved whenever a list is present, whatever obj contained.
                    SpHelper.getInstance().setFireInspectionRole(list.toString());
                } else {
                    // A reply without a list counts as an error, and its code and message are
                    // forwarded to the view.
                    mView.responseError(response.getCode(), response.getError());
                }
            }
        });
    }

    /**
     * Does nothing, because no request handle is kept to cancel.
     */
    @Override
    public void cancelCall() {

    }
}
