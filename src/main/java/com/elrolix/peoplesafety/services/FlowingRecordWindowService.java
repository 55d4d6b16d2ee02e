/*
 * Plays back a recorded media session in a small draggable overlay window anchored to the
 * top-right corner of the screen. onCreate sizes the overlay and adds it, and it must run first.
 * Each start command then reads the MediaInfoBean from the "bean" extra and builds a fresh
 * PlayRecordRoom that draws into a SurfaceViewRenderer inside the overlay. Dragging moves the
 * window through the shared layout params. A tap closes the overlay, stops playback and opens
 * RecordVideoActivity with the same bean. The service is also the room's listener, and it tears
 * itself down when playback ends.
 */
package com.elrolix.peoplesafety.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixtevo.webrtclibrary.IVideoRoomListener;
import com.ixtevo.webrtclibrary.KurentoSignallingBean;
import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.ixtevo.webrtclibrary.PlayRecordRoom;
import com.elrolix.peoplesafety.Activity.SafeGuard.RecordVideoActivity;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;

import org.webrtc.SurfaceViewRenderer;

import java.util.List;

public class FlowingRecordWindowService extends Service implements IVideoRoomListener {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mFloatView;

    private int mLastX = 0;     //上一次触摸事件的x位置
    private int mLastY = 0;     //上一次触摸事件的y位置
    private int mStartX = 0, mStartY = 0;   //手指按下时的位置

    /**
     * Overlay size in pixels, computed once in createWindowManager from the screen width.
     */
    private int mFloatWinWidth;
    private int mFloatWinHeight;
    private int mFloatWinMarginTop;
    private int mFloatWinMarginRight;
    /**
     * Container from the inflated layout; initPlayRoom swaps the video surface in and out of it.
     */
    private FrameLayout renderer;
    private SurfaceViewRenderer mSurfaceViewRenderer;
    PlayRecordRoom mReceiveVideoRoom;
    private MediaInfoBean mMediaSessionBean;


    public FlowingRecordWindowService() {
    }

    /**
     * Lets a bound client reach this service instance; onBind returns a new one on every bind.
     */
    public class MyBinder extends Binder {
        public FlowingRecordWindowService getService() {
            return FlowingRecordWindowService.this;
        }
    }

    /**
     * Starts the service with the bean under the key "bean", which onStartCommand reads; the
     * intent is returned so the caller can later stop the service with it.
     */
    public static Intent startFlowingRecordWindowService(Context context, MediaInfoBean sessionBean) {
        Intent intent = new Intent(context, FlowingRecordWindowService.class);
        intent.putExtra("bean", sessionBean);
        context.startService(intent);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createWindowManager();
        createFloatView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must carry the "bean" extra. A null intent (sticky restart) stops the service.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A repeated start replaces the bean, and initPlayRoom rebuilds the player for it.
        mMediaSessionBean = (MediaInfoBean) intent.getSerializableExtra("bean");
        initPlayRoom();
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeFloatView();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    private void initPlayRoom() {
        // If a room already exists, its video is stopped and its surface detached, so the
        // container only ever holds the newest renderer. The code relies on renderer having been
        // set during onCreate.
        if (mReceiveVideoRoom != null) {
            mReceiveVideoRoom.stopVideo();
            renderer.removeView(mSurfaceViewRenderer);
        }
        mSurfaceViewRenderer = new SurfaceViewRenderer(this);
        mSurfaceViewRenderer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        renderer.addView(mSurfaceViewRenderer);

        // The service passes itself as the listener, so room events arrive in the callbacks below.
        mReceiveVideoRoom = new PlayRecordRoom(mMediaSessionBean, mSurfaceViewRenderer, "", this);
    }

    private void createWindowManager() {
        mWindowManager = (WindowManager) PeopleSafetyApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕宽高
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        // Width is 0.8 of a third of the screen width, and height keeps a 3:4 portrait ratio; for
        // a 1080-pixel-wide screen this gives 288 by 384.
        mFloatWinWidth = (int) (0.8 * metrics.widthPixels / 3);
        mFloatWinHeight = mFloatWinWidth * 4 / 3;
        mFloatWinMarginTop = 0;
        mFloatWinMarginRight = 0;

        //设置WindowManager.LayoutParams参数
        mLayoutParams = new WindowManager.LayoutParams();

        boolean isOpenWindowPermission = false;
        String pkgName = getPackageName();
        PackageManager pm = getPackageManager();
        int permission = pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", pkgName);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            isOpenWindowPermission = true;
        } else {
            isOpenWindowPermission = false;
        }

        if (isOpenWindowPermission) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // The type set here is the one the window uses: TYPE_APPLICATION_OVERLAY on Android O and
        // later, TYPE_SYSTEM_ALERT below that.
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;  //系统提示类型，重要
        mLayoutParams.format = 1;
        // Not focusable and not touch-modal, so keys and touches outside the overlay still reach
        // the app underneath.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.gravity = Gravity.END | Gravity.TOP; //悬浮窗口停靠在右上角
        //以屏幕右上角为原点，设置x、y初始值，相对于gravity
        mLayoutParams.x = mFloatWinMarginRight;
        mLayoutParams.y = mFloatWinMarginTop;
        //设置悬浮窗口长宽数据
        mLayoutParams.width = mFloatWinWidth;
        mLayoutParams.height = mFloatWinHeight;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void createFloatView() {
        mFloatView = LayoutInflater.from(PeopleSafetyApplication.getAppContext()).inflate(R.layout.item_flow_safe_window, null);
        renderer = mFloatView.findViewById(R.id.renderer);
        // The window is added before the listeners are set, using the params from
        // createWindowManager.
        mWindowManager.addView(mFloatView, mLayoutParams);

        //浮动窗口按钮
        mFloatView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                mStartX = mLastX;
                mStartY = mLastY;
            } else if (MotionEvent.ACTION_UP == action) {
                int x = (int) event.getRawX() - mStartX;
                int y = (int) event.getRawY() - mStartY;

                // A release more than 5 pixels from the press point counts as a drag and is
                // consumed, so the click listener does not fire. A smaller movement returns false
                // and is treated as a tap.
                return Math.abs(x) > 5 || Math.abs(y) > 5;
            } else if (MotionEvent.ACTION_MOVE == action) {
                int x = (int) event.getRawX() - mLastX;
                int y = (int) event.getRawY() - mLastY;

                // Gravity is END, so x is measured from the right edge, and moving the finger
                // right must shrink x. For example, with x at 100 and the finger moving from 500
                // to 520, x becomes 80 and the window shifts 20 pixels right. y counts down from
                // the top, so it is added.
                mLayoutParams.x = mLayoutParams.x - x;
                mLayoutParams.y = mLayoutParams.y + y;

                mWindowManager.updateViewLayout(mFloatView, mLayoutParams);

                // The last position is reset after each move so that the next delta is
                // incremental.
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
            }
            return false;
        });

        mFloatView.setOnClickListener(v -> {
            // The overlay is closed and its playback stopped before the full-screen activity opens
            // with the same bean.
            removeFloatView();
            maxZoom2WebRtcActivity();
        });
    }

    private void maxZoom2WebRtcActivity() {
        RecordVideoActivity.start(this, mMediaSessionBean, "ASD");
    }

    @Override
    public void playIsOver() {
        Toast.makeText(this, "播放完毕", Toast.LENGTH_SHORT).show();
        // removeFloatView also stops the service.
        removeFloatView();
    }

    @Override
    public void leaveRoom() {
        Toast.makeText(this, "对方离开房间", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void videoError(String error) {

    }

    @Override
    public void videoRoomDisconnect() {

    }

    @Override
    public void videoOnStart(String roomId) {

    }

    /**
     * Called on a tap, at the end of playback and from onDestroy. Any exception from removing the
     * view or stopping the video is caught. stopSelf runs in every case.
     */
    private void removeFloatView() {
        if (mFloatView != null && mWindowManager != null) {
            try {
                mWindowManager.removeView(mFloatView);
                // This sits after removeView inside the same try, so it is skipped if the removal
                // throws.
                mReceiveVideoRoom.stopVideo();
            } catch (Exception e) {
            }
        }
        stopSelf();
    }


    @Override
    public void remoteVideoIsEnable(String uid) {
    }

    @Override
    public void setVideoDuration(long millisUntilFinished, String videoDuration, boolean isFreshAdapter) {
    }

    @Override
    public void newArrivedRoom(KurentoSignallingBean kurentoSign) {
    }

    @Override
    public void videoConnectionState(String state) {
    }

    @Override
    public void setVideoPosition(long millisUntilFinished) {
    }

    @Override
    public void isEnableAudioInput() {
    }

    @Override
    public void isDisableAudioInput() {
    }

    @Override
    public void currentPublisherList(List<KurentoSignallingBean.DataBean> publisherList) {
    }

    @Override
    public void sendLocalSign(KurentoSignallingBean kurentoSignallingBean) {
    }

    @Override
    public Context getContext() {
        // The service serves as the room's Context.
        return this;
    }
}
