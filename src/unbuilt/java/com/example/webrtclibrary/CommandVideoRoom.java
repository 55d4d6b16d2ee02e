/*
 * Lays out live WebRTC video in a FrameLayout. A 6×6 GridLayout holds one main tile for the local
 * stream and one tile per remote stream: up to four tiles use a four-grid of 3×3-cell tiles, and
 * more use a nine-grid of 2×2-cell tiles. The constructor builds the grid, creates a KurentoServer
 * with an inner gateway callback and starts its media context; the server then reports streams
 * through KurentoMediaCallback, which caches them and posts view changes to mHandler. Clicking a
 * tile toggles a full-screen renderer over the grid, and stopVideo detaches every sink and
 * releases the renderers, the EglBase and the server's video.
 */
package com.example.webrtclibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * 调度员界面视频视频类
 */

public class CommandVideoRoom implements OnItemSurfaceViewVoiceSwitchListener {

    private static final String TAG = "CommandVideoRoom";
    /**
     * 设置全屏的tag值
     */
    private static final String FULL_TAG = "fullTag";
    /**
     * 网格的行数和列数
     */
    private static final int GRID_LINE_COUNT = 6;
    /**
     * //四宫格，每格占3行3列
     */
    private static final int[][] FOUR_GRID_PARAMS = new int[][]{
            {0, 0}, {0, 3}, {3, 0}, {3, 3},};
    /**
     * //九宫格，每格占2行2列
     */
    private static final int[][] NINE_GRID_PARAMS = new int[][]{
            {0, 0}, {0, 2}, {0, 4}, {2, 0}, {2, 2}, {2, 4},
            {4, 0}, {4, 2}, {4, 4},};
    /**
     * 保存的是视频流
     */
    // Written from the media callback thread and read on the handler thread.
    private static Map<String, MediaStream> mRemoteStreamMap = new ConcurrentHashMap<>();
    private EglBase mEglBase;
    private Context mContext;
    /**
     * 存放多方视频的
     */
    private GridLayout mGridLayout;
    /**
     * 存放调度员视频的
     */
    private FrameLayout mFrameLayout;
    /**
     * 主要是用来对界面操作线程安全问题
     */
    private Handler mHandler;
    /**
     * 7 when built with is3Command, 6 otherwise; passed to KurentoServer, and only 7 may remove
     * publishers by long click and hides its local video from remotes on joining.
     */
    private int mCommandType;
    /**
     * Remote tiles keyed by stream id; stopVideo sets the values to null but keeps the keys.
     */
    private HashMap<String, ItemSurfaceView> mRemoteSurfaceViewMap = new HashMap<>();
    /**
     * One sink per remote id, attached to that stream's first video track; setting its target to
     * null stops frames from reaching a released renderer.
     */
    private HashMap<String, ProxyVideoSink> mRemoteProxyVideoSinkMap = new HashMap<>();
    private MediaInfoBean mMediaInfoBean;
    /**
     * Starts true for non-command rooms and becomes true for type 7 only in joinVideoRoom; every
     * local-track change checks it.
     */
    private boolean isPublishing;
    private ProxyVideoSink mMainProxyVideoSink = new ProxyVideoSink();
    /**
     * Recreated each time full screen opens and set to null when it closes or stopVideo runs, so
     * it is only usable while mFullRenderer is shown.
     */
    private ProxyVideoSink mFullProxyVideoSink = new ProxyVideoSink();
    /**
     * Fed by mMainProxyVideoSink with the local stream; whenever it is in the grid it sits at
     * index 0, which setOrRemoveImageEnable relies on.
     */
    private ItemSurfaceView mMainItemSurfaceView;
    private KurentoServer mKurentoServer;
    private KurentoMediaCallback mKurentoMediaCallback;
    private IVideoRoomListener mIVideoRoomListener;
    /**
     * When a remote stream with this id arrives, addRemoteSurfaceView opens it full screen.
     */
    private String mClickUserId;
    private SurfaceViewRenderer mFullRenderer;
    /**
     * 行宽度占位
     */
    private int mGridLineHoldCount = 3;
    /**
     * Id of the stream shown full screen; an empty value means the local stream.
     */
    private String mFullName;
    private SurfaceViewRenderer mMainRenderer;
    /**
     * Measured frame size read once in initLayout; if the frame is not measured yet both are 0 and
     * every tile gets size 0. A tile is size / 6 * span, so height 1200 gives 600 with span 3 and
     * 400 with span 2.
     */
    private int mGridHight;
    private int mGridWidth;
    /**
     * Read by the server through getVideoTrackEnable; cleared for type 7 on joining and changed by
     * setOrRemoveImageEnable.
     */
    private boolean isShowLocalVideoInRemote = true;
    /**
     * Null until onLocalStream runs; local-track toggles are skipped while it is null.
     */
    private MediaStream mLocalStream;

    /**
     * The order matters: the grid and main tile must exist before addLayoutParams places the tile
     * and before startVideo lets stream callbacks use them. The listener's context is cast to
     * Activity at the end, so it must be one.
     */
    public CommandVideoRoom(MediaInfoBean mediaInfoBean,
                            FrameLayout frameLayout, IVideoRoomListener videoRoomListener, Handler handler
            , Boolean is3Command, String clickId) {

        mMediaInfoBean = mediaInfoBean;
        mIVideoRoomListener = videoRoomListener;
        mContext = mIVideoRoomListener.getContext();
        //初始化EglBase单件
        mEglBase = EglBase.create();
        mFrameLayout = frameLayout;
        mHandler = handler;
        //是否是调度员
        mCommandType = is3Command ? 7 : 6;

        // Non-command rooms publish from the start; type 7 waits for joinVideoRoom.
        isPublishing = !is3Command;
        mClickUserId = clickId;
        initLayout();
        //3不需要加
        if (!is3Command) {
            // Only non-command rooms put the local tile in the grid at start.
            addLayoutParams();
        }
        startVideo();

        //防止录制视屏时锁屏
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initLayout() {
        mGridHight = mFrameLayout.getMeasuredHeight();
        mGridWidth = mFrameLayout.getMeasuredWidth();
        Log.i(TAG, "---mGridHight===" + mGridHight);
        Log.i(TAG, "---mGridWidth===" + mGridWidth);
        mGridLayout = new GridLayout(mContext);
        //设置行
        mGridLayout.setRowCount(GRID_LINE_COUNT);
        //设置列
        mGridLayout.setColumnCount(GRID_LINE_COUNT);
        mFrameLayout.addView(mGridLayout);
        //主视频 调度员观看的视频: 3列 3行
        mMainItemSurfaceView = new ItemSurfaceView(mContext, mEglBase, "", "",
                this);
        mMainRenderer = mMainItemSurfaceView.getSurfaceViewRenderer();
        // Linking the main sink now means local frames reach the tile as soon as onLocalStream
        // adds this sink to the track.
        mMainProxyVideoSink.setTarget(mMainRenderer);
    }

    /**
     * //四宫格，本地视频占第一格的3行3列
     * adds the layout
     */
    private void addLayoutParams() {

        //纵向 横线方向的
        GridLayout.Spec rowSpec = GridLayout.spec(FOUR_GRID_PARAMS[0][0], mGridLineHoldCount);
        //竖向
        GridLayout.Spec columnSpec = GridLayout.spec(FOUR_GRID_PARAMS[0][1], mGridLineHoldCount);
        //创建自定义网格布局参数
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        //把自定义surface对象放入到布局参数中，设置索引为0
        mGridLayout.addView(mMainItemSurfaceView, 0, layoutParams);
    }

    private void startVideo() {
        // The server gets the command type and a callback through which it fetches media settings,
        // the EglBase and the media handler; the factory options are left at their defaults.
        mKurentoServer = new KurentoServer(mContext,
                mCommandType, new KurentoGatewayCallback());

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        mKurentoServer.initializeMediaContext(options);
    }

    /**
     * 退出房间
     *
     * @return
     */
    public boolean stopVideo() {
        // The map is static, so clearing it drops the cached streams for every instance.
        if (mRemoteStreamMap.size() > 0) {
            Log.i(TAG, "---mRemoteStreamMap.size() > 0===" + mRemoteStreamMap.size());
            mRemoteStreamMap.clear();
        }
        //释放所有连接
        if (mFullProxyVideoSink != null)
            mFullProxyVideoSink.setTarget(null);
        // Sinks are detached before the renderers are released, so no frame is pushed to a
        // released renderer.
        for (Map.Entry<String, ProxyVideoSink> entry : mRemoteProxyVideoSinkMap.entrySet()) {
            entry.getValue().setTarget(null);
        }
        if (mMainProxyVideoSink != null)
            mMainProxyVideoSink.setTarget(null);

        if (mFullRenderer != null) {
            mFullRenderer.release();
            mFullRenderer = null;
        }
        // Releases each remote renderer; the values become null but the keys stay in the map.
        for (Map.Entry<String, ItemSurfaceView> entry : mRemoteSurfaceViewMap.entrySet()) {

            entry.getValue().getSurfaceViewRenderer().release();
            entry.setValue(null);
        }
        if (mMainRenderer != null) {
            mMainRenderer.release();
            mMainRenderer = null;
        }
        mFullProxyVideoSink = null;
        mMainProxyVideoSink = null;
        //释放 EglBase
        mEglBase.release();
        // This removes the grid and any full-screen renderer from the frame; the server call that
        // follows returns the method's result.
        mFrameLayout.removeAllViews();
        //释放，结束本地，结束网络
        return mKurentoServer.closeAllLiveVideo();
    }

    /**
     * 切换相机
     *
     * @return
     */
    public boolean switchCamera() {
        return mKurentoServer.switchCamera();
    }

    /**
     * 使远端接受为不可用
     *
     * @param id
     */
    private void setCacheRemoteStreamDisable(String id) {
        // Returns early unless the id is cached and its stream has both a video and an audio
        // track, so an audio-only stream is left unchanged; otherwise its first audio track is
        // muted.
        Log.i(TAG, "---setCacheRemoteStreamDisable===" + mRemoteStreamMap.size());
        //缓存中有该流时关闭其音频
        if (!mRemoteStreamMap.containsKey(id) || mRemoteStreamMap.get(id).videoTracks.size() <= 0
                || mRemoteStreamMap.get(id).audioTracks.size() <= 0)
            return;
        MediaStreamTrack remoteAudioTrack = mRemoteStreamMap.get(id).audioTracks.get(0);
        remoteAudioTrack.setEnabled(false);
    }

    /**
     * 使远端开始接受 而不是停止
     *
     * @param id
     */
    private void setCacheRemoteStreamEnable(String id) {
        // Same guard as setCacheRemoteStreamDisable, then the first audio track is unmuted.
        Log.i(TAG, "---setCacheRemoteStreamEnable===" + mRemoteStreamMap.size());
        if (!mRemoteStreamMap.containsKey(id) || mRemoteStreamMap.get(id).videoTracks.size() <= 0
                || mRemoteStreamMap.get(id).audioTracks.size() <= 0)
            return;
        MediaStreamTrack remoteAudioTrack = mRemoteStreamMap.get(id).audioTracks.get(0);
        remoteAudioTrack.setEnabled(true);
    }

    /**
     * 视屏开始
     */
    private void videoStart() {
        // Called on every local and remote stream arrival, so the listener can be told more than
        // once.
        if (mIVideoRoomListener != null)
            mIVideoRoomListener.videoOnStart();
    }

    /**
     * The child count is read before the new view is added, so it is also the slot index that view
     * gets. Fewer than 4 children picks a span-3 slot from FOUR_GRID_PARAMS, otherwise a span-2
     * slot from NINE_GRID_PARAMS; 2 children give row 3, column 0, and 5 give row 2, column 4. The
     * nine-grid table has nine slots, so the grid holds at most nine tiles.
     */
    private GridLayout.LayoutParams getGridLayoutParams() {
        //九宫格
        int childCount = mGridLayout.getChildCount();
        Log.i(TAG, "---getGridLayoutParams===" + childCount);
        //标准的是从下标0开始
        if (childCount < 4) {
            // The span field is written here too, so sizes computed after this call use the new
            // span.
            mGridLineHoldCount = 3;
            GridLayout.Spec rowSpec1 = GridLayout.spec(FOUR_GRID_PARAMS[childCount][0], mGridLineHoldCount);
            GridLayout.Spec columnSpec1 = GridLayout.spec(FOUR_GRID_PARAMS[childCount][1], mGridLineHoldCount);
            return new GridLayout.LayoutParams(rowSpec1, columnSpec1);

        } else {
            mGridLineHoldCount = 2;
            GridLayout.Spec rowSpec1 = GridLayout.spec(NINE_GRID_PARAMS[childCount][0], mGridLineHoldCount);
            GridLayout.Spec columnSpec1 = GridLayout.spec(NINE_GRID_PARAMS[childCount][1], mGridLineHoldCount);
            return new GridLayout.LayoutParams(rowSpec1, columnSpec1);

        }
    }

    /**
     * 刷新视图布局
     */
    private void refreshGridLayout() {
        //总数小于5个的时候 也就是四宫格
        int childCount = mGridLayout.getChildCount();
        // Re-places every tile after an add or a remove. Up to 4 children use span 3, and 5 or
        // more use span 2; child i goes to slot i of the table, so removing a tile moves the later
        // ones up.
        Log.i(TAG, "---refreshGridLayout===" + childCount);
        mGridLineHoldCount = childCount < 5 ? 3 : 2;

        for (int i = 0; i < childCount; i++) {
            // The cast needs the grid to hold only ItemSurfaceView children; the full-screen
            // renderer goes into the frame, not the grid.
            ItemSurfaceView childAt = (ItemSurfaceView) mGridLayout.getChildAt(i);

            // The division happens first: height 1000 gives 1000 / 6 = 166, times 3 = 498.
            childAt.modifyViewSize(mGridHight / GRID_LINE_COUNT * mGridLineHoldCount,
                    mGridWidth / GRID_LINE_COUNT * mGridLineHoldCount);
            if (mGridLineHoldCount == 3) {
                GridLayout.Spec rowSpec1 = GridLayout.spec(FOUR_GRID_PARAMS[i][0], mGridLineHoldCount);
                GridLayout.Spec columnSpec1 = GridLayout.spec(FOUR_GRID_PARAMS[i][1], mGridLineHoldCount);
                GridLayout.LayoutParams layoutParams1 = new GridLayout.LayoutParams(rowSpec1, columnSpec1);
                childAt.setLayoutParams(layoutParams1);
            } else if (mGridLineHoldCount == 2) {
                GridLayout.Spec rowSpec1 = GridLayout.spec(NINE_GRID_PARAMS[i][0], mGridLineHoldCount);
                GridLayout.Spec columnSpec1 = GridLayout.spec(NINE_GRID_PARAMS[i][1], mGridLineHoldCount);
                GridLayout.LayoutParams layoutParams1 = new GridLayout.LayoutParams(rowSpec1, columnSpec1);
                childAt.setLayoutParams(layoutParams1);
            }
        }
    }

    /**
     * //视频流拿去渲染到界面，里边调用滑动布局的增加视图方法
     *
     * @param id
     * @param stream
     */
    private void addRemoteSurfaceView(String id, final MediaStream stream) {
        // The name lookup runs on the calling thread; all view work runs in the task posted to
        // mHandler.
        Log.i(TAG, "---addRemoteSurfaceView===" + id);
        String name = mKurentoServer.getNameFromId(id);
        mHandler.post(() -> {
            // This runs before the tile exists and reads the stream from mRemoteStreamMap, which
            // onRemoteStream fills before calling here. If a full-screen view is already open,
            // this call closes it instead.
            if (id.equals(mClickUserId)) {
                setSurfaceViewToFull(id);
            }
            ItemSurfaceView view = new ItemSurfaceView(mContext, mEglBase,
                    name, id, CommandVideoRoom.this);
            // Sized with the current span; refreshGridLayout at the end recomputes size and slot
            // for every tile.
            view.modifyViewSize(mGridHight / GRID_LINE_COUNT * mGridLineHoldCount,
                    mGridWidth / GRID_LINE_COUNT * mGridLineHoldCount);
            mGridLayout.addView(view, getGridLayoutParams());
            //添加到缓存中，方便于退出时的处理
            mRemoteSurfaceViewMap.put(id, view);
            //注意每个新id就每个代理
            ProxyVideoSink videoSink = new ProxyVideoSink();
            videoSink.setTarget(view.getSurfaceViewRenderer());
            // Only the first video track is rendered, so the stream must carry at least one.
            stream.videoTracks.get(0).addSink(videoSink);
            mRemoteProxyVideoSinkMap.put(id, videoSink);
            refreshGridLayout();
        });
    }

    /**
     * //根据id来删除对应的view
     *
     * @param id
     */

    private void removeRemoteSurfaceView(final String id) {
        // Finds the child whose tag equals id and removes it. For that id it detaches and drops
        // the sink, releases the renderer, and disposes and drops the cached stream; the refresh
        // then closes the gap.
        mHandler.post(() -> {
            for (int i = 0; i < mGridLayout.getChildCount(); i++) {
                Log.i(TAG, "---removeRemoteSurfaceView===" + mGridLayout.getChildAt(i).getTag());
                if (mGridLayout.getChildAt(i).getTag().equals(id)) {
                    mGridLayout.removeViewAt(i);
                    if (mRemoteProxyVideoSinkMap.containsKey(id)) {
                        mRemoteProxyVideoSinkMap.get(id).setTarget(null);
                        mRemoteProxyVideoSinkMap.remove(id);
                    }
                    if (mRemoteSurfaceViewMap.containsKey(id)) {
                        mRemoteSurfaceViewMap.get(id).getSurfaceViewRenderer().release();
                        mRemoteSurfaceViewMap.remove(id);
                    }
                    // If onRemoveRemoteStream already dropped this id, nothing is disposed here.
                    if (mRemoteStreamMap.containsKey(id)) {
                        mRemoteStreamMap.get(id).dispose();
                        mRemoteStreamMap.remove(id);
                    }
                }
            }
            Log.i(TAG, "---removeRemoteSurfaceView===" + mGridLayout.getChildCount());
            refreshGridLayout();
        });
    }

    /**
     * //把选中的设置为全屏，已经全屏时则退出全屏
     *
     * @param id
     */
    private void setSurfaceViewToFull(String id) {
        // Works as a toggle: if a full-screen renderer is already in the frame, it is torn down
        // and the method returns, whatever id was passed.
        Log.i(TAG, "---setSurfaceViewToFull===" + id);
        for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
            if (FULL_TAG.equals(mFrameLayout.getChildAt(i).getTag())) {
                mFullProxyVideoSink.setTarget(null);
                mFrameLayout.removeViewAt(i);
                //判断是否是本地流
                if (TextUtils.isEmpty(mFullName)) {
                    // An empty mFullName means the local stream was shown; the sink is removed
                    // from the track it was added to.
                    mLocalStream.videoTracks.get(0).removeSink(mFullProxyVideoSink);
                } else if (mRemoteStreamMap.containsKey(mFullName)) {

                    mRemoteStreamMap.get(mFullName).videoTracks.get(0).removeSink(mFullProxyVideoSink);
                }
                // The renderer is released only after its sink is cut from both target and track.
                mFullRenderer.release();
                mFullRenderer = null;
                mFullProxyVideoSink = null;
                return;
            }
        }
        // On the opening path a new renderer is made for each full-screen view, on the shared
        // EglBase context.
        mFullRenderer = new SurfaceViewRenderer(mContext);
        //setZOrderOnTop True 的 SurfaceView 始终位于另一个窗口的表面上，但不会位于任何其他SurfaceView的表面上。
        mFullRenderer.setZOrderOnTop(true);
        mFullRenderer.init(mEglBase.getEglBaseContext(), null);
        //整个view按比例改变大小以使view填充满控件，覆盖整个控件时允许裁剪和移除view中尺寸。
        mFullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mFullRenderer.setEnableHardwareScaler(true);
        mFullRenderer.setTag(FULL_TAG);
        // Clicking the full-screen view closes it through quitFullSurfaceView.
        mFullRenderer.setOnClickListener(v -> quitFullSurfaceView());
        mFullProxyVideoSink = new ProxyVideoSink();
        mFullProxyVideoSink.setTarget(mFullRenderer);
        if (TextUtils.isEmpty(id)) {//判断传入的id是否为空
            // The local stream is shown only once it exists and is being published; otherwise the
            // new renderer is released and nothing is added.
            if (mLocalStream == null || !isPublishing) {
                mFullProxyVideoSink.setTarget(null);
                mFullRenderer.release();
                mFullRenderer = null;
                return;
            }
            mLocalStream.videoTracks.get(0).addSink(mFullProxyVideoSink);
        } else if (mRemoteStreamMap.containsKey(id)) {
            // A remote id that is not cached still adds the renderer, but no sink feeds it.
            mRemoteStreamMap.get(id).videoTracks.get(0).addSink(mFullProxyVideoSink);
        }
        mFrameLayout.addView(mFullRenderer);
        // Stored so that both close paths know which track to remove the sink from.
        mFullName = id;
    }


    /**
     * 退出全屏
     */
    private void quitFullSurfaceView() {
        // Unlike the toggle in setSurfaceViewToFull, this path checks the local stream and
        // publishing state before removing the sink from the local track.
        for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
            if (FULL_TAG.equals(mFrameLayout.getChildAt(i).getTag())) {
                mFullProxyVideoSink.setTarget(null);
                mFrameLayout.removeViewAt(i);
            }
        }
        if (TextUtils.isEmpty(mFullName)) {
            if (mLocalStream != null && isPublishing) {
                mLocalStream.videoTracks.get(0).removeSink(mFullProxyVideoSink);
            }
        } else if (mRemoteStreamMap.containsKey(mFullName)) {
            mRemoteStreamMap.get(mFullName).videoTracks.get(0).removeSink(mFullProxyVideoSink);
        }
        mFullRenderer.release();
        mFullRenderer = null;
        mFullProxyVideoSink = null;
    }

    /**
     * 重写大屏小屏的切换方法 提供给调度员使用
     *
     * @param isFull 是否是全屏
     * @param id     流id
     */
    @Override
    public void itemSurfaceViewIsChanged(boolean isFull, String id) {
        // true unmutes that remote's audio and false mutes it; ids that are empty or not cached
        // are ignored by the guards.
        Log.i(TAG, "---itemSurfaceViewIsChanged===" + isFull + "----" + id);
        if (isFull) {
            setCacheRemoteStreamEnable(id);
        } else {
            setCacheRemoteStreamDisable(id);
        }
    }

    @Override
    public void itemSurfaceViewOnClick(String id) {
        // Uses the same toggle, so clicking any tile while one is full screen only closes it.
        setSurfaceViewToFull(id);
    }

    /**
     * 调度员屏蔽点击事件
     *
     * @param id
     * @param name
     */
    @Override
    public void itemSurfaceViewOnLongClick(String id, String name) {
        // Only type 7 may remove publishers, and the main tile, matched by its tag, is never
        // offered.
        if (mCommandType != 7) return;
        if (id.equals(mMainItemSurfaceView.getTag())) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("是否屏蔽" + name + "？");
        builder.setPositiveButton("是", (dialog, which) -> {
            dialog.dismiss();
            //主持人取消该发布人
            mKurentoServer.removeInPublisherList(id);
            // The server list is updated first; then the tile, sink, renderer and cached stream
            // are removed.
            removeRemoteSurfaceView(id);
        });
        builder.setNegativeButton("否", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * //视屏信令回调，//不同的消息分不同的case
     *
     * @param byteObject
     */

    public void receivedNewSign(KurentoSignallingBean byteObject) {
        if (mKurentoServer != null)
            mKurentoServer.receivedNewMessage(byteObject);
    }

    public void showWaitPublisherListDialog() {
        mKurentoServer.showWaitPublisherListDialog();
    }

    /**
     * 点击加入会议
     *
     * @return
     */
    public boolean joinVideoRoom() {
        // Type 7 keeps its local video from remotes from here on. A false showMaxVideoToast stops
        // the join and returns false; otherwise type 7 joins once as leader and becomes
        // publishing, and later calls only return true.
        isShowLocalVideoInRemote = mCommandType != 7;
        if (!mKurentoServer.showMaxVideoToast())
            return false;
        if (mKurentoServer != null && !isPublishing) {
            mKurentoServer.commandLeaderJoinRoom();
            isPublishing = true;
        }
        return true;
    }

    /**
     * 管理画面开关
     *
     * @param isHaveVideo 如果这次提交成功，是会返回这次的值。如果这次提交失败，会返回上次的值
     * @return 只有publishing状态的时候 才能调用这个
     */
    public boolean setOrRemoveImageEnable(boolean isHaveVideo) {
        // Turning video on needs a server, publishing state and a true showMaxVideoToast; on
        // refusal the opposite of the request, false here, is returned. On success the track is
        // enabled, the main tile is put back at grid index 0 and the grid is re-laid out.
        if (isHaveVideo) {
            //有图像
            if (mKurentoServer != null && isPublishing) {
                if (!mKurentoServer.showMaxVideoToast()) {
                    isShowLocalVideoInRemote = false;
                    Log.i(TAG, "setOrRemoveImageEnable: showMaxVideoToast");
                    return !isHaveVideo;
                } else {
                    if (mLocalStream != null && isPublishing) {
                        mLocalStream.videoTracks.get(0).setEnabled(isHaveVideo);
                    }
                    isShowLocalVideoInRemote = true;
                    // addLayoutParams uses the current span, which may be 2; the refresh right
                    // after corrects it.
                    addLayoutParams();
                    refreshGridLayout();
                }
            } else {
                Log.i(TAG, "setOrRemoveImageEnable: mKurentoServer == null " + isPublishing);
                return !isHaveVideo;
            }
        } else {
            if (mLocalStream != null && isPublishing) {
                mLocalStream.videoTracks.get(0).setEnabled(isHaveVideo);
            }
            isShowLocalVideoInRemote = false;
            // Removes grid child 0, where the main tile sits whenever it is in the grid.
            mGridLayout.removeViewAt(0);
            refreshGridLayout();
        }

        // Returns the requested value once the change is applied.
        return isHaveVideo;
    }

    /**
     * 管理画面的开关
     *
     * @param isHaveVideo
     */
    public void setPublishImageEnable(boolean isHaveVideo) {
        // Only toggles the local video track; the grid is left as it is.
        if (mLocalStream != null && isPublishing) {
            mLocalStream.videoTracks.get(0).setEnabled(isHaveVideo);
        }
    }

    /**
     * 扬声器开关
     *
     * @param isHaveVoice
     */
    public void setPublishAudioEnable(boolean isHaveVoice) {
        if (mLocalStream != null && isPublishing) {
            // Only the first local audio track is toggled.
            mLocalStream.audioTracks.get(0).setEnabled(isHaveVoice);
        }
    }

    /**
     * webrtc 网关回调
     */
    private class KurentoGatewayCallback implements IKurentoGatewayCallback {

        @Override
        public MediaInfoBean getMediaInfo() {
            return mMediaInfoBean;
        }

        @Override
        public IKurentoMediaCallbacks getMediaHandleCallback() {
            // Created on first request; later calls return the same instance.
            if (mKurentoMediaCallback == null) {
                mKurentoMediaCallback = new KurentoMediaCallback();
            }
            return mKurentoMediaCallback;
        }

        @Override
        public EglBase getEglBase() {
            // The server gets the same EglBase whose context the tiles and the full-screen
            // renderer use.
            return mEglBase;
        }

        @Override
        public IVideoRoomListener getVideoRoomListener() {
            return mIVideoRoomListener;
        }

        @Override
        public void webSocketDisconnect() {
            Log.i(TAG, "---webSocketDisconnect===");
            if (mIVideoRoomListener != null) {
                //webSocket 连接失败
                mIVideoRoomListener.videoRoomDisconnect();
            }
        }

        @Override
        public void signalingParamError(String error) {
            if (mIVideoRoomListener != null) {
                //信令或参数
                mIVideoRoomListener.videoError(error);
            }
        }

        @Override
        public void leaveRoom(String id) {
            //删除了前台的surfaceView ，视频的清除工作放在removeRemoteSurfaceView内部
            removeRemoteSurfaceView(id);
        }

        @Override
        public void showConnectionInfo(String msg) {
            Log.i(TAG, "---showConnectionInfo===" + msg);
            //连接失败时通知界面
            if (ConfigAndUtils.FAILED.equals(msg.split(":")[1])) {
                Message msgFailed = new Message();
                msgFailed.obj = ConfigAndUtils.FAILED;
                mHandler.sendMessage(msgFailed);
            }
        }

        @Override
        public Boolean getVideoTrackEnable() {
            // Lets the server read whether local video should be shown to remotes.
            return isShowLocalVideoInRemote;
        }
    }

    /**
     * 媒体流回调
     */
    public class KurentoMediaCallback implements IKurentoMediaCallbacks {

        @Override
        public void onLocalStream(MediaStream localStream) {
            Log.i(TAG, "---onLocalStream===");
            // The listener is told before the stream is stored.
            videoStart();
            mLocalStream = localStream;
            // Adding the main sink to the first video track starts frames flowing to the main
            // tile's renderer.
            localStream.videoTracks.get(0).addSink(mMainProxyVideoSink);
            mHandler.post(() -> {
                // The tile is first sized to the whole grid, then refreshGridLayout resizes every
                // grid child to its span; the full size stays only when the main tile is not in
                // the grid, as for type 7.
                mMainItemSurfaceView.modifyViewSize(mGridHight, mGridWidth);
                refreshGridLayout();
            });
        }

        @Override
        public void onRemoteStream(MediaStream remoteStream, String id) {
            Log.i(TAG, "---onRemoteStream===" + id);
            // The listener is told even when the id or stream is then rejected.
            videoStart();
            if (TextUtils.isEmpty(id)) return;
            if (remoteStream == null) return;
            // Cached before the tile is built, so the posted full-screen and tile code can find
            // it.
            mRemoteStreamMap.put(id, remoteStream);
            addRemoteSurfaceView(id, remoteStream);
        }

        @Override
        public void onRemoveRemoteStream(String id) {
            Log.i(TAG, "---onRemoveRemoteStream===" + id);
            // Mutes the audio and drops the cached stream but leaves the tile; the view goes only
            // through leaveRoom.
            setCacheRemoteStreamDisable(id);
            mRemoteStreamMap.remove(id);
        }


        @Override
        public void enableVideo(String id) {
            // Only logs; the video state is not changed here.
            Log.i(TAG, "---enableVideo===" + id);
        }

        @Override
        public void disableVideo(String id) {
            Log.i(TAG, "---disableVideo===" + id);
        }

        @Override
        public Intent getScreenIntent() {
            // No screen-capture intent is supplied.
            return null;
        }

        @Override
        public void success(KurentoPeerManager peerConnection) {
        }

        @Override
        public void onDetached() {

        }
    }
}
