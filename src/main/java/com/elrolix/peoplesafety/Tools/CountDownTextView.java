/*
 * A TextView that counts down whole seconds, showing the remaining time with a trailing double
 * quote. It posts itself as a Runnable every second while the run flag is set. When the count
 * reaches zero it stops and shows the starting value again.
 */
package com.elrolix.peoplesafety.Tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class CountDownTextView extends TextView implements Runnable {

    private int time; //倒计时剩余时间，单位为秒
    private int totalTime;
    private boolean run = false; //定时器正在运行


    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int time) {
        this.time = time;
        this.totalTime = time;
        this.setText(this.time + "\"");
    }


    public boolean isRun() {
        return this.run;
    }


    /**
     * time is raised by one because run() counts down before it displays. For example, setTime(60)
     * followed by beginRun shows 60 first and then 59.
     */
    public void beginRun() {
        this.run = true;
        this.time ++;
        this.run();
    }


    public void stopRun() {
        this.run = false;
        this.removeCallbacks(this);
        this.setText(this.totalTime + "\"");
    }


    @Override
    public void run() {
        if (this.run) {
            this.ComputeTime();
            // ComputeTime may have called stopRun at zero; returning here keeps the total shown
            // and schedules no further tick.
            if (!this.run) {
                return;
            }
            this.setText(this.time + "\"");

            //1秒刷新一次
            this.postDelayed(this, 1000);
        } else {
            this.removeCallbacks(this);
        }
    }

    private void ComputeTime() {
        this.time --;
        //如果时间到了，停止运行
        if (this.time == 0) {
            this.stopRun();
        }
    }

}
