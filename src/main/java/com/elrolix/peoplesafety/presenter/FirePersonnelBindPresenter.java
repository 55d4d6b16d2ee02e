/*
 * Loads a company's devices and personnel for the view's spinners, then binds a chosen device to a
 * chosen person. getDeviceAndPersonnel sends the view's company id and parses the reply's obj into
 * a PersonAndEquipmentBean. bindDeviceAndPersonnel reads the view's current selections and reports
 * back through bindSuccess. Both methods show a loading dialog and build the model from the view's
 * context on first use, so setView must come first.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.CompanyPersonnel;
import com.elrolix.peoplesafety.javabean.FireFacilitiesCollectionEntity;
import com.elrolix.peoplesafety.javabean.PersonAndEquipmentBean;
import com.elrolix.peoplesafety.model.FirePersonnelBindModel;

public class FirePersonnelBindPresenter extends BasePresenter{
    private BindView mView;
    private FirePersonnelBindModel mModel;

    public void setView(BindView view) {
        mView = view;
    }

    public void getDeviceAndPersonnel(){
        if(mModel==null){
            mModel = new FirePersonnelBindModel(mView.getActContext());
        }
        mView.showLoadingDialog();
        mModel.getDeviceAndPersonnelData(mView.getCompanyId(), new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // Parsed with the Gson instance inherited from BasePresenter and handed to the
                // view unchanged.
                PersonAndEquipmentBean personAndEquipmentBean = mGson.fromJson(baseJson.getObj(), PersonAndEquipmentBean.class);
                mView.setSpinnerData(personAndEquipmentBean);
            }
        });
    }

    public void bindDeviceAndPersonnel(){
        if(mModel==null){
            mModel = new FirePersonnelBindModel(mView.getActContext());
        }
        mView.showLoadingDialog();
        // getDevice and getPersonnel must return selections, because their ids are read directly,
        // e.g. after setSpinnerData has filled the spinners.
        mModel.bindDeviceAndPersonnel(mView.getDevice().getId(), mView.getPersonnel().getUserId(), new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.bindSuccess();
            }

        });
    }

    /**
     * The view supplies the company id and the selected device and person, and receives the
     * spinner data and the bind result.
     */
    public interface BindView extends BaseView{
        String getCompanyId();
        void setSpinnerData(PersonAndEquipmentBean bean);

        void bindSuccess();
        FireFacilitiesCollectionEntity getDevice();
        CompanyPersonnel getPersonnel();

    }
    /**
     * Empty, so requests already sent still deliver to the view.
     */
    @Override
    public void cancelCall() {

    }

}
