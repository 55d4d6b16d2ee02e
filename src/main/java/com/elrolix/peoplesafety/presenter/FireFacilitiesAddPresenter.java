/*
 * Saves a new fire facility in two stages. First, uploadNewInformation starts one upload per file.
 * Then updateFileUploadStatus is called once per finished file and records its resource id. When
 * no file ids are left pending, fireFacilitiesSave asks the view for the facility details, joins
 * the resource ids with commas and posts the form. mUploadList and mUploadFileIdSet hold the files
 * and pending ids between these calls. getEquipmentType separately loads the list of facility
 * types.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.LocationFileBean;
import com.elrolix.peoplesafety.model.FireFacilitiesAddModel;
import com.elrolix.peoplesafety.services.SecurityUploadService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FireFacilitiesAddPresenter extends BasePresenter {

    /**
     * Must be set before any method runs; it supplies the context, the form data and every result.
     */
    private FireFacilitiesAddView mFireFacilitiesAddView;
    private FireFacilitiesAddModel mFireFacilitiesAddModel;

    public  void setmFireFacilitiesAddView(FireFacilitiesAddView mFireFacilitiesAddView) {
        this.mFireFacilitiesAddView = mFireFacilitiesAddView;
    }

    //需上传的文件列表
    private List<LocationFileBean> mUploadList;
    //保存需要上传文件的id
    private Set<Long> mUploadFileIdSet;

    /**
     * 上传消防设施数据
     * 首先上传所有需要上传的文件
     * 所有文件上传完成后，再保存设施信息
     */
    public void uploadNewInformation(List<LocationFileBean> list) {
        mFireFacilitiesAddView.showLoadingDialog();

        // Each call starts a new file list. The pending-id set is replaced only when there are
        // files, so an empty call leaves the set from any earlier run untouched.
        mUploadList = new ArrayList<>();
        if (list.size() > 0) {
            mUploadFileIdSet = new HashSet<>();
            for (LocationFileBean temp : list) {
                mUploadList.add(temp);
                // Because ids go into a set, two entries with the same file id are tracked as one
                // pending upload.
                mUploadFileIdSet.add(temp.getFileId());
                // The uploads run asynchronously, and this method returns without waiting for
                // them; the save waits for updateFileUploadStatus to empty the set.
                SecurityUploadService.startUploadTyped(mFireFacilitiesAddView.getActContext(), temp.getFilePath(), temp.getFileId(), temp.getFileType());
            }
            //上传服务正在上传并执行相应回调来通知界面
        } else {
            //没有需要上传的文件，直接上传其它信息
            fireFacilitiesSave();
        }
    }

    /**
     * Needs an earlier uploadNewInformation call that had files, or the set is null. Example:
     * pending ids {11, 12}; the call for 11 leaves {12}; the call for 12 empties the set and
     * starts the save. An id that is not pending changes nothing in the set, but a call made after
     * the set is empty starts the save again.
     */
    public void updateFileUploadStatus(long fileId, String resourceId) {

        mUploadFileIdSet.remove(fileId);
        // Every list entry with the matching id gets the resource id, including duplicates.
        for (LocationFileBean temp : mUploadList) {
            if (temp.getFileId() == fileId) {
                temp.setResourceId(resourceId);
            }
        }

        if (mUploadFileIdSet.size() == 0) {
            fireFacilitiesSave();
        }
    }


    /**
     * Resource ids are collected in the same order as the files were given; an entry whose upload
     * was never reported contributes null.
     */
    public void fireFacilitiesSave() {
        if (mFireFacilitiesAddModel == null) {
            mFireFacilitiesAddModel = new FireFacilitiesAddModel(mFireFacilitiesAddView.getActContext());
        }

        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < mUploadList.size(); i++) {
            pictures.add(mUploadList.get(i).getResourceId());
        }
        FireFacilitiesCollectionInfo fireFacilitiesCollectionInfo = mFireFacilitiesAddView.getFireFacilitiesCollectionInfo(pictures);

        StringBuilder fileBuilder = new StringBuilder();
        // The view must return a non-null file list, or this loop throws a NullPointerException.
        for (String file : fireFacilitiesCollectionInfo.getFile()) {
            fileBuilder.append(file + ",");
        }
        // Drops the trailing comma. For example, ["a","b"] builds "a,b," and becomes "a,b"; an
        // empty list becomes "".
        String files = fileBuilder.length() > 0 ? fileBuilder.substring(0, fileBuilder.length() - 1) : "";

        // Object values let the Integer facilities value and the String fields share one map of
        // eight entries.
        Map<String, Object> params = new HashMap<>(10);
        params.put("address", fireFacilitiesCollectionInfo.getAddress());
        params.put("areaCode", fireFacilitiesCollectionInfo.getAreaCode());
        params.put("facilities", fireFacilitiesCollectionInfo.getFacilities());
        params.put("file", files);
        params.put("latitude", fireFacilitiesCollectionInfo.getLatitude());
        params.put("longitude", fireFacilitiesCollectionInfo.getLongitude());
        params.put("remarks", fireFacilitiesCollectionInfo.getRemarks());
        params.put("values", fireFacilitiesCollectionInfo.getValues());

        mFireFacilitiesAddModel.fireFacilitiesSave(params, new Callback<BaseJson>() {
            @Override public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // Reached with the body even when it is null, before the null check below.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    // Code 0 means saved; any other code goes to responseError with the server's
                    // message.
                    if (baseJson.getCode() != 0) {
                        mFireFacilitiesAddView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        mFireFacilitiesAddView.fireFacilitiesAddSuccess();
                    }
                } else {
                    mFireFacilitiesAddView.responseError(-1, "unknow error");
                }
            }

            @Override public void onFailure(Call<BaseJson> call, Throwable t) {
                mFireFacilitiesAddView.requestFailure(t);
            }
        });
    }

    /**
     * Shares the lazily built model with fireFacilitiesSave.
     */
    public void getEquipmentType() {
        if (mFireFacilitiesAddModel == null) {
            mFireFacilitiesAddModel = new FireFacilitiesAddModel(mFireFacilitiesAddView.getActContext());
        }
        mFireFacilitiesAddModel.getEquipmentType(new Callback<BaseJson>() {
            @Override public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    // A body with no list is reported as an error, using its own code and message.
                    if (baseJson.getList() == null) {
                        mFireFacilitiesAddView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        Type type = new TypeToken<List<FacilitiesTypeBean>>(){}.getType();
                        // The array is turned back into JSON text and parsed into
                        // FacilitiesTypeBean items with the captured generic type.
                        List<FacilitiesTypeBean> list = mGson.fromJson(baseJson.getList().toString(), type);
                        mFireFacilitiesAddView.getEquipmentTypeSuccess(list);
                    }
                } else {
                    mFireFacilitiesAddView.responseError(-1, "unknow error");
                }
            }
            @Override public void onFailure(Call<BaseJson> call, Throwable t) {
                mFireFacilitiesAddView.requestFailure(t);
            }
        });
    }


    @Override
    public void cancelCall() {

    }

    public interface FireFacilitiesAddView extends BaseView {
        void fireFacilitiesAddSuccess();
        void getEquipmentTypeSuccess(List<FacilitiesTypeBean> list);
        /**
         * The view builds the form from the resource ids it is given and returns it; its getFile
         * list is what gets joined into the file parameter.
         */
        FireFacilitiesCollectionInfo getFireFacilitiesCollectionInfo(List<String> pictures);
    }

    /**
     * Built by the view, not parsed; values is copied into the form unchanged.
     */
    public static class FireFacilitiesCollectionInfo {
        /**
         * 地址
         */
        private String address;
        /**
         * 区域编码
         */
        private String areaCode;
        /**
         * 设施类型
         */
        private Integer facilities;
        /**
         * 资源ID列表，上传时通过逗号拼接
         */
        private List<String> file;
        /**
         * 纬度
         */
        private String latitude;
        /**
         * 经度
         */
        private String longitude;
        /**
         * 备注
         */
        private String remarks;
        private String values;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public Integer getFacilities() {
            return facilities;
        }

        public void setFacilities(Integer facilities) {
            this.facilities = facilities;
        }

        public List<String> getFile() {
            return file;
        }

        public void setFile(List<String> file) {
            this.file = file;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getValues() {
            return values;
        }

        public void setValues(String values) {
            this.values = values;
        }

        @Override
        public String toString() {
            return "FireFacilitiesCollectionInfo{" +
                    "address='" + address + '\'' +
                    ", areaCode='" + areaCode + '\'' +
                    ", facilities=" + facilities +
                    ", file=" + file +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", remarks='" + remarks + '\'' +
                    ", values='" + values + '\'' +
                    '}';
        }
    }

    /**
     * Gson fills name and dictCode; the item-named accessors read and write those two fields.
     */
    public class FacilitiesTypeBean {
        String name;
        int dictCode;
        public String getItemName() {
            return name;
        }
        public void setItemName(String itemName) {
            this.name = itemName;
        }
        public int getItemCode() {
            return dictCode;
        }
        public void setItemCode(int itemCode) {
            this.dictCode = itemCode;
        }
    }
}
