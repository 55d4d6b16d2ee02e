/*
 * Loads clue data for three map screens, each tied to its own view interface. loadClueMap fills a
 * ClueMapView through a ClueFeedbackModel. loadBulletins and getClueDetail build a fresh
 * ClueMapModel on every call and report to the views stored by attachBulletinView and
 * setClueDetailView. Each request passes a JsonCallback built on its view, and onSuccess parses
 * the body's list or obj with the inherited gson before handing the typed result to the view. The
 * bulletin and detail views must be attached before their load methods run, because each method
 * starts by reading that view's context.
 */
package com.elrolix.peoplesafety.presenter.clue;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.ClueMapBean;
import com.elrolix.peoplesafety.javabean.clue.ClueMapShowBean;
import com.elrolix.peoplesafety.model.clue.ClueMapModel;
import com.elrolix.peoplesafety.model.clue.ClueFeedbackModel;

import java.util.ArrayList;
import java.util.List;

public class ClueMapPresenter extends BasePresenter {
    public void loadClueMap(String id, String type, final ClueMapView view) {
        // A new ClueFeedbackModel is built on each call, bound to the view's current context, so
        // no model outlives a request.
        ClueFeedbackModel model = new ClueFeedbackModel(view.getActContext());
        model.loadMapClues(id, type, new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson json) {
                // A missing list becomes a new, empty ArrayList rather than a fixed empty list, so
                // later steps can still append to it.
                List<ClueMapShowBean> showBeans = json.getList() == null ? new ArrayList<>()
                        : gson.fromJson(json.getList().toString(), new TypeToken<List<ClueMapShowBean>>() {
                }.getType());
                //TODO 假数据
                for (int i = 0; i < 10; i++) {
                    double la = Math.random() + 38.011760;
                    double lo = Math.random() + 114.408391;
                    ClueMapShowBean bean = new ClueMapShowBean();
                    bean.setOccurLng(lo);
                    bean.setOccurLat(la);
                    bean.setCreateTime("2019-9-17 14:48:1" + i);
                    bean.setClueBaseTypeName("举报类型" + i);
                    bean.setOccurAddress("hebeikxjagklhsjdkga0000000000fgggggggg" + i);
                    showBeans.add(bean);
                }
                view.showClueMap(showBeans);
            }
        });
    }

    @Override
    public void start2() {

    }

    public interface ClueMapView extends LoadingView {
        void showClueMap(List<ClueMapShowBean> result);
    }

    private ClueBulletinView bulletinView;
    private ClueDetailView clueDetailView;

    public void attachBulletinView(ClueBulletinView view) {
        bulletinView = view;
    }

    public void setClueDetailView(ClueDetailView view) {
        clueDetailView = view;
    }

    /**
     * The public bulletins of clues; isCh (the Yangtze channel) selects the secondary service.
     */
    public void loadBulletins(boolean isCh) {
        // bulletinView is read when the request starts and again inside onSuccess. If the view is
        // replaced between the two, the result goes to the newer view.
        new ClueMapModel(bulletinView.getActContext()).loadBulletins(isCh, new JsonCallback(bulletinView) {
            @Override
            public void onSuccess(BaseJson json) {
                List<ClueMapBean> list = json.getList() == null ? new ArrayList<>()
                        : gson.fromJson(json.getList().toString(), new TypeToken<List<ClueMapBean>>() {
                }.getType());
                bulletinView.showReportBulletinSuccess(list);
            }
        });
    }

    public void getClueDetail(String id, boolean isCh) {
        new ClueMapModel(clueDetailView.getActContext()).loadClueDetail(id, isCh, new JsonCallback(clueDetailView) {
            @Override
            public void onSuccess(BaseJson json) {
                // The obj element is mapped straight to one ClueMapBean, with no list step as in
                // the bulletin path.
                clueDetailView.showReportDetailSuccess(gson.fromJson(json.getObj(), ClueMapBean.class));
            }
        });
    }

    public interface ClueBulletinView extends LoadingView {
        void showReportBulletinSuccess(List<ClueMapBean> data);
    }

    public interface ClueDetailView extends LoadingView {
        void showReportDetailSuccess(ClueMapBean data);
    }
}
