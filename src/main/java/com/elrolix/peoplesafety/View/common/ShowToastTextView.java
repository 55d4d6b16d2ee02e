/*
 * Shows a message for a given number of seconds, then hides it, and can play an alarm sound each
 * time the message appears. setDetailToast starts a repeating loop on angelHandler that waits
 * delayTime seconds and then calls sendRun. sendRun shows the stored text through setTimeText and
 * reschedules itself. The loop stops through setShow, removeAngel or detaching. Hide timers run on
 * the separate handler. The media player is built on the first alarm showing and started in
 * onPrepared; later showings restart it.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;

public class ShowToastTextView extends androidx.appcompat.widget.AppCompatTextView implements MediaPlayer.OnPreparedListener {
    private static final java.lang.String TAG = "ShowToastTextView";
    /**
     * Holds only the hide timers, so clearing it leaves the repeat loop on angelHandler running,
     * and the other way round.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Handler angelHandler = new Handler(Looper.getMainLooper());
    /**
     * Both durations are in seconds and are multiplied by 1000 when posted.
     */
    private int delayTime = 0;
    private boolean isShow = true;
    private String showText = "";
    private int showTime = 0;
    MediaPlayer mediaPlayer;
    boolean isAlarm = false;
    private String mType = "";

    public ShowToastTextView(Context context) {
        super(context);
    }

    public ShowToastTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowToastTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setAlarmType(String type){
        mType = type;
    }

    public void setTimeText(String text, int time) {
        if (!isShow) {
            return;
        }
        showText = text;
        // Clearing the earlier hide timer gives the new message its full time. For example, a 5 s
        // message set again at 2 s hides at 7 s.
        handler.removeCallbacksAndMessages(null);
        setText(text);
        setVisibility(VISIBLE);
        if (isAlarm) {
            if (mediaPlayer == null) {
                //播放音频
                if  (mType.equals("122")) {
                    // This view is passed as the prepared listener, so playback starts in
                    // onPrepared rather than here.
                    mediaPlayer = PublicUtils.buildMediaPlayer(R.raw.sound_warn_122_max,getContext(),this);
                } else {
                    mediaPlayer = PublicUtils.buildMediaPlayer(R.raw.sound_warn_110_max,getContext(), this);
                }
            } else {
                mediaPlayer.start();
            }
        }

        //设置倒计时
        handler.postDelayed(() -> {
            setVisibility(GONE);
        }, time*1000);
    }

    /**
     * This overload skips the isShow check, plays no sound and ignores its isAlarm argument. It
     * does not clear earlier hide timers, so a pending one can hide this message sooner than its
     * own time.
     */
    public void setTimeText(String text, int time,boolean isAlarm) {
        setText(text);
        setVisibility(VISIBLE);
        //设置倒计时
        handler.postDelayed(() -> {
            setVisibility(GONE);
        }, time*1000);
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
        // Stops the repeat loop only; a hide timer already posted on handler still runs.
        angelHandler.removeCallbacksAndMessages(null);
    }

    public void setAlarm(boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    public void setDetailToast(int showTime, int delayTime) {
        this.showTime = showTime;
        this.delayTime = delayTime;
        // The timings are stored even when the view is disabled, but no loop is scheduled.
        if (!isShow) {
            return;
        }
        //启动轮播
        angelHandler.postDelayed(() -> {
            sendRun();
        }, this.delayTime * 1000);
    }

    private void sendRun() {
        setTimeText(showText, showTime);
        // One showing per delayTime. For example, with showTime 3 and delayTime 10, the text shows
        // at 10 s, hides at 13 s and shows again at 20 s.
        angelHandler.postDelayed(delayRunnable, this.delayTime * 1000);
    }

    Runnable delayRunnable = () -> {
        sendRun();
    };


    /**
     * 移除所有回调并暂停音频
     */
    public void removeAngel(){
        try {
            handler.removeCallbacksAndMessages(null);
            angelHandler.removeCallbacks(delayRunnable);
            angelHandler.removeCallbacksAndMessages(null);
            if (null != mediaPlayer) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After pausing, the player is released and set to null, so a later alarm builds a new
        // one.
        removeAngel();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the field rather than mp, so this relies on the field being assigned to the same
        // player.
        mediaPlayer.start();
    }
}
