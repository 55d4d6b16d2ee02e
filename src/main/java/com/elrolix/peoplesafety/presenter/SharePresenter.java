package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseRequestObserver;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ShareMsg;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The old mine and all-services tabs' presenter: the working-mode password check before the
 * mine tab switches to the demo servers.
 */
public class SharePresenter extends BasePresenter {
    private ShareMsgView view;

    public void attachView(ShareMsgView view) {
        this.view = view;
        context = view.getActContext();
    }

    /** Checks the password of a working mode ("show" or "demo"); a pass tells the view. */
    public void verifyPassword(String mode, String password) {
        ApiClient.hubService.checkWorkMode(SpHelper.getInstance().getToken(), mode, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseRequestObserver(view) {
                    @Override
                    public void onSuccess(@NotNull BaseJson baseJson) {
                        view.switchModeVerifyResult();
                    }
                });
    }

    public interface ShareMsgView extends LoadingView {
        void getShareMsgSuucess(List<ShareMsg> msgList, SHARE_MEDIA media);

        void switchModeVerifyResult();
    }
}
