/*
 * Counts the seconds on a Handler tied to the main thread. startRun posts tick one second ahead.
 * Each tick adds a second, shows it and posts itself again while running is true. stopRun clears
 * the flag and removes any pending tick, and detaching the view from its window stops the count
 * too.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A running clock of a call or a trip: counts the seconds up from setSecondTime (0 by default)
 * and shows them as "mm:ss" (or "HH:mm:ss" past an hour).
 */
public class TimeTextView extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int second;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the chain of ticks once running is false.
            if (!running) {
                return;
            }
            second++;
            show();
            handler.postDelayed(this, 1000);
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSecondTime(int second) {
        this.second = second;
        show();
    }

    public int getSecondTime() {
        return second;
    }

    public boolean isRunning() {
        return running;
    }

    public void startRun() {
        // A second call would start a second chain of ticks, and the count would then go up twice
        // per second.
        if (running) {
            return;
        }
        running = true;
        show();
        handler.postDelayed(tick, 1000);
    }

    public void stopRun() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Stops and goes back to 0.
     */
    public void stopRunAndInit() {
        stopRun();
        setSecondTime(0);
    }

    private void show() {
        // 3725 seconds gives 1 h, 2 m, 5 s, shown as "01:02:05"; 125 seconds gives "02:05".
        int h = second / 3600;
        int m = second % 3600 / 60;
        int s = second % 60;
        setText(h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks so the handler does not keep posting for a view that is no longer shown.
        stopRun();
        super.onDetachedFromWindow();
    }
}
