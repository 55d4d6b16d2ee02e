/*
 * Marks one message as read in the background. startReadService puts the message id in an intent
 * extra and starts this IntentService. onStartCommand enters the foreground before the base class
 * queues the intent. onHandleIntent then runs on the worker thread and sends the read request
 * through a new presenter that uses this service as its view. Only a successful read is logged;
 * the loading and error callbacks do nothing.
 */
package com.elrolix.peoplesafety.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.presenter.ReadMsgPresenter;

public class ReadMsgOneService extends IntentService implements ReadMsgPresenter.ReadMsgView {

    private static final String TAG = "ReadMsgOneService";


    public ReadMsgOneService() {
        super("ReadMsgOneService");
    }

    /**
     * From Android O, startForegroundService is required for a background start, and the service
     * must then call startForeground soon afterwards.
     */
    public static void startReadService(Context context, String msgId){
        Intent intent = new Intent(context, ReadMsgOneService.class);
        intent.putExtra("id", msgId);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(intent);
        }else{
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // This has to come before super, which queues the intent, so the foreground promise made
        // by startForegroundService is kept.
        ForegroundHelper.startForeground(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent has no message id, so no request is sent.
        if(intent == null){
            return;
        }

        String msgId = intent.getStringExtra("id");

        // Each intent gets its own presenter, bound to this service before the request is sent.
        ReadMsgPresenter presenter = new ReadMsgPresenter();
        presenter.setView(this);
        presenter.readMessage(msgId);

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void showLoadingDialog(String message) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void onReadSuccess(BaseJson baseJson) {
        Log.i(TAG, "readoneSuccess: 单条消息已读成功");
    }

    @Override
    public void requestFailure(Throwable e) {

    }

    @Override
    public void responseError(int code, String msg) {

    }

    @Override
    public Context getActContext() {
        return null;
    }
}
