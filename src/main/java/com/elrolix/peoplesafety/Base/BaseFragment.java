/*
 * Gives fragments a shared lifecycle. The layout is inflated once and cached, and the fragment
 * registers with the default EventBus on that first inflation and unregisters in onDestroy.
 * onViewCreated then runs the subclass's initView and initData. onCreateView stores the host
 * activity in context, mContext and mActivity, and the spinner dialog, toasts and confirm dialogs
 * use it, so they need that call to have run. Network callbacks arrive through LoadingView:
 * requestFailure is handled here, while responseError is left to subclasses.
 */
package com.elrolix.peoplesafety.Base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;
import com.elrolix.peoplesafety.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base fragment which inflates its layout once, registers with the event bus
 * and offers dialog and toast helpers.
 */
public abstract class BaseFragment extends Fragment implements LoadingView {
    //  activity context
    public Context context;
    /** The same host context, under the name the fragments read. */
    protected Context mContext;
    /** The host activity, under the name the older fragments read. */
    protected android.app.Activity mActivity;
    public ACache cache = ACache.get();
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    /**
     * Created lazily by showCircleDialog and then reused; hideCircleDialog only dismisses it and
     * never clears the field.
     */
    public LoadingDialog circleDialog;
    /**
     * Created on the first showProgressDialog call and reused, so later calls only change its
     * title and message.
     */
    protected ProgressDialog loadingDialog;
    // rootView
    protected View rootView;
    private static final String TAG="BaseFragment";
    /**
     * One Toast reused by showShortToast, so a new short message replaces the text of the one on
     * screen instead of queuing another toast.
     */
    private Toast toast ;

    /**
     * inflate the root view once and reuse it
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept after onDestroyView, so when the view is recreated the cached one is
        // returned and EventBus registration is skipped; registering the same subscriber twice
        // would throw. setViewId wins when it is nonzero, else getLayoutId is used.
        if (null == rootView) {
            //  inflate the view
            rootView = inflater.inflate(setViewId() != 0 ? setViewId() : getLayoutId(), container, false);
            //注册eventBus
            EventBus.getDefault().register(this);
        }
        //  remove from parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view that still has a parent cannot be added to another container, so detaching it
        // here lets the cached view be attached again.
        if (null != parent) {
            parent.removeView(rootView);
        }
        //  get current context
        context = getActivity();
        mContext = context;
        mActivity = getActivity();
        return rootView;
    }

    /**
     * Layout id supplied by subclass, through getLayoutId() or setViewId().
     *
     * @return layout id
     */
    protected int getLayoutId() {
        // Both layout hooks default to 0, so a subclass must return a real layout id from one of
        // them or inflation fails.
        return 0;
    }

    protected int setViewId() {
        return 0;
    }

    /**
     * Initial view
     *
     * @param view 根view
     */
    protected abstract void initView(View view);

    /**
     * Initial data
     */
    protected abstract void initData();

    /** Loads the fragment's data again (after the servers changed). */
    protected void refresh() {
        // Reruns only initData; initView is not called again, so the views are left as they are.
        initData();
    }
    public void showCircleDialog() {
        // The dialog is built from context, which is null until onCreateView has run.
        if (null == circleDialog) {
            circleDialog = AppUtils.getCricleDialog(context);
        }
        // Skipping show when the dialog is already visible makes repeated calls do nothing extra.
        if (!circleDialog.isShowing()) {
            circleDialog.show();
        }
    }
    public void hideCircleDialog() {
        if (null != circleDialog && circleDialog.isShowing()) {
            circleDialog.dismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView gets the cached rootView, the same object passed in as view; because
        // onViewCreated runs on each view creation, both hooks run again when a cached view is
        // reused.
        initView(rootView);
        initData();

    }

    @Override
    public void onPause() {
        super.onPause();

        // The fade transition is applied on the host activity each time this fragment pauses;
        // subclass work from doOnPause runs last.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        Lg.i(TAG,"onPause");
        doOnPause();
    }

    /**
     * What a fragment does when it pauses.
     */
    protected void doOnPause() {
    }


    public void logMessage(String message) {
        Lg.i(getTag(),message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistering here, not in onDestroyView, matches the single registration made at first
        // inflation, since the cached view outlives onDestroyView.
        super.onDestroy();
        //        注销eventBus
        EventBus.getDefault().unregister(this);
    }
    //接受eventbus消息通道，如果需要传值重写父类方法注册

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessage event) {
        // Default subscriber only logs the event code; EventBus calls it on the main thread, and
        // subclasses override it to act on messages.
        Lg.i(TAG, "---onEventMainThread===" + event.getCode());
    }

    @Override
    public void showLoadingDialog() {
        // Both overloads go through showProgressDialog with no title, and a null message is shown
        // as an empty string.
        showProgressDialog(null, null);
    }

    @Override
    public void showLoadingDialog(String message) {
        showProgressDialog(null, message);
    }


    public void showProgressDialog(String title, String message) {
        if (loadingDialog == null) {
            // Built with getActivity(), so the fragment must be attached the first time the dialog
            // is shown.
            loadingDialog = new ProgressDialog(getActivity());

            // 设置风格为圆形进度条
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        }
        // A null title or message becomes an empty string before it is set on the dialog.
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(message);
        // 显示
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Context getActContext() {
        return context;
    }

    @Override
    public void requestFailure(Throwable t) {
        dismissLoadingDialog();
        // A request that got no response closes the loading dialog and shows the network_error
        // string as a short toast.
        showShortToastById(R.string.network_error);
    }

    protected void showLongToastById(int resId) {
        showLongToast(getString(resId));
    }

    protected void showLongToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }


    protected void showToast(String text) {
        showShortToast(text);
    }

    protected void showMessage(String text) {
        showShortToast(text);
    }

    protected void showError(String text) {
        showShortToast(text);
    }

    protected void showShortToastById(int resId) {
        showShortToast(getString(resId));
    }


    protected void showShortToast(String text) {
        // A text equal to a single backtick is dropped without a toast. The text must not be null,
        // because equals is called on it.
        if(text.equals("`")){
            return;
        }
        if(toast == null){
            // The first call creates the toast with getActContext(), which is the host context
            // saved in onCreateView; later calls only swap the text and show it again.
            toast = Toast.makeText(getActContext(), text, Toast.LENGTH_SHORT);
        }else{
            toast.setText(text);
        }
        toast.show();
    }


    public VersionUpdateHelper.CustomDialog showConfirmDialog(String text, DialogInterface.OnClickListener positive) {
        // Cancelable dialog with fixed confirm and cancel labels; the cancel button only dismisses
        // the dialog, and positive handles the confirm.
        return showCustomDialog(text, true, "确认", "取消", positive, (dialog, which) -> dismissDialog(dialog, which));
    }
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
    /**
     * The argument named neutral becomes the negative button's label. The dialog is shown before
     * it is returned, so callers can keep it to dismiss it later.
     */
    public VersionUpdateHelper.CustomDialog showCustomDialog(String message, boolean isCancel, String positive, String neutral, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        VersionUpdateHelper.CustomDialog.Builder builder = new VersionUpdateHelper.CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positive, positiveClick);
        builder.setNegativeButton(neutral, negativeClick);
        VersionUpdateHelper.CustomDialog customDialog = builder.create();
        customDialog.setCancelable(isCancel);
        customDialog.show();
        return customDialog;
    }
    protected boolean hasPermissions(String[] permissions) {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    //检查权限
    protected boolean checkPermissions(String... permissions) {
        Lg.i(TAG,"---checkPermission===");
        // With no arguments the whole list in AppConstants.requiredPermissions is checked,
        // otherwise only the given ones; the result is true only when every checked permission is
        // granted.
        if (permissions.length == 0){
            //如果为空,检查所有
            return EasyPermissions.hasPermissions(context, AppConstants.requiredPermissions);
        }
        return EasyPermissions.hasPermissions(context, permissions);
    }
}
