/*
 * Manages a multi-party video room on Android. It builds a 6x6 GridLayout inside the given
 * FrameLayout and tiles the local view plus one view per remote participant, with an optional
 * full-screen renderer laid over them. The constructor sets up the layout, then creates a
 * KurentoServer whose KurentoGatewayCallback and KurentoMediaCallback feed signalling and media
 * events back into this class. Remote streams are cached in a static map keyed by user id and
 * rendered through ProxyVideoSink objects on views created in tasks posted to the supplied
 * Handler; removal undoes these steps. Full-screen toggling, audio and video enabling, and the
 * teardown in stopVideo all work on these shared maps and on the one EglBase created at
 * construction.
 */
package com.ixtevo.webrtclibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * @Description 视频会议管理类
 */
public class CommandVideoRoom implements OnItemSurfaceViewVoiceSwitchListener, VideoRoomProxy {

    private static final String TAG = "CommandVideoRoom";

    /**
     * Static, so it is shared by every instance of this class. Entries are added in
     * onRemoteStream, disposed and removed in removeRemoteSurfaceView, dropped in
     * onRemoveRemoteStream, and cleared in stopVideo.
     */
    private static HashMap<String, MediaStream> mRemoteStreamMap = new HashMap<>();

    /**
     * Null until onLocalStream delivers it, so every method that touches it checks for null or for
     * isPublishing first.
     */
    private MediaStream mLocalStream;  //本地音视频流

    private IVideoRoomListener mIVideoRoomListener;  //信令回调监听
    private MediaInfoBean mMediaInfoBean;            //用户信息实体类
    private KurentoMediaCallback mKurentoMediaCallback;  //媒体事件回调

    private KurentoServer mKurentoServer;   //服务类
    /**
     * The single EGL context used to initialise the main, remote and full-screen renderers; it is
     * released in stopVideo after them.
     */
    private EglBase mEglBase;

    private ItemSurfaceView mMainItemSurfaceView;   //主讲视频视图
    private SurfaceViewRenderer mMainRenderer;
    /**
     * Keyed by the same user id as mRemoteStreamMap and mRemoteProxyVideoSinkMap;
     * addRemoteSurfaceView fills all three for a user.
     */
    private HashMap<String, ItemSurfaceView> mRemoteSurfaceViewMap = new HashMap<>(); //远端视频视图集合
    private HashMap<String, ProxyVideoSink> mRemoteProxyVideoSinkMap = new HashMap<>(); //远端渲染图片集合
    /**
     * Attached to the local video track in onLocalStream; its target is the main tile's renderer.
     */
    private ProxyVideoSink mMainProxyVideoSink = new ProxyVideoSink();  //主讲本地图片
    /**
     * A fresh sink is created each time full screen opens, and the field is set to null when it
     * closes.
     */
    private ProxyVideoSink mFullProxyVideoSink = new ProxyVideoSink();  //全屏全屏图片
    /**
     * Number of grid lines each tile spans: 3 for the 2x2 layout and 2 for the 3x3 layout, since
     * both divide the 6 grid lines evenly.
     */
    private int mGridLineHoldCount = 3;  //GridLayout占用行数

    /**
     * Returned to the server through getVideoTrackEnable.
     */
    private boolean isShowLocalVideoInRemote = true;  //本地视频是否展示在远端
    private boolean isPublishing;          //是否在发布中
    private boolean isPublishAudioEnable = true;      //是否开启音频推送
    /**
     * 7 for the leader and 6 otherwise; passed to KurentoServer and compared with 7 in the
     * long-click and join logic.
     */
    private int mCommandType;             //会议类型
    /**
     * User id whose view goes full screen as soon as its remote stream arrives.
     */
    private String mClickUserId;

    private static final String FULL_TAG = "fullTag";  //全屏标示
    private SurfaceViewRenderer mFullRenderer;  //全屏视图
    /**
     * Empty or null means the local stream is shown full screen; otherwise it holds the remote
     * user id whose track feeds the full-screen sink.
     */
    private String mFullName;  //全屏视图展示用户

    private GridLayout mGridLayout;  //多点会议布局
    /**
     * Top-left (row, column) of each tile. With a span of 3, the origins 0 and 3 split the 6 lines
     * into a 2x2 layout.
     */
    private static final int[][] FOUR_GRID_PARAMS = {{0, 0}, {0, 3}, {3, 0}, {3, 3}}; //4宫格
    /**
     * Origins step by 2 with a span of 2, giving a 3x3 layout over the same 6 lines.
     */
    private static final int[][] NINE_GRID_PARAMS = {{0, 0}, {0, 2}, {0, 4}, {2, 0}, {2, 2}, {2, 4}, {4, 0}, {4, 2}, {4, 4}}; //9宫格
    private static final int GRID_LINE_COUNT = 6;
    /**
     * Read once in initLayout. A tile's size is size / 6 * span; a 1200-pixel height gives 1200 /
     * 6 * 3 = 600 in the 2x2 layout and 400 in the 3x3 layout.
     */
    private int mGridHight = 0;
    private int mGridWidth = 0;

    private Context mContext;
    private FrameLayout mFrameLayout;  //管理布局

    /**
     * Remote view creation and removal, and the resize after the local stream arrives, are all
     * posted through this handler.
     */
    private Handler mHandler;

    /**
     * 会议类构造函数
     *
     * @param mediaInfoBean        用户信息实体类
     * @param frameLayout          管理布局
     * @param videoRoomListener    信令回调监听
     * @param handler              Handler
     * @param isCommandLeader      是否主持人
     * @param cacheVideoRemoteName 缓存主视频id
     */
    public CommandVideoRoom(MediaInfoBean mediaInfoBean, FrameLayout frameLayout,
                            IVideoRoomListener videoRoomListener, Handler handler,
                            Boolean isCommandLeader, String cacheVideoRemoteName) {
        // Order matters: mContext and mEglBase must be set before initLayout builds views, and
        // before startVideo, whose gateway callback hands the EglBase to the server.
        mMediaInfoBean = mediaInfoBean;
        mIVideoRoomListener = videoRoomListener;
        mContext = mIVideoRoomListener.getContext();
        mEglBase = EglBase.create();
        mFrameLayout = frameLayout;
        mHandler = handler;

        mCommandType = isCommandLeader ? 7 : 6;

        // A leader starts out not publishing; joinVideoRoom sets this to true when the join
        // succeeds.
        isPublishing = !isCommandLeader;  //主持人不推送
        mClickUserId = cacheVideoRemoteName;

        // initLayout creates mGridLayout and mMainItemSurfaceView, which addLayoutParams needs.
        initLayout();

        if (!isCommandLeader) {
            // Only non-leaders get the local tile at startup; a leader's local tile is added later
            // through setOrRemoveImageEnable(true).
            addLayoutParams();
        }

        startVideo();

        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initLayout() {
        // Uses the frame's measured size; Android reports 0 here if the frame has not been
        // measured yet, which makes every tile size 0.
        mGridHight = mFrameLayout.getMeasuredHeight();
        mGridWidth = mFrameLayout.getMeasuredWidth();
        Lg.i(TAG, "---mGridHight===" + mGridHight);
        Lg.i(TAG, "---mGridWidth===" + mGridWidth);

        //创建移动宫格布局
        mGridLayout = new GridLayout(mContext);
        // Six rows and six columns, so a span of 3 or 2 fits exactly.
        mGridLayout.setRowCount(GRID_LINE_COUNT);
        mGridLayout.setColumnCount(GRID_LINE_COUNT);
        mFrameLayout.addView(mGridLayout);

        //添加本地视图
        mMainItemSurfaceView = new ItemSurfaceView(mContext, mEglBase, "", "", this);
        // The main renderer gets local frames only after onLocalStream adds mMainProxyVideoSink to
        // the local video track.
        mMainRenderer = mMainItemSurfaceView.getSurfaceViewRenderer();
        mMainProxyVideoSink.setTarget(mMainRenderer);
    }

    /**
     * 设置本地视频添加方式
     * 放置在左上角宫格
     */
    private void addLayoutParams() {
        // Places the local tile at origin (0,0) with the current span. Inserting it at child index
        // 0 keeps it first, which is the child setOrRemoveImageEnable(false) removes.
        GridLayout.Spec row = GridLayout.spec(FOUR_GRID_PARAMS[0][0], mGridLineHoldCount);
        GridLayout.Spec column = GridLayout.spec(FOUR_GRID_PARAMS[0][1], mGridLineHoldCount);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(row, column);
        mGridLayout.addView(mMainItemSurfaceView, 0, layoutParams);
    }

    /**
     * 开启视频环境准备
     */
    private void startVideo() {
        // The server gets the command type and the gateway callback, then sets up its media
        // context with default factory options.
        mKurentoServer = new KurentoServer(mContext, mCommandType, new KurentoGatewayCallback());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        mKurentoServer.initializeMediaContext(options);
    }

    /**
     * 关闭视频
     */
    @Override
    public boolean stopVideo() {
        // Teardown detaches every sink from its renderer, releases the renderers, releases the
        // shared EglBase after them, clears the frame's views, and finally returns the server's
        // close result.
        if (mRemoteStreamMap.size() > 0) {
            Lg.i(TAG, "---mRemoteStreamMap.size() > 0===" + mRemoteStreamMap.size());
            // The map is static, so this clear also empties it for any other instance.
            mRemoteStreamMap.clear();
        }
        if (mFullProxyVideoSink != null) mFullProxyVideoSink.setTarget(null);
        if (!mRemoteProxyVideoSinkMap.isEmpty()) {
            for (Map.Entry<String, ProxyVideoSink> item : mRemoteProxyVideoSinkMap.entrySet()) {
                item.getValue().setTarget(null);
            }
        }
        if (mMainProxyVideoSink != null) mMainProxyVideoSink.setTarget(null);

        if (mFullRenderer != null) {
            mFullRenderer.release();
            mFullRenderer = null;
        }

        if (!mRemoteSurfaceViewMap.isEmpty()) {
            Iterator<Map.Entry<String, ItemSurfaceView>> itemSurfaceViewEntries =
                    mRemoteSurfaceViewMap.entrySet().iterator();
            while (itemSurfaceViewEntries.hasNext()) {
                Map.Entry<String, ItemSurfaceView> entry = itemSurfaceViewEntries.next();
                entry.getValue().getSurfaceViewRenderer().release();
                // Keys stay in the map; only their view references are set to null after each
                // renderer is released.
                entry.setValue(null);
            }
        }

        if (mMainRenderer != null) {
            mMainRenderer.release();
            mMainRenderer = null;
        }

        mFullProxyVideoSink = null;
        mMainProxyVideoSink = null;

        // Released only after every renderer initialised with it has been released above.
        mEglBase.release();
        mFrameLayout.removeAllViews();

        return mKurentoServer.closeAllLiveVideo();
    }

    /**
     * 切换相机
     */
    @Override
    public boolean switchCamera() {
        return mKurentoServer.switchCamera();
    }

    /**
     * 切换扬声器和耳机
     */
    public AppRTCAudioManager.AudioDevice switchSoundOutput() {
        return mKurentoServer.switchSoundOutput();
    }

    /**
     * 是否禁音所有远端
     */
    public void switchAllRemoteSilence(boolean isSilence) {
        // Clicks a remote tile's voice checkbox only when its state equals isSilence. Silencing
        // (true) therefore clicks the checked boxes, unsilencing clicks the unchecked ones, and
        // tiles already in the wanted state are left alone.
        for (Map.Entry<String, ItemSurfaceView> itemSurfaceViewEntry : mRemoteSurfaceViewMap.entrySet()) {
            if (itemSurfaceViewEntry.getValue().getVoiceSwitchCb().isChecked() == isSilence) {
                itemSurfaceViewEntry.getValue().getVoiceSwitchCb().performClick();
            }
        }
    }

    /**
     * 设置屏幕旋转角度
     *
     * @param rotationAngle 角度
     */
    public void setFrameRotationAngle(int rotationAngle) {
        // Rotation is applied to the server, the full-screen renderer and the main renderer when
        // they exist; remote tile renderers are not rotated here.
        if (mKurentoServer != null) {
            mKurentoServer.setFrameRotationAngle(rotationAngle);
        }
        if (mFullRenderer != null) {
            mFullRenderer.setFrameRotation(rotationAngle);
        }
        if (mMainRenderer != null) {
            mMainRenderer.setFrameRotation(rotationAngle);
        }
    }

    /**
     * 设置缓存流不可用状态
     */
    private void setCacheRemoteStreamDisable(String userId) {
        Lg.i(TAG, "---setCacheRemoteStreamDisable===" + mRemoteStreamMap.size());
        // Acts only on cached streams with at least one video track and one audio track, and then
        // disables only the first audio track; unknown ids are ignored and video is untouched.
        if (mRemoteStreamMap.containsKey(userId)) {
            if (mRemoteStreamMap.get(userId).videoTracks.size() > 0 &&
                    mRemoteStreamMap.get(userId).audioTracks.size() > 0) {
                mRemoteStreamMap.get(userId).audioTracks.get(0).setEnabled(false);
            }
        }
    }

    /**
     * 设置缓存流可用状态
     */
    private void setCacheRemoteStreamEnable(String userId) {
        Lg.i(TAG, "---setCacheRemoteStreamEnable===" + mRemoteStreamMap.size());
        // Mirrors setCacheRemoteStreamDisable with the same conditions, re-enabling the first
        // audio track.
        if (mRemoteStreamMap.containsKey(userId)) {
            if (mRemoteStreamMap.get(userId).videoTracks.size() > 0 &&
                    mRemoteStreamMap.get(userId).audioTracks.size() > 0) {
                mRemoteStreamMap.get(userId).audioTracks.get(0).setEnabled(true);
            }
        }
    }

    /**
     * 通知视频已开始
     */
    private void videoStart(String userId) {
        // An empty user id reports the local stream; a user id reports that remote user.
        if (mIVideoRoomListener != null) {
            mIVideoRoomListener.videoOnStart(userId);
        }
    }

    /**
     * 获取GridLayout的params
     */
    private GridLayout.LayoutParams getGridLayoutParams() {
        // The current child count, taken before the new tile is added, becomes the new tile's
        // index. With 2 children, FOUR_GRID_PARAMS[2] gives origin (3,0) with span 3, the
        // bottom-left quarter; with 5 children, NINE_GRID_PARAMS[5] gives (2,4) with span 2.
        int index = mGridLayout.getChildCount();
        Lg.i(TAG, "---getGridLayoutParams===" + index);
        if (index < 4) {
            mGridLineHoldCount = 3;
            //4宫格
            GridLayout.Spec row = GridLayout.spec(FOUR_GRID_PARAMS[index][0], mGridLineHoldCount);
            GridLayout.Spec column = GridLayout.spec(FOUR_GRID_PARAMS[index][1], mGridLineHoldCount);
            return new GridLayout.LayoutParams(row, column);
        } else {
            mGridLineHoldCount = 2;
            //9宫格
            GridLayout.Spec row = GridLayout.spec(NINE_GRID_PARAMS[index][0], mGridLineHoldCount);
            GridLayout.Spec column = GridLayout.spec(NINE_GRID_PARAMS[index][1], mGridLineHoldCount);
            return new GridLayout.LayoutParams(row, column);
        }
    }

    /**
     * 重置GridLayout布局
     */
    private void refreshGridLayout() {
        int index = mGridLayout.getChildCount();
        Lg.i(TAG, "---refreshGridLayout===" + index);
        // Counts tiles after they are added, so up to 4 stay in the 2x2 layout. Adding a 5th tile
        // (index 4) already uses the 3x3 layout, and this pass then moves all 5 onto it.
        mGridLineHoldCount = index < 5 ? 3 : 2;
        for (int i = 0; i < index; i++) {
            ItemSurfaceView itemSurfaceView = (ItemSurfaceView) mGridLayout.getChildAt(i);
            // Integer division comes first: a 1000-pixel height gives 1000 / 6 = 166, then 166 * 3
            // = 498.
            int hight = mGridHight / GRID_LINE_COUNT * mGridLineHoldCount;
            int width = mGridWidth / GRID_LINE_COUNT * mGridLineHoldCount;
            itemSurfaceView.modifyViewSize(hight, width);
            // Every child gets new params from its current position, so the tiles close up after
            // one is removed.
            if (mGridLineHoldCount == 3) {
                GridLayout.Spec row = GridLayout.spec(FOUR_GRID_PARAMS[i][0], mGridLineHoldCount);
                GridLayout.Spec column = GridLayout.spec(FOUR_GRID_PARAMS[i][1], mGridLineHoldCount);
                itemSurfaceView.setLayoutParams(new GridLayout.LayoutParams(row, column));
            } else if (mGridLineHoldCount == 2) {
                GridLayout.Spec row = GridLayout.spec(NINE_GRID_PARAMS[i][0], mGridLineHoldCount);
                GridLayout.Spec column = GridLayout.spec(NINE_GRID_PARAMS[i][1], mGridLineHoldCount);
                itemSurfaceView.setLayoutParams(new GridLayout.LayoutParams(row, column));
            }
        }
    }

    /**
     * 添加远端视图
     */
    private void addRemoteSurfaceView(String userId, MediaStream mediaStream) {
        Lg.i(TAG, "---addRemoteSurfaceView===" + userId);
        // The display label is looked up on the calling thread before the view work is posted.
        String unitAndName = mKurentoServer.getUnitAndNameFromId(userId);
        //新建view放置在hanlder中
        mHandler.post(() -> {
            //如果目标视图需要全屏展示，则重新设置全屏视图持有对象
            if (userId.equals(mClickUserId)) {
                // setSurfaceViewToFull toggles: if a full-screen view is already present, this
                // call closes it instead of opening one for this user.
                setSurfaceViewToFull(userId);
            }
            ItemSurfaceView itemSurfaceView = new ItemSurfaceView(mContext, mEglBase, unitAndName, userId,
                    CommandVideoRoom.this);
            // Sized with the current span; refreshGridLayout below may change it if the layout
            // switches from 2x2 to 3x3.
            itemSurfaceView.modifyViewSize(mGridHight / GRID_LINE_COUNT * mGridLineHoldCount,
                    mGridWidth / GRID_LINE_COUNT * mGridLineHoldCount);
            // getGridLayoutParams runs before addView, so the child count it reads is this tile's
            // index.
            mGridLayout.addView(itemSurfaceView, getGridLayoutParams());
            mRemoteSurfaceViewMap.put(userId, itemSurfaceView);

            ProxyVideoSink proxyVideoSink = new ProxyVideoSink();
            proxyVideoSink.setTarget(itemSurfaceView.getSurfaceViewRenderer());
            // Only the first video track of the stream is rendered.
            mediaStream.videoTracks.get(0).addSink(proxyVideoSink);
            mRemoteProxyVideoSinkMap.put(userId, proxyVideoSink);
            // Adding the 5th tile switches every tile to span 2 here.
            refreshGridLayout();
        });
    }

    /**
     * 移除远端视图
     */
    private void removeRemoteSurfaceView(String userId) {

        //移除view放置在hanlder中
        mHandler.post(() -> {
            // Finds the child whose tag equals the user id, then detaches and drops its sink,
            // releases its renderer, and disposes and uncaches its stream.
            for (int i = 0; i < mGridLayout.getChildCount(); i++) {
                Lg.i(TAG, "---removeRemoteSurfaceView===" + mGridLayout.getChildAt(i).getTag());
                if (mGridLayout.getChildAt(i).getTag().equals(userId)) {
                    //从属性父控件中删除
                    mGridLayout.removeViewAt(i);
                    //移除渲染图片
                    if (mRemoteProxyVideoSinkMap.containsKey(userId)) {
                        // The sink is detached before the same user's renderer is released below.
                        mRemoteProxyVideoSinkMap.get(userId).setTarget(null);
                        mRemoteProxyVideoSinkMap.remove(userId);
                    }
                    //移除surfaceView
                    if (mRemoteSurfaceViewMap.containsKey(userId)) {
                        mRemoteSurfaceViewMap.get(userId).getSurfaceViewRenderer().release();
                        mRemoteSurfaceViewMap.remove(userId);
                    }
                    //移除数据流缓存
                    if (mRemoteStreamMap.containsKey(userId)) {
                        // The stream is disposed before it is removed from the static cache.
                        mRemoteStreamMap.get(userId).dispose();  //释放MediaStream
                        mRemoteStreamMap.remove(userId);
                    }
                }
            }
            Lg.i(TAG, "---removeRemoteSurfaceView===" + mGridLayout.getChildCount());
            // Repacks the remaining tiles and may switch them back to the 2x2 layout.
            refreshGridLayout();
        });
    }

    /**
     * 设置SurfaceView全屏展示本地/远程
     *
     * @param userId userId
     */
    public void setSurfaceViewToFull(String userId) {
        // Works as a toggle. If a child tagged FULL_TAG exists, it is torn down and the method
        // returns without opening a view for userId. Otherwise a new renderer is created on top of
        // the frame.
        Lg.i(TAG, "---setSurfaceViewToFull===" + userId);
        for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
            if (FULL_TAG.equals(mFrameLayout.getChildAt(i).getTag())) {
                //移除SurfaceView
                mFullProxyVideoSink.setTarget(null);
                mFrameLayout.removeViewAt(i);
                if (TextUtils.isEmpty(mFullName)) {
                    // An empty mFullName means the local track was feeding the full-screen sink.
                    mLocalStream.videoTracks.get(0).removeSink(mFullProxyVideoSink);
                } else {
                    if (mRemoteStreamMap.containsKey(mFullName)) {
                        mRemoteStreamMap.get(mFullName).videoTracks.get(0).removeSink(mFullProxyVideoSink);
                    }
                }
                mFullRenderer.release();
                mFullRenderer = null;
                mFullProxyVideoSink = null;
                return;
            }
        }

        //新增SurfaceView
        mFullRenderer = new SurfaceViewRenderer(mContext);
        // Keeps this surface drawn above the grid's surfaces.
        mFullRenderer.setZOrderOnTop(true);
        // Uses the same shared EGL context as the grid renderers.
        mFullRenderer.init(mEglBase.getEglBaseContext(), null);
        mFullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mFullRenderer.setEnableHardwareScaler(true);
        mFullRenderer.setTag(FULL_TAG);
        // Tapping the full-screen view closes it.
        mFullRenderer.setOnClickListener(v -> quitFullSurfaceView());
        mFullProxyVideoSink = new ProxyVideoSink();
        mFullProxyVideoSink.setTarget(mFullRenderer);
        //添加图片给远程展示,如果远端没开启，则渲染失效
        if (TextUtils.isEmpty(userId)) {
            // The local stream goes full screen only while it exists and is being published;
            // otherwise the new renderer is released, nothing is added and mFullName keeps its old
            // value.
            if (mLocalStream == null || !isPublishing) {
                mFullProxyVideoSink.setTarget(null);
                mFullRenderer.release();
                mFullRenderer = null;
                return;
            }
            mLocalStream.videoTracks.get(0).addSink(mFullProxyVideoSink);
        } else {
            // For an uncached remote id the renderer is still added but gets no frames from here.
            if (mRemoteStreamMap.containsKey(userId)) {
                mRemoteStreamMap.get(userId).videoTracks.get(0).addSink(mFullProxyVideoSink);
            }
        }
        //添加视图
        mFrameLayout.addView(mFullRenderer);
        // Recorded so that closing knows which track to remove the sink from.
        mFullName = userId;
    }

    /**
     * 轻触退出全屏展示
     */
    private void quitFullSurfaceView() {
        // Removes the FULL_TAG view, then detaches the sink from the track named by mFullName; the
        // local branch checks the same conditions that were needed to open it.
        for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
            if (FULL_TAG.equals(mFrameLayout.getChildAt(i).getTag())) {
                //移除SurfaceView
                mFullProxyVideoSink.setTarget(null);
                mFrameLayout.removeViewAt(i);
            }
        }
        if (TextUtils.isEmpty(mFullName)) {
            if (mLocalStream != null && isPublishing) {
                mLocalStream.videoTracks.get(0).removeSink(mFullProxyVideoSink);
            }
        } else {
            if (mRemoteStreamMap.containsKey(mFullName)) {
                mRemoteStreamMap.get(mFullName).videoTracks.get(0).removeSink(mFullProxyVideoSink);
            }
        }

        // Released after its view is removed and its sink is detached.
        mFullRenderer.release();
        mFullRenderer = null;
        mFullProxyVideoSink = null;
    }

    @Override
    public void itemSurfaceViewIsChanged(boolean isChecked, String cacheVideoRemoteName) {
        Lg.i(TAG, "---itemSurfaceViewIsChanged===" + isChecked + "----" + cacheVideoRemoteName);
        // A checked box enables the cached audio of that user; an unchecked box disables it.
        if (isChecked) {
            setCacheRemoteStreamEnable(cacheVideoRemoteName);
        } else {
            setCacheRemoteStreamDisable(cacheVideoRemoteName);
        }
    }

    @Override
    public void itemSurfaceViewOnClick(String userId) {
        // A tap on a tile toggles full screen for that tile's user.
        setSurfaceViewToFull(userId);
    }

    /**
     * ItemSurfaceView 长按回调
     * 如果是主持人对其他人尽行强制取消发布
     */
    @Override
    public void itemSurfaceViewOnLongClick(String userId, String userName) {

        // Only the leader (type 7) can block someone, and never through their own main tile.
        if (mCommandType != 7 || userId.equals(mMainItemSurfaceView.getTag())) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("是否屏蔽" + userName + "？");
        builder.setPositiveButton("是", (dialog, i) -> {
            dialog.dismiss();
            // On confirm, the server removes the user from its publisher list and the tile is
            // removed locally.
            mKurentoServer.removeInPublisherList(userId);
            removeRemoteSurfaceView(userId);
        });
        builder.setNegativeButton("否", (dialog, i) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    public void receivedNewSign(KurentoSignallingBean signallingBean) {
        if (mKurentoServer != null) {
            // Incoming signalling is passed to the server only once it exists.
            mKurentoServer.receivedNewMessage(signallingBean);
        }
    }

    public void showWaitPublisherListDialog() {
        mKurentoServer.showWaitPublisherListDialog();
    }

    /**
     * 加入会议
     */
    public boolean joinVideoRoom() {
        // The leader does not show local video to others after joining; other users do.
        isShowLocalVideoInRemote = mCommandType != 7;
        if (mKurentoServer.showMaxVideoToast()) {
            // Sends commandLeaderJoinRoom only while not yet publishing; later successful calls
            // return true without sending it again.
            if (mKurentoServer != null && !isPublishing) {
                mKurentoServer.commandLeaderJoinRoom();
                //修改发布状态
                isPublishing = true;
            }
            return true;
        }
        return false;
    }

    /**
     * 开启和禁用发布信号
     */
    public boolean setOrRemoveImageEnable(boolean isSetOrRemove) {
        // Returns the resulting enabled state. Enabling fails (returns false) if the server is
        // missing, publishing has not started, or showMaxVideoToast returns false. On success it
        // enables the local video track, re-adds the local tile at index 0 and repacks.
        if (isSetOrRemove) {
            if (mKurentoServer == null || !isPublishing) {
                Lg.i(TAG, "setOrRemoveImageEnable: mKurentoServer == null " + isPublishing);
                return !isSetOrRemove;
            }
            if (mKurentoServer.showMaxVideoToast()) {
                if (mLocalStream != null && isPublishing) {
                    mLocalStream.videoTracks.get(0).setEnabled(isSetOrRemove);
                }
                isShowLocalVideoInRemote = true;
                addLayoutParams();
                refreshGridLayout();
                return isSetOrRemove;
            }
            // Records that local video is not shown to others when the server's check refuses it.
            isShowLocalVideoInRemote = false;
            Lg.i(TAG, "setOrRemoveImageEnable: showMaxVideoToast");
            return !isSetOrRemove;
        } else {
            if (mLocalStream != null && isPublishing) {
                mLocalStream.videoTracks.get(0).setEnabled(isSetOrRemove);
            }
            isShowLocalVideoInRemote = false;
            // Removes child 0, the position addLayoutParams gives the local tile.
            mGridLayout.removeViewAt(0);
            refreshGridLayout();
            return isSetOrRemove;
        }
    }

    /**
     * 设置视频推送是否可用
     * 不通知服务器，只禁用本地摄像头
     */
    public void setPublishImageEnable(boolean isEnable) {
        // Toggles only the local video track; the grid and isShowLocalVideoInRemote are unchanged.
        if (mLocalStream != null && isPublishing) {
            mLocalStream.videoTracks.get(0).setEnabled(isEnable);
        }
    }

    /**
     * 是否禁用本地音频
     */
    public void setPublishAudioEnable(boolean isEnable) {
        if (mLocalStream != null) {
            mLocalStream.audioTracks.get(0).setEnabled(isEnable);
        }
        // Stored even without a local stream, so onLocalStream can apply a mute requested earlier.
        isPublishAudioEnable = isEnable;
    }

    /**
     * 一键静音
     */
    public void applySwitchAudioInputState(boolean isCloseAudioInput) {
        if (mKurentoServer != null) {
            // Passed straight to the server if it exists.
            mKurentoServer.applySwitchAudioInputState(isCloseAudioInput);
        }
    }

    @Override
    public boolean switchFrames() {
        // Returns false unconditionally.
        return false;
    }

    /**
     * 私有内部类：通信网关回调
     */
    private class KurentoGatewayCallback implements IKurentoGatewayCallback {

        @Override
        public MediaInfoBean getMediaInfo() {
            return mMediaInfoBean;
        }

        @Override
        public IKurentoMediaCallbacks getMediaHandleCallback() {
            // Creates the media callback on first use and keeps it in the outer field, so later
            // calls return the same instance.
            return mKurentoMediaCallback == null ? (mKurentoMediaCallback =
                    new KurentoMediaCallback()) : mKurentoMediaCallback;
        }

        @Override
        public EglBase getEglBase() {
            // Hands the shared EGL context to the server.
            return mEglBase;
        }

        @Override
        public IVideoRoomListener getVideoRoomListener() {
            return mIVideoRoomListener;
        }

        @Override
        public void webSocketDisconnect() {
            Lg.i(TAG, "---webSocketDisconnect===");
            // A socket disconnect is reported to the room listener as videoRoomDisconnect.
            if (mIVideoRoomListener != null) {
                mIVideoRoomListener.videoRoomDisconnect();
            }
        }

        @Override
        public void signalingParamError(String errStr) {
            if (mIVideoRoomListener != null) {
                // Parameter errors are reported through videoError.
                mIVideoRoomListener.videoError(errStr);
            }
        }

        /**
         * Intentionally does nothing.
         */
        @Override
        public void arrivedRoom(KurentoSignallingBean bean) {

        }

        @Override
        public void leaveRoom(String statusType) {
            // The received string is used as a user id, and that user's tile, sink and cached
            // stream are removed.
            removeRemoteSurfaceView(statusType);
        }

        @Override
        public void showConnectionInfo(String connectState) {
            Lg.i(TAG, "---showConnectionInfo===" + connectState);
            if (mIVideoRoomListener != null) {
                // Forwards the second colon-separated field; "ice:CONNECTED" sends "CONNECTED",
                // and "a:b:c" sends "b".
                String[] states = connectState.split(":");
                mIVideoRoomListener.videoConnectionState(states[1]);
            }
        }

        @Override
        public Boolean getVideoTrackEnable() {
            // Lets the server ask whether local video should be shown to others.
            return isShowLocalVideoInRemote;
        }
    }

    /**
     * 内部类： 媒体回调
     */
    public class KurentoMediaCallback implements IKurentoMediaCallbacks {

        /**
         * Intentionally does nothing.
         */
        @Override
        public void success(KurentoPeerManager kurentoPeerManager) {

        }

        /**
         * 将本地视频展示
         */
        @Override
        public void onLocalStream(MediaStream localStream) {
            Lg.i(TAG, "---onLocalStream===");
            // The sink is attached on the calling thread; only the view resize is posted to the
            // handler.
            mLocalStream = localStream;

            //添加图像渲染
            localStream.videoTracks.get(0).addSink(mMainProxyVideoSink);
            //更新自己视图大小
            mHandler.post(() -> {
                // Sizes the main tile to the whole frame; if it is a grid child, refreshGridLayout
                // then shrinks it to its tile span.
                mMainItemSurfaceView.modifyViewSize(mGridHight, mGridWidth);
                refreshGridLayout();
            });

            // Reports the local start with an empty user id.
            videoStart("");
            // Applies a mute that was requested before the local stream existed.
            if (!isPublishAudioEnable) {
                setPublishAudioEnable(false);
            }
        }

        /**
         * 添加远程图像
         */
        @Override
        public void onRemoteStream(MediaStream remoteStream, String cacheVideoRemoteName) {
            Lg.i(TAG, "---onRemoteStream===" + cacheVideoRemoteName);
            // Streams with an empty name or a null value are ignored.
            if (TextUtils.isEmpty(cacheVideoRemoteName)) return;
            if (remoteStream == null) return;
            // Cached before the view task is posted, so setSurfaceViewToFull inside that task can
            // find this stream.
            mRemoteStreamMap.put(cacheVideoRemoteName, remoteStream);
            addRemoteSurfaceView(cacheVideoRemoteName, remoteStream);

            videoStart(cacheVideoRemoteName);
        }

        /**
         * 隐藏远程图像
         */
        @Override
        public void onRemoveRemoteStream(String cacheVideoRemoteName) {
            Lg.i(TAG, "---onRemoveRemoteStream===" + cacheVideoRemoteName);
            // Disables the stream's audio and drops it from the cache; the tile and its sink stay
            // until removeRemoteSurfaceView runs for this user.
            setCacheRemoteStreamDisable(cacheVideoRemoteName);
            mRemoteStreamMap.remove(cacheVideoRemoteName);
        }

        /**
         * 静音
         */
        @Override
        public void muteLocal() {
            Lg.i(TAG, "---muteLocal===");
            // Notifies the listener first, then disables the local audio track and stores the
            // muted flag.
            mIVideoRoomListener.isDisableAudioInput();
            setPublishAudioEnable(false);
        }

        /**
         * 解除静音
         */
        @Override
        public void unmuteLocal() {
            Lg.i(TAG, "---unmuteLocal===");
            // Notifies the listener, then re-enables the local audio track.
            mIVideoRoomListener.isEnableAudioInput();
            setPublishAudioEnable(true);
        }

        @Override
        public void enableVideo(String userId) {
            // Only logged; tiles are not changed.
            Lg.i(TAG, "---enableVideo===" + userId);
        }

        @Override
        public void disableVideo(String userId) {
            // Only logged; tiles are not changed.
            Lg.i(TAG, "---disableVideo===" + userId);
        }

        @Override
        public Intent getScreenIntent() {
            // No screen-capture intent is provided.
            return null;
        }

        /**
         * Intentionally does nothing.
         */
        @Override
        public void onDetached() {

        }
    }
}
