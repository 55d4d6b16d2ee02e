/*
 * Text view that cycles a three-step progress message every second until setOverText cancels the
 * loop and shows a final message.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CirculationTextView extends AppCompatTextView {
    String[] strings={"视频上传中.","视频上传中..","视频上传中..."};
    int num=1;
    public CirculationTextView(Context context) {
        super(context);
    }

    public CirculationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirculationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void startText(){
       postDelayed(runnable,1000);
    }

    /**
     * num starts at 1, so the first tick shows index 1, then 2, 0, 1 and so on; each run reposts
     * itself through startText.
     */
    Runnable runnable=()->{
        setText(strings[(num)%3]);
        num++;
        startText();
    };

    public void setOverText(){
        // removeCallbacks drops every pending post of runnable, which ends the loop.
        this.removeCallbacks(runnable);
        setText("视频上传完成！");
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }



}
