/*
 * Draws a guide overlay: a gray mask over the whole display with a see-through hole over a target
 * view and a hint image next to it. setMode stores the step, which is one of the SV_ constants,
 * and the target, and works out the image rectangle and the hole positions. onDraw paints the mask
 * and cuts the hole with an XOR xfermode: a circle for most steps, a rectangle for SV_SMALL. It
 * then draws the hint image. onDraw calls invalidate at its end, so the overlay keeps redrawing
 * while it is shown.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.util.PhoneUtil;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.ImageUtil;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.Utils.ViewUtils;

import java.util.Objects;

/**
 * 用来实现模拟操作的蒙版和遮罩
 */


public class SimulateView extends AppCompatImageView {


    private static final String TAG = "SimulateView";
    //蒙版的透明色
    private Paint mPaint;
    private Paint mNolmalPaint;
    //透明区域
    private int mStatuebarHeight;
    /**
     * Used only for the SV_SMALL hole. It is the target's global visible rectangle moved up by the
     * status bar height.
     */
    private RectF mTranscationRectF;

    //图片区域
    private Rect mRectF;
    private Bitmap drawBitmap;
    //圆形区域
    private Rect mCricleRecF;
    /**
     * The mask area, covering the full display from the top-left corner.
     */
    private Rect mStatusRect;


    private PorterDuffXfermode mXfermode;

    private PaintFlagsDrawFilter mDrawFilter;
    private View mCurrentView;


    public static final int SV_PHOTO = 0;
    public static final int SV_SMALL = 1;
    public static final int SV_MESAGE = 2;
    public static final int SV_SITE = 3;
    public static final int SV_IMAGE = 4;
    public static final int	 SV_OVER = 8;

    /**
     * -1 means no step, and onDraw then draws nothing beyond the ImageView's own content.
     */
    private int mode = -1;

    public SimulateView(Context context) {
        super(context);
        initview();
    }

    public SimulateView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initview();
    }

    public SimulateView(final Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        initview();
    }


    private void initview() {

//        使用软件层绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mStatuebarHeight = AppUtils.getStatusBarHeight(getContext());

        getPaint();
        mTranscationRectF = new RectF();

        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

//        防止锯齿形的过滤器
        mDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        setStatusRecf();
    }

    private void setStatusRecf() {
        mStatusRect = new Rect();
        mStatusRect.top = 0;
        mStatusRect.bottom = PhoneUtil.getDisplayHeight(getContext());
        mStatusRect.right = PhoneUtil.getDisplayWidth(getContext());
        mStatusRect.left = 0;
    }


    public void setMode(int mode,
                        View view) {
        // A mode of -1 hides the view and returns before the stored mode and target change, so
        // reMode afterwards restores the previous step.
        this.invalidate();
        if (mode == -1) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        this.mode = mode;

        this.mCurrentView = view;

        // mode must be stored first because setRectF branches on this.mode, not on its argument.
        setRectF(view);

//		设置透明区域
        setTranscationRectF();
//    	清除滤镜
        mPaint.setXfermode(null);
    }

    /**
     * Recomputes every rectangle from the current target's present position.
     */
    public void reMode() {
        setMode(mode,mCurrentView);
    }


    /**
     * 绘制蒙版、透明区域和提示图片
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (mode != -1) {
            canvas.setDrawFilter(mDrawFilter);
            // The mask color is set again on every draw because the hole step below changes
            // mPaint's color.
            mPaint.setColor(
                    ContextCompat.getColor(getContext(), R.color.gray_backgrounds));
            canvas.drawRect(mStatusRect, mPaint);
        }

        switch (mode) {
            case SV_PHOTO:
            case SV_MESAGE:
            case SV_SITE:
            case SV_IMAGE:
            case SV_OVER:
                mPaint.setColor(
                        ContextCompat.getColor(getContext(), R.color.transparent_white));


                // Only the target's width sets the circle. For example, with sp[0] 200, width 100
                // and top 400, the center is at (250, 450) with radius 50.
                int sp[] = ViewUtils.getCenterLocation(mCurrentView);
                mPaint.setXfermode(mXfermode);
                int cricleHegiht = ViewUtils.getViewWidth(mCurrentView) / 2;
                canvas.drawCircle(sp[0] + cricleHegiht, mCricleRecF.top
                        + cricleHegiht, cricleHegiht, mPaint);
                break;
        }
        // SV_SMALL uses a rectangular hole over the target instead of a circle.
        if (mode == SV_SMALL) {
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.transparent_white));
            mPaint.setXfermode(mXfermode);
            canvas.drawRect(mTranscationRectF, mPaint);
        }


        // Clears the XOR mode so the next setMode or draw starts from normal painting.
        mPaint.setXfermode(null);

        if (mode != -1) {
            // The bitmap is scaled to fill mRectF exactly.
            canvas.drawBitmap(drawBitmap, null, mRectF, mNolmalPaint);
        }


        // Asking for a new draw inside onDraw keeps the overlay redrawing each frame while it is
        // attached.
        invalidate();
    }

    /**
     * Creates both paints: mPaint as a filled, antialiased mask brush, and mNolmalPaint with
     * defaults for the bitmap.
     */
    public void getPaint() {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_backgrounds));
//    	取消颜色设定就是全黑的
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mNolmalPaint = new Paint();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onstop();
    }

    private void onstop() {

    }

    private void setTranscationRectF() {
        Rect rect = new Rect();
        mCurrentView.getGlobalVisibleRect(rect);

        // Moves the rectangle up by the status bar height. For example, a visible top of 300 with
        // a 60 px bar gives a hole top of 240.
        mTranscationRectF.top = rect.top - mStatuebarHeight;
        mTranscationRectF.bottom = rect.bottom - mStatuebarHeight;
        mTranscationRectF.right = rect.right ;
        mTranscationRectF.left = rect.left ;

    }

    /**
     * Every step places the image above the target, 50 dp tall with its bottom on the target's
     * top, except two. SV_SMALL puts it 72 dp below the target's global rectangle, and SV_OVER
     * puts it 55 dp below the target's bottom. Side margins differ by step.
     */
    private void setRectF(View view) {
        mRectF = new Rect();
        mCricleRecF = new Rect();
        Drawable drawable = null;
        if (mode == SV_PHOTO) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.moni_sv_ones);
            mRectF.bottom = view.getTop();
            // For example, with the target's top at 400 the image spans 400 minus 50 dp down to
            // 400, and it reaches 80 dp left of the target.
            mRectF.top = view.getTop() - Tools.dip2px(getContext(), 50);
            mRectF.right = view.getRight();
            mRectF.left = view.getLeft() - Tools.dip2px(getContext(), 80);

            mCricleRecF.top = view.getTop();
        }


        if (mode == SV_MESAGE) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.simulate_mesage);
            mRectF.bottom = view.getTop();
            mRectF.top = view.getTop() - Tools.dip2px(getContext(), 50);
            mRectF.right = view.getRight() + Tools.dip2px(getContext(), 23) ;
            mRectF.left = view.getLeft() - Tools.dip2px(getContext(), 43) ;

            mCricleRecF.top = view.getTop();
        }


        if (mode == SV_SITE) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.simulate_site);
            mRectF.bottom = view.getTop();
            mRectF.top = view.getTop() - Tools.dip2px(getContext(), 50);
            mRectF.right = view.getRight() + Tools.dip2px(getContext(), 50) ;
            mRectF.left = view.getLeft() - Tools.dip2px(getContext(), 10)  ;

            mCricleRecF.top = view.getTop();
        }

        if (mode == SV_IMAGE) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.simulate_image);
            mRectF.bottom = view.getTop();
            mRectF.top = view.getTop() - Tools.dip2px(getContext(), 50);
            mRectF.right = view.getRight() + Tools.dip2px(getContext(), 13);
            mRectF.left = view.getLeft() - Tools.dip2px(getContext(), 33);

            mCricleRecF.top = view.getTop();
        }

        if (mode == SV_SMALL) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.simulate_small);
            mRectF.bottom = rect.bottom + Tools.dip2px(getContext(), 72);
            mRectF.top = rect.bottom;
            // Subtracting a negative margin on the right widens the image by 10 dp on each side.
            mRectF.left = rect.left + Tools.dip2px(getContext(), -10);
            mRectF.right = rect.right - Tools.dip2px(getContext(), -10);
        }



        if (mode == SV_OVER) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.moni_sv_eight);
            mRectF.top = view.getBottom();
            mRectF.bottom = view.getBottom() + Tools.dip2px(getContext(), 55);
            mRectF.left = view.getLeft() - Tools.dip2px(getContext(), 60);
            mRectF.right = view.getRight() + Tools.dip2px(getContext(), 60);
            mCricleRecF.top = view.getTop();
        }

        // Throws NullPointerException when the mode matches none of the branches above, because
        // drawable is still null.
        drawBitmap = ImageUtil.drawableToBitamp(Objects.requireNonNull(drawable));
    }

}
