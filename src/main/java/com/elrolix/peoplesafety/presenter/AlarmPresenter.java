package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.AllMenuBean;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.ixtevo.webrtclibrary.MediaInfoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The old home's menu presenter (HomeActivity): the alarm presenter's module ids, and a menu of
 * page type "web", whose page (the menu's url in the stored menu table) opens in the H5 container.
 */
public class AlarmPresenter extends VideoTypePresenter {
    private AlarmView alarmView;
    private AlarmListener alarmListener;

    public void setAlarmView(AlarmView alarmView) {
        this.alarmView = alarmView;
    }

    public void setAlarmListener(AlarmListener alarmListener) {
        this.alarmListener = alarmListener;
    }

    /** Opens the page of the stored menu whose id or code is action. */
    public void loadMenuUrl(String action, String module) {
        AppDatabase.getInstance().getMenuDao().queryAllMenuListSync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menus -> {
                    for (AllMenuBean menu : menus) {
                        if (action.equals(menu.getId()) || action.equals(menu.getType())) {
                            CustomTopBarWebActivity.start(alarmView.getActContext(),
                                    ApiConstants.getFullUrlWithAreaCode(menu.getUrl(), PublicUtils.getPriorityCode()));
                            return;
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /** The module switch check of a menu (its answer, or the dialog that asks to go on). */
    public interface AlarmView extends LoadingView {
        void checkSwitchSuccess(BaseJson baseJson);

        void showCheckSwitchDialog(BaseJson baseJson, int positiveButton, String title);
    }

    /** The alarm a menu raises: the video case made, a face check needed, the result and hint. */
    public interface AlarmListener {
        void addVideoCaseSuccess(MediaInfoBean mediaInfoBean);

        void needFaceVerify();

        void onAlarmResult(BaseJson baseJson);

        void onAlarmHintInfo(MediaInfoBean.AlarmHintInfo bean);
    }
}
