/*
 * Builds loading dialogs from the dialog_loading layout in one of two ways.
 * LoadingDialogBuilder.build creates a new dialog on the builder's context each time. buildShared
 * reconfigures one process-wide instance that getInstance creates on the application context. Both
 * apply the builder's cancel flags, and neither shows the dialog.
 */
package com.elrolix.peoplesafety.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;

public class LoadingDialog extends Dialog {

    /**
     * volatile plus the double null check in getInstance ensures that threads racing on first use
     * create only one instance and all see it fully constructed.
     */
    private static volatile LoadingDialog instance;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    // Built on the application context with MyDialogStyle, so the shared dialog is
                    // not bound to any activity.
                    instance = new LoadingDialog(PeopleSafetyApplication.getAppContext(), R.style.MyDialogStyle);
                }
            }
        }
        return instance;
    }

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class LoadingDialogBuilder {
        private boolean unusedFlag = true;
        /**
         * Both cancel flags default to true, so a builder without setters gives a dialog
         * dismissible by back press and by outside touch.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private Context context;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setUnusedFlag(boolean unusedFlag) {
            this.unusedFlag = unusedFlag;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 每次 build 重新创建 Dialog
         */
        public LoadingDialog build() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.MyDialogStyle);
            new LoadingDialog(context);
            // Each built dialog gets its own freshly inflated loading view plus the builder's
            // flags. The caller still has to show it.
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(this.cancelable);
            loadingDialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            return loadingDialog;
        }

        /**
         * 全局唯一
         */
        public LoadingDialog buildShared(String s) {
            // Every call inflates a new layout into the same shared dialog and overwrites its
            // cancel flags, so the most recent caller's builder settings apply to everyone holding
            // it.
            LoadingDialog loadingDialog = LoadingDialog.getInstance();
            View view = LayoutInflater.from(loadingDialog.getContext()).inflate(R.layout.dialog_loading, null);
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(this.cancelable);
            loadingDialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            return loadingDialog;
        }

    }

}
