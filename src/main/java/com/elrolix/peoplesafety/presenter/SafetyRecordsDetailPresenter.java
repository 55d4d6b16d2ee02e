/*
 * Loads the detail of one safety record for a single SecurityDetailView: its coordinate track and
 * its file entries, each requested with the stored token. loadSecurityFiles starts both requests,
 * coordinates first, but they run independently, so their results can reach the view in either
 * order. File entries are split by type into text rows and file entities, held in two lists owned
 * by the presenter. These lists are cleared and refilled on each successful load and handed to the
 * view as the same objects. setView must run before loadSecurityFiles.
 */
package com.elrolix.peoplesafety.presenter;

import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SafetyRecordsDetailPresenter extends BasePresenter {
    private static final String logTag = "SafetyRecordsDetailPresenter";
    private SecurityDetailView view;
    private ContactModel model;
    /**
     * These two list instances are exactly what the view receives. Each reload clears them in
     * place, so a view that keeps a reference sees the contents change.
     */
    private List<DetailItem> items = new ArrayList<>();
    private List<ContactModel.SecurityFileEntity> fileItems = new ArrayList<>();

    @Override
    public void start2() {

    }

    public void setView(SecurityDetailView view){
        this.view = view;
    }

    public void loadSecurityFiles(String id, String seriesId){
        Lg.i(logTag,"---getSecurityFiles===");
        if(model == null){
            model = new ContactModel(view.getActContext());
        }

        //获取所有地点坐标并显示
        loadLatLngs(id,seriesId);

        String token = SpHelper.getInstance().getToken();
        model.getSafeFiles(token, id, seriesId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // handleBaseJson runs before the null check, so it receives the body even when
                // that body is null.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    int code = baseJson.getCode();
                    // NO_MORE_DATA counts as an empty result: both lists are emptied and shown, so
                    // the screen drops any earlier entries.
                    if(code == EventBusHelper.NO_MORE_DATA){
                        items.clear();
                        fileItems.clear();
                        view.showItems(items);
                        view.showFiles(fileItems);
                        return;
                    }
                    if(code!=0){
                        view.responseError(baseJson.getCode(),baseJson.getError());

                    }else {
                        List<ContactModel.SecurityFileEntity> filesList = gson.fromJson(baseJson.getList().toString(),new TypeToken<List<ContactModel.SecurityFileEntity>>(){}.getType());
                        // A null parse and an empty list both leave the earlier lists on screen,
                        // because splitItems runs only when there is at least one entry.
                        if(filesList == null){
                            return;
                        }
                        if(filesList.size()>0){
                            splitItems(filesList);
                        }

                    }

                }else {
                    // A response with no body is reported through responseError with code -1 and a
                    // fixed message, not through requestFailure.
                    view.responseError(-1,"网络开小差了，请稍候再试");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.requestFailure(t);

            }
        });
    }

    private void loadLatLngs(String id, String seriesId) {
        if(model == null){
            model = new ContactModel(view.getActContext());
        }
        String token = SpHelper.getInstance().getToken();
        model.getCoordinates(token, id, seriesId, new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                // Each entry's name string is converted to a LatLng. An empty list still reaches
                // showPoints, but showTime runs only when at least one entry exists.
                List<ContactModel.TimedValue> latLngEntities = gson.fromJson(baseJson.getList().toString(),new TypeToken<List<ContactModel.TimedValue>>(){}.getType());
                if(latLngEntities!=null){
                    List<LatLng> latLngs = new ArrayList<>();
                    for(ContactModel.TimedValue latLngEntity:latLngEntities){
                        LatLng latLng = Tools.getLatLngFromString(latLngEntity.getName());
                        latLngs.add(latLng);
                    }
                    view.showPoints(latLngs);

                    if(!latLngEntities.isEmpty()){
                        // The time shown comes from the last entry in the order the server
                        // returned them; for entries at t1, t2 and t3, t3 is formatted.
                        long time = latLngEntities.get(latLngEntities.size()-1).getTimestamp();
                        view.showTime(Tools.timeToDate(time));
                    }
                }

            }
        });
    }

    /**
     * Type 4 entries become DetailItem rows made of the formatted createTime and the value. Types
     * 1 and 3 stay as file entities, and any other type is dropped. For types [4, 1, 2, 3] this
     * yields one item and two files, and the type 2 entry is lost.
     */
    private void splitItems(List<ContactModel.SecurityFileEntity> filesList) {
        items.clear();
        fileItems.clear();
        for(ContactModel.SecurityFileEntity securityFileEntity :filesList){
            if(securityFileEntity.getType()==4){
                DetailItem item = new DetailItem(Tools.timeToDate(securityFileEntity.getCreateTime()),securityFileEntity.getValue());
                items.add(item);
            } else if (securityFileEntity.getType()==1||securityFileEntity.getType()==3){
                fileItems.add(securityFileEntity);
            }
        }

        view.showItems(items);
        view.showFiles(fileItems);
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to its presenter.
     */
    public class DetailItem{
        String time;
        String content;

        public DetailItem(String time, String content) {
            this.time = time;
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }

    public interface SecurityDetailView extends LoadingView{
        void showItems(List<DetailItem> items);
        void showFiles(List<ContactModel.SecurityFileEntity> filesList);
        void showTime(String time);

        void showPoints(List<LatLng> latLngs);
    }
}
