/*
 * Drives a clue detail screen: it posts a comment on a clue, loads the clue with its replies, and
 * loads a published item with its clue list. Each method builds the shared model on first use from
 * the view's context and passes a BaseCallback whose responseSuccess parses the payload with the
 * inherited mGson. The clue and police ids are read from the view at call time, so the view must
 * be attached first.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClueBackType;
import com.elrolix.peoplesafety.model.InformerDetailModel;
import com.elrolix.peoplesafety.model.InformerMainModel;

import java.util.List;

public class InformerDetailPresenter extends BasePresenter {
    private static final String TAG = "InformerDetailPresenter";
    
    private InformerDetailView mInformerDetailView;

    private InformerDetailModel mInformerDetailModel;


    public void setInformerDetailView(InformerDetailView informerDetailView) {
        this.mInformerDetailView = informerDetailView;
    }


    /**
     * On success, the server's error text is passed to the view as the confirmation message, and
     * then getClueDetail runs so the clue and its comments are fetched again.
     */
    public void sendCommentWithClue(String content) {
        if (mInformerDetailModel == null) {
            mInformerDetailModel = new InformerDetailModel(mInformerDetailView.getActContext());
        }

        mInformerDetailModel.sendComment(content, mInformerDetailView.getClueId(), mInformerDetailView.getPoliceId(), new BaseCallback(mInformerDetailView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mInformerDetailView.sendCommentSuccess(baseJson.getError());
                getClueDetail();
            }
        });
    }

    public void getClueDetail() {
        if (mInformerDetailModel == null) {
            mInformerDetailModel = new InformerDetailModel(mInformerDetailView.getActContext());
        }

        mInformerDetailModel.getClueDetail(mInformerDetailView.getClueId(), new BaseCallback(mInformerDetailView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // The obj is parsed into a ClueCollectionEntity, and its clueBacks list is passed
                // alongside it so the view gets both in one call.
                InformerDetailModel.ClueCollectionEntity clueCollectionEntity = mGson.fromJson(baseJson.getObj(), InformerDetailModel.ClueCollectionEntity.class);
                mInformerDetailView.getCommentListSuccess(clueCollectionEntity, clueCollectionEntity.getClueBacks());
            }

        });
    }

    /**
     * Unlike the other two methods, this one takes the id as a parameter rather than reading it
     * from the view.
     */
    public void getPublishDetail(String id) {
        if (mInformerDetailModel == null) {
            mInformerDetailModel = new InformerDetailModel(mInformerDetailView.getActContext());
        }

        mInformerDetailModel.getPublishDetail(id, new BaseCallback(mInformerDetailView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // The clue list inside the parsed PublishInfoBean is pulled out and handed over
                // together with the bean itself.
                InformerDetailModel.PublishInfoBean publishInfoBean = mGson.fromJson(baseJson.getObj(), InformerDetailModel.PublishInfoBean.class);
                List<InformerMainModel.InformMyEntity> clueCollectionEntity = publishInfoBean.getClueList();
                mInformerDetailView.getMyClueListSuccess(publishInfoBean, clueCollectionEntity);
            }

        });
    }


    @Override
    public void cancelCall() {

    }


    public interface InformerDetailView extends BaseView {
        String getClueId();

        String getPoliceId();

        String getPublishId();

        void sendCommentSuccess(String info);

        void getCommentListSuccess(InformerDetailModel.ClueCollectionEntity clueCollectionEntity, List<ClueBackType> clueBackTypeList);

        void getMyClueListSuccess(InformerDetailModel.PublishInfoBean publishInfoBean, List<InformerMainModel.InformMyEntity> entityList);

    }
}
