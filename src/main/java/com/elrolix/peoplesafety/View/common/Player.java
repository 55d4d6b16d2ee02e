/*
 * A single shared wrapper around one MediaPlayer that plays a network or local audio source.
 * playUrl resets the player, sets the source (network URLs carry an APP_TOKEN header), and
 * prepares asynchronously. onPrepared then starts playback, and the player's preparation,
 * buffering and completion events are passed to one optional AudioView. stop releases the player
 * and clears the field, and the next playUrl rebuilds it through init.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Player implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private static final String TAG = "Player";
    private static volatile Player instance;
    public MediaPlayer mediaPlayer;
    private AudioView mAudioView;

    /**
     * Creates the shared instance on the first call. The constructor is public, so new Player()
     * gives a separate player that this method does not return.
     */
    public static synchronized Player getInstance() {
        if (instance == null) {
            synchronized (Player.class) {
                if (instance == null) {
                    instance = new Player();
                }
            }
        }
        return instance;
    }

    public Player() {
        init();
    }

    /***
     * 播放准备
     */
    public void init() {
        try {
            mediaPlayer = new MediaPlayer();
            // Plays on the media stream, so the media volume controls it.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            Lg.i(TAG, "init: 音乐播放已抛出异常");
            e.printStackTrace();
        }

    }

    /***
     * 开始播放
     */
    public void play() {
        // The player must be non-null and prepared or paused. After stop or a failed playUrl the
        // field is null and this throws.
        mediaPlayer.start();
    }

    /****
     * 播放网络或本地资源
     *
     * @param url 资源地址
     */
    public void playUrl(String url, Context context) {
        // Rebuilds the player with all listeners after stop() or a failed load has cleared it.
        if (mediaPlayer == null) {
            init();
        }

        try {
            // Returns the player to the idle state so a new source can be set even while something
            // is playing.
            mediaPlayer.reset();// 重置播放器，准备播放
            // Any source containing "http", including https, is opened through the Context with
            // the token header. Anything else is treated as a path.
            if (url.contains("http")) {
                Map<String, String> head = new HashMap<>();
                head.put("APP_TOKEN", SpHelper.getInstance().getToken());
                mediaPlayer.setDataSource(context, Uri.parse(url), head);
            } else {
                mediaPlayer.setDataSource(url);
            }
            // Returns at once, and playback starts in onPrepared, so callers do not call play().
            mediaPlayer.prepareAsync();//异步准备
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            // After a failure the player is released and the field is cleared, so the next playUrl
            // recreates it.
            mediaPlayer.release();//释放
            mediaPlayer = null;
        }
    }

    public void pause() {
        // Same precondition as play(): throws if the player has been released and cleared.
        mediaPlayer.pause();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();//释放
            mediaPlayer = null;
        }

    }

    /**
     * 以下为MediaPlayer各回调事件
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback as soon as preparation finishes, before the view is told.
        mp.start();
        if (mAudioView != null) {
            mAudioView.Prepares(mp);
        }
        Lg.e("mediaPlayer", "onPrepared");
    }

    @Override
    //缓冲进度
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Lg.i(TAG, "onBufferingUpdate: " + percent);
        if (mAudioView != null)
            mAudioView.bufferUpDate(mp, percent);
    }

    //监听正常完成
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mAudioView != null) {
            mAudioView.Completion(mp);
        }
    }

    //异常错误
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Lg.e(TAG, "onError: 异常错误监听");
        // Returning false means MediaPlayer also calls onCompletion, so the AudioView receives
        // Completion after an error.
        return false;
    }

    /**
     * 回调接口
     */
    public interface AudioView {
        /***
         * 准备完成，做准备阶段的ui
         *
         * @param nMediaPlayer 播放器
         */
        public void Prepares(MediaPlayer nMediaPlayer);

        /***
         * 音频缓冲的百分比
         *
         * @param nMediaPlayer 播放器
         * @param percent 百分比
         */
        public void bufferUpDate(MediaPlayer nMediaPlayer, int percent);

        /***
         * 播放完成的ui
         *
         * @param nMediaPlayer 播放器
         */
        public void Completion(MediaPlayer nMediaPlayer);
    }

    /***
     * 设置接口
     *
     * @param mAudioView 回调
     */
    public void setAudioView(AudioView mAudioView) {
        // Keeps only one listener: a new one replaces the old, and null stops all callbacks.
        this.mAudioView = mAudioView;
    }

    /***
     * 是否播放中
     */
    public boolean isPlay(){
        // Reports false after stop() or a failed load, when the field is null.
        if (mediaPlayer != null){
            return mediaPlayer.isPlaying();
        }
        return false;
    }

}
