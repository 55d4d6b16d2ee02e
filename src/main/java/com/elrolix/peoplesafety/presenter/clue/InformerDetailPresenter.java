/*
 * Drives the informer detail screen. Each load method creates one shared InformerDetailModel from
 * the view's context if none exists yet, sends a request through it, and on success parses the
 * response object with the inherited gson before handing the result to the view. loadDetail
 * submits a reply for the current clue and then calls loadClueCollection, so the screen is
 * refreshed after the reply. setView must be called before any load method, because each one reads
 * the view first.
 */
package com.elrolix.peoplesafety.presenter.clue;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.ClueBackType;
import com.elrolix.peoplesafety.model.clue.InformerDetailModel;
import com.elrolix.peoplesafety.model.clue.InformerMainModel;

import java.util.List;

public class InformerDetailPresenter extends BasePresenter {
    private static final String TAG = "InformerDetailPresenter";

    /**
     * Created by whichever load method runs first and reused after that, so all three requests
     * share one model.
     */
    private InformerDetailModel model;
    private InformerDetailView view;

    public void setView(InformerDetailView view) {
        this.view = view;
    }

    public interface InformerDetailView extends LoadingView{
        void showPublishInfo(InformerDetailModel.PublishInfoBean publishInfoBean, List<InformerMainModel.InformMyEntity> clueList);

        void showClueCollection(InformerDetailModel.ClueCollectionEntity clueCollectionEntity, List<ClueBackType> clueList);

        void showError(String errorMsg);

        String getClueId();

        String getToken();
    }

    @Override
    public void start2() {

    }

    public void loadDetail(String publishId) {
        if (model == null)
            model = new InformerDetailModel(view.getActContext());
        // The view supplies the clue id and token. On success, the text in the response's error
        // field is passed to showError, and then the clue is reloaded so the view shows the
        // updated replies.
        model.replyClue(publishId, view.getClueId(), view.getToken(), new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                view.showError(baseJson.getError());
                loadClueCollection();
            }
        });
    }


    /**
     * 加载线索方详情
     */
    public void loadClueCollection() {
        if (model == null)
            model = new InformerDetailModel(view.getActContext());
        model.getClueDetail(view.getClueId(), new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                // The response's obj payload becomes a ClueCollectionEntity, and its clue back
                // list is passed in the same call, so the view gets the header data and the list
                // together.
                InformerDetailModel.ClueCollectionEntity clueCollectionEntity = gson.fromJson(baseJson.getObj(), InformerDetailModel.ClueCollectionEntity.class);
                view.showClueCollection(clueCollectionEntity, clueCollectionEntity.getClueBacks());
            }
        });
    }

    /**
     * 加载发布方详情
     */
    public void loadPublishInfo(String id) {
        if (model == null)
            model = new InformerDetailModel(view.getActContext());
        model.getPublishInfo(id, new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                InformerDetailModel.PublishInfoBean publishInfoBean = gson.fromJson(baseJson.getObj(), InformerDetailModel.PublishInfoBean.class);
                // The publisher's clue list is read from the parsed bean and passed separately, so
                // the view does not have to dig it out.
                List<InformerMainModel.InformMyEntity> clueList = publishInfoBean.getClueList();
                view.showPublishInfo(publishInfoBean, clueList);
            }
        });
    }


}
