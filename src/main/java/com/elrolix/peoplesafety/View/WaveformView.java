/*
 * Draws a scrolling level graph. Each drawWave call paints a vertical bar centred on a baseline
 * into an offscreen bitmap, 12 px to the right of the previous bar. onDraw shows that bitmap
 * shifted so the newest bars stay in view. When the bitmap fills up, its newest part is moved back
 * to the left and drawing continues from there.
 */
package com.elrolix.peoplesafety.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

/**
 * 波形图view
 */

public class WaveformView extends View {

    private static final String TAG = "WaveformView";

    private Bitmap mMachineBm;
    private Bitmap mBackBm;
    private Canvas mBackCanvas;
    private Canvas mWaveCanvas;

    private int mHeight = 1000;
    private int mWidth = 2000;
    private int mStartX = 0; // 起始位置x
    private int mBaseY = 0;  // 基线
    private Matrix matrix = new Matrix();

    private Paint mWavePaint;

    public WaveformView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        // The baseline is the vertical middle. At height 500, a bar of amplitude 100 spans y 150
        // to 350.
        mBaseY = mHeight / 2;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        drawBackGrid();

        mWavePaint = new Paint();
        mWavePaint.setColor(Color.parseColor("#41afee"));
        mWavePaint.setStrokeWidth(8);
        mWavePaint.setStyle(Paint.Style.FILL);

        mWaveCanvas = new Canvas();
        mWaveCanvas.setBitmap(mMachineBm);
    }

    /**
     * 绘制背景
     */
    private void drawBackGrid() {
        // The background is always 2000 px wide whatever the view width, which sets where drawWave
        // wraps. The baseline is drawn only across mWidth.
        mBackBm = Bitmap.createBitmap(2000, mHeight, Bitmap.Config.ARGB_4444);
        mBackCanvas = new Canvas();
        mBackCanvas.setBitmap(mBackBm);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#cae6f6"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4);
        mBackCanvas.drawLine(0, mBaseY, mWidth, mBaseY, paint);

        mMachineBm = Bitmap.createBitmap(mBackBm);
    }

    /**
     * 将波形绘制到canvas
     * @param amplitude 绘制高度
     */
    public void drawWave(int amplitude) {
        // When the next bar would fall past the bitmap, move the latest bars back to the left part.
        if (mStartX >= mMachineBm.getWidth()) {
            // Example: with width 800 and mStartX 2004, keepX is 800. The copy is drawn at −1204,
            // so columns 1204–2004 land at 0–800, and the next bar starts at 800. The background
            // is redrawn first so the baseline fills the cleared area.
            int keepX = Math.min(mWidth, mMachineBm.getWidth() / 2);
            Bitmap old = mMachineBm.copy(mMachineBm.getConfig(), false);
            mMachineBm.eraseColor(Color.TRANSPARENT);
            mWaveCanvas.drawBitmap(mBackBm, 0, 0, null);
            mWaveCanvas.drawBitmap(old, keepX - mStartX, 0, null);
            old.recycle();
            mStartX = keepX;
        }
        mWaveCanvas.drawLine(mStartX, mBaseY - amplitude, mStartX, mBaseY + amplitude, mWavePaint);
        mStartX = mStartX + 12;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: with width 800 and mStartX 1000, the bitmap is translated by −200 so the newest
        // bar sits at the right edge.
        if (mStartX > mWidth) {
            // 超出宽度时左移，显示最新的波形
            matrix.setTranslate(mWidth - mStartX, 0);
            canvas.drawBitmap(mMachineBm, matrix, null);
        } else {
            canvas.drawBitmap(mMachineBm, 0, 0, null);
        }
    }
}
