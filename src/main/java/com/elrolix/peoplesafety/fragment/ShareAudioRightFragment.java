/*
 * Plays the audio clips of a share one at a time through the shared Player singleton, with a play
 * button, item taps, a seconds counter and optional auto-advance. SafelyPresenter loads the
 * ShareInfo list for the host activity's safeId. playingPosition is the shared cursor: playItem
 * pauses when the current row is playing and otherwise calls startPlay. startPlay builds the URL,
 * moves the adapter's row marker, registers this fragment as the Player's AudioView and restarts
 * TimerHandler. The Player's Completion and Prepares callbacks then advance to the next clip or
 * reset the UI, and lifecycle teardown stops the Player.
 */
package com.elrolix.peoplesafety.fragment;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrolix.peoplesafety.Activity.SafeGuard.ShareInfoActivity;
import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener;
import com.elrolix.peoplesafety.View.common.Player;
import com.elrolix.peoplesafety.View.musicAnimation.SLoadingIndicatorView;
import com.elrolix.peoplesafety.adapter.ShareAudioRightAdapter;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.ShareInfo;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareAudioRightFragment extends BaseFragment implements Player.AudioView, SafelyPresenter.ShareListView {
    
    private static final String TAG = "ShareAudioRightFragment";
    @BindView(R.id.tv_time_to)
    TextView mTvTimeTo;
    @BindView(R.id.tv_time_in)
    TextView mTvTimeIn;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.cb_play)
    CheckBox mCbPlay;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    private ShareAudioRightAdapter adapter;
    private List<ShareInfo> list;
    /**
     * -1 means no row has been chosen yet; otherwise it is an index into list.
     */
    private int playingPosition = -1;
    @Override
    public void requestFailure(Throwable t) {
        showShortToast("加载失败，请检查网络");
    }
    
    @Override
    public void responseError(int code, String msg) {
        showShortToast(msg);
    }
    
    private String audioUrl = "";
    /**
     * Length of the current clip in whole seconds; TimerHandler reads it to know when to stop
     * counting.
     */
    int duration = 0;
    //播放计时
    TimerHandler timerHandler;
    
    @Override
    protected void initData() {
        list = new ArrayList<>();
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShareAudioRightAdapter(getActivity(), R.layout.item_share_info_audio, list);
        mRecycler.setAdapter(adapter);
        presenter = new SafelyPresenter();
        presenter.setShareListView(this);
        // Requires initView to have already set activity, which supplies safeId.
        presenter.loadShareList(activity.safeId);
        mIvPlay.setOnClickListener(view -> onPlayClick(view));
        mRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // getAdapterPosition can return -1; startPlay replaces -1 with playingPosition.
                ShareAudioRightFragment.this.playItem(vh.getAdapterPosition());
            }
    
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
    
            }
        });
    }
    
    private void onPlayClick(View v) {
        // With an empty list only a toast appears. The first press starts row 0, and later presses
        // act on the remembered row.
        if (list.size() > 0) {
            if (playingPosition == -1) {
                playingPosition = 0;
            }
            playItem(playingPosition);
        } else {
            showShortToast("没有可播放的音频");
        }
    }
    
    public void playItem(int position) {
        // Pauses only when the Player reports it is playing and the tapped row is the current one.
        // Any other row, or the current row while paused, goes through startPlay.
        if (Player.getInstance().isPlay() && position == playingPosition) {
            Player.getInstance().pause();
            hideCircleDialog();
            loadingView.setStatusAnim(View.GONE);
            showPlayingItem(position);
            if (timerHandler != null) {
                // The counter goes back to 0 and pending ticks are dropped; the handler itself is
                // kept for reuse.
                mTvTimeIn.setText("0");
                timerHandler.removeCallbacksAndMessages(null);
            }
        } else {
            if (list != null && list.size()!= 0) {
                startPlay(position);
            } else {
                showShortToast("没有可播放的音频");
            }
        }
    }
    
    /**
     * Calls adapter.stopPlay for the row and sets the main button's stop image; used after a
     * pause, after completion and before switching rows.
     */
    public void showPlayingItem(int position) {
        adapter.stopPlay(position);
        mIvPlay.setImageResource(R.mipmap.btn_icon_play_stop);
    }
    
    /**
     * Calls adapter.startPlay for the row and sets the main button's begin image; startPlay uses
     * it on the newly chosen row.
     */
    public void showStoppedItem(int position) {
        adapter.startPlay(position);
        mIvPlay.setImageResource(R.mipmap.btn_play_begin);
    }
    
    /**
     * Message code for timer ticks, shared with the static TimerHandler.
     */
    private static int updateTimeWhat = 2;
    private SafelyPresenter presenter;
    
    private void startPlay(int position) {
        
        position = (position == -1) ? playingPosition : position;
        
        showCircleDialog();
        Lg.i(TAG, "onCLickItem: ");
        // position must be a valid index; playItem only checks that the list is non-empty.
        ShareInfo info = list.get(position);
        
        audioUrl = ApiConstants.getSafeFilesUrl() + info.getAudioId();
        
        // This must come before playingPosition is updated below, because resetPlayingItem clears
        // the marker on the previous row using the old value.
        resetPlayingItem();
        showStoppedItem(position);
        
        Lg.i(TAG, "onCLickItem: " + audioUrl);
        Player.getInstance().playUrl(audioUrl, getActContext());
        loadingView.setStatusAnim(View.VISIBLE);
        //将fragment set 进去
        Player.getInstance().setAudioView(this);
        playingPosition = position;
        //时间开始刷新
        Long audioDuration = adapter.getAudioDuration(position);
        
        Lg.i(TAG, "onItemClick: " + audioDuration);
        // Milliseconds are truncated to whole seconds: 65400 ms gives 65, shown as "/65".
        duration = (int) (audioDuration / 1000);
        mTvTimeTo.setText("/" + duration);
        
        if (timerHandler == null) {
            timerHandler = new TimerHandler(this);
        }
        // Drops ticks left from a previous clip so that only one chain runs. The first tick is
        // sent at once, and handleMessage adds 1000 ms, so the counter shows 1 straight away.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.setElapsed(0);
        timerHandler.sendEmptyMessage(updateTimeWhat);
    }
    
    SLoadingIndicatorView loadingView;
    
    /**
     * Holds the fragment weakly so queued ticks do not keep it alive. Each tick adds 1000 ms,
     * shows the elapsed seconds and schedules the next tick one second later until elapsed reaches
     * duration; then it shows 0 and stops. For duration 3 the counter shows 1, then 2, and at 3 it
     * is set straight back to 0.
     */
    public static class TimerHandler extends Handler {
        private WeakReference<ShareAudioRightFragment> fragmentRef;
        private int elapsedMillis = 0;
        
        public TimerHandler(ShareAudioRightFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        
        public void setElapsed(int elapsed) {
            this.elapsedMillis = elapsed;
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment has been collected, the tick is ignored and no further tick is
            // scheduled, which ends the chain.
            if (fragmentRef.get() == null) return;
            if (msg.what == updateTimeWhat) {
                elapsedMillis += 1000;
                fragmentRef.get().mTvTimeIn.setText("" + elapsedMillis / 1000);
                // A duration of 0 (a clip shorter than one second) ends the chain on the first
                // tick.
                if (elapsedMillis / 1000 >= fragmentRef.get().duration) {
                    fragmentRef.get().mTvTimeIn.setText("0");
                } else {
                    sendEmptyMessageDelayed(updateTimeWhat, 1000);
                }
            }
        }
    }
    
    
    private ShareInfoActivity activity;
    
    @Override
    protected void initView(View view) {
        // The five views are looked up by hand here as well as being annotated with @BindView.
        mTvTimeTo = (TextView) view.findViewById(R.id.tv_time_to);
        mTvTimeIn = (TextView) view.findViewById(R.id.tv_time_in);
        mIvPlay = (ImageView) view.findViewById(R.id.iv_play);
        mCbPlay = (CheckBox) view.findViewById(R.id.cb_play);
        mRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        // Throws ClassCastException unless the host is a ShareInfoActivity.
        activity = (ShareInfoActivity) getActivity();
        loadingView = view.findViewById(R.id.sliv_one);
    }
    
    
    @Override
    public void showShareList(List<ShareInfo> bean) {
        this.list.addAll(bean);
        // The count shown is the size of this batch, not of the whole list.
        activity.setAudioCount("" + bean.size());
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_info_audio;
    }
    
    @Override
    public void Completion(MediaPlayer mp) {
        // When cb_play is checked and a next row exists, playback moves to that row. The
        // end-of-list case and the unchecked case reset the UI in the same way.
        if (mCbPlay.isChecked()) {
            if (list.size() > playingPosition + 1) {
                int position = playingPosition + 1;
                // The new position differs from playingPosition, so playItem goes on to startPlay.
                playItem(position);
            } else {
                showPlayingItem(playingPosition);
                loadingView.setStatusAnim(View.GONE);
                if (timerHandler != null) {
                    mTvTimeIn.setText("0");
                    timerHandler.removeCallbacksAndMessages(null);
                }
            }
        } else {
            showPlayingItem(playingPosition);
            loadingView.setStatusAnim(View.GONE);
            if (timerHandler != null) {
                mTvTimeIn.setText("0");
                timerHandler.removeCallbacksAndMessages(null);
            }
        }
    }
    
    @Override
    public void Prepares(MediaPlayer mp) {
        // Closes the loading dialog that startPlay opened, once the Player reports the clip is
        // prepared.
        hideCircleDialog();
    }
    
    @Override
    public void bufferUpDate(MediaPlayer mp, int percent) {
    }
    
    private void resetPlayingItem() {
        // The -1 guard means the adapter is only called when a row has been chosen.
        if (playingPosition != -1) {
            showPlayingItem(playingPosition);
        }
    }
    
    /**
     * 停止动画并暂停播放
     */
    public void resetUi() {
        // loadingView is set in initView, so before that nothing is paused either.
        if (loadingView != null) {
            loadingView.setStatusAnim(View.GONE);
            pausePlayback();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the singleton Player so that audio does not outlive the fragment.
        Player.getInstance().stop();
    }
    
    @Override
    public void onDestroyView() {
        Lg.i(TAG, "onDestroyView: ");
        super.onDestroyView();
        // The Player is also stopped when only the view is destroyed.
        Player.getInstance().stop();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Lg.i(TAG, "SSSonHiddenChanged: " + hidden);
    }
    
    
    /**
     * 暂停当前播放
     */
    public void pausePlayback() {
        // Does nothing unless the Player is playing. Unlike the other stop paths, it discards
        // timerHandler, so the next startPlay creates a new one.
        if (Player.getInstance().isPlay()) {
            Player.getInstance().pause();
            resetPlayingItem();
            
            if (timerHandler != null) {
                timerHandler.removeCallbacksAndMessages(null);
                timerHandler = null;
            }
        }
    }
}
