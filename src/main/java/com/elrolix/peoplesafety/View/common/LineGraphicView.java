/*
 * Custom view that plots a list of integers as a straight or smoothed line above x-axis labels.
 * setData or setStepData supplies the values and sets maxValue, the value mapped to the top of the
 * plot. The first onSizeChanged fixes the canvas size, the plot height bheight and the left offset
 * blwidh. Each onDraw first fills xList and draws the labels, then getPoints converts values to
 * screen points using xList. The line or curve, the point markers and the value labels are then
 * drawn from those points.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.elrolix.peoplesafety.javabean.SportsStepBean;

import java.util.ArrayList;
import java.util.List;

public class LineGraphicView extends View{

    private static final String TAG = "LineGraphicView";
    //显示的类型，直线或曲线
    private enum Linestyle {
        /**
         * Line joins points with straight segments; Curve, the default, draws cubic Béziers with a
         * filled area beneath.
         */
        Line, Curve
    }

    private Paint mPaint;
    private Context mContext;
    // 一个点的大小
    private final static int CIRCLE_SIZE = 16;
    private Point[] mPoints;
    private Linestyle mStyle = Linestyle.Curve;
    private int canvasHeight;
    private int canvasWidth;
    /**
     * Plot height in pixels below marginTop; 0 means it is derived on the first size change.
     */
    private int bheight = 0;
    /**
     * Left x offset of the first point, 30 dp.
     */
    private int blwidh;
    private int maxValue;
    private DisplayMetrics dm;
    /**
     * Lets only the first onSizeChanged record the size; later size changes are ignored.
     */
    private boolean isMeasure = true;
    private int marginTop = 60;
    private int marginBottom = 120;
    private List<Integer> yRawData = new ArrayList<Integer>();
    private List<String> xRawDatas = new ArrayList<String>();
    private List<Integer> xList = new ArrayList<Integer>();
    public LineGraphicView(Context context) {
        this(context, null);
    }
    public LineGraphicView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext=mContext;
        initView();
    }

    private void initView() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dm = new DisplayMetrics();
        WindowManager mManager=(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mManager.getDefaultDisplay().getMetrics(dm);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (isMeasure) {
            canvasHeight = getHeight();
            canvasWidth = getWidth();
            // A height set through setBheight before layout is kept; otherwise the plot takes the
            // view height minus marginBottom, e.g. 1200 - 120 = 1080.
            if(bheight == 0)
                bheight = (canvasHeight - marginBottom);
            // 原点
            blwidh = dip2px(30);
        isMeasure = false;
        }

    }
    @Override
    protected void onDraw(Canvas canvas) {

        // Must run first: it fills xList, which getPoints reads by index.
        drawAllYLine(canvas);
        // 得到所有的点
        mPoints = getPoints();
        // 画线
        mPaint.setColor(Color.parseColor("#41afee"));
        mPaint.setStrokeWidth(dip2px(2));
        mPaint.setStyle(Paint.Style.STROKE);
        if (mStyle == Linestyle.Curve) {
            drawScrollLine(canvas);
        } else {
            drawLine(canvas);
        }
        // Each marker is a blue ring of width CIRCLE_SIZE at radius 8 with a white fill painted
        // over it; the value is written 20 px above the point.
        mPaint.setStrokeWidth(CIRCLE_SIZE);
        Paint mPainImg= new Paint();
        mPainImg.setStyle(Paint.Style.FILL);
        mPainImg.setStrokeWidth(8);
        mPainImg.setColor(Color.WHITE);
        for (int i = 0; i < mPoints.length; i++) {
            canvas.drawCircle(mPoints[i].x, mPoints[i].y, 8, mPaint);
            canvas.drawCircle(mPoints[i].x, mPoints[i].y, 8, mPainImg);
            drawPointText(yRawData.get(i).toString(), mPoints[i].x, mPoints[i].y - 20, canvas);
        }
    }
    private void drawScrollLine(Canvas canvas) {
        Point startp = new Point();
        Point endp = new Point();
        Paint mPaintBg = new Paint();
        mPaintBg.setStyle(Paint.Style.FILL);
        mPaintBg.setColor(Color.parseColor("#c9e5f5"));
        Path path = new Path();  // 创建画笔路径，跟坐标轴围成一个图形，并填充颜色
        if (mPoints.length > 0) {
            path.moveTo(mPoints[0].x, mPoints[0].y);
            // 最右的x坐标（路径结尾）
            Point roundPoint = new Point();
            roundPoint.x = mPoints[mPoints.length - 1].x;  // 最后的坐标（最右的点）
            roundPoint.y = mPoints[mPoints.length - 1].y;
            int i = 0;
            int rawY = mPoints[0].y;
            // postion tracks the point with the largest y, which is lowest on screen because y
            // grows downward, so it holds the smallest value.
            int postion = 0;
            for (i = 0; i < mPoints.length; i++) {
                if (i != 0) {
                    if (mPoints[i].y > rawY) {
                        rawY = mPoints[i].y;
                        postion = i;
                    }
                    Point p3 = new Point();
                    Point p4 = new Point();
                    startp.x = mPoints[i - 1].x;
                    startp.y = mPoints[i - 1].y;
                    endp.x = mPoints[i].x;
                    endp.y = mPoints[i].y;
                    // Both control points sit at the segment's middle x, at the start and end y,
                    // which gives flat tangents at every point. Example: (90,300) to (231,200)
                    // uses (160,300) and (160,200).
                    p3.x = (endp.x + startp.x) / 2;
                    p3.y = startp.y;
                    p4.x = (endp.x + startp.x) / 2;
                    p4.y = endp.y;
                    path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y); // 三阶贝塞尔曲线
                }
            }
            // 封闭路径
            path.lineTo(roundPoint.x, bheight + marginTop);
            // After dropping to the plot bottom at the right end, the path rises to the lowest
            // point's y, runs left and returns to the start, so the flat fill covers the area
            // between the curve and that horizontal line.
            path.lineTo(roundPoint.x, mPoints[postion].y);
            path.lineTo(mPoints[0].x, mPoints[postion].y);
            path.lineTo(mPoints[0].x, mPoints[0].y);  // 回到起点

            canvas.drawPath(path, mPaintBg);  // 填充曲线，并显示出来
            Rect rect = new Rect();
            rect.left = mPoints[0].x;
            rect.top = mPoints[postion].y;
            rect.right = roundPoint.x;
            rect.bottom = bheight + marginTop;
            // The area below that line is filled by a gradient that fades from the fill color at
            // the lowest point's y to transparent at the plot bottom.
            Shader mShader = new LinearGradient(mPoints[0].x, mPoints[postion].y,
                    mPoints[0].x, bheight + marginTop, Color.parseColor("#c9e5f5"), Color.TRANSPARENT, Shader.TileMode.CLAMP);
            mPaintBg.setShader(mShader);
            canvas.drawRect(rect, mPaintBg);
            // The stroke is drawn last, segment by segment, with the same control points, so it
            // lies on the edge of the fill.
            for (i = 0; i < mPoints.length - 1; i++) { // 画曲线
                startp = mPoints[i];
                endp = mPoints[i + 1];

                int wt = (startp.x + endp.x) / 2;
                Point p3 = new Point();
                Point p4 = new Point();
                p3.y = startp.y;
                p3.x = wt; //第一控制点坐标

                p4.y = endp.y;
                p4.x = wt;//第二控制点坐标

                Path path2 = new Path();
                path2.moveTo(startp.x, startp.y);
                path2.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
                ////画贝塞尔曲线
                canvas.drawPath(path2, mPaint);
            }
        }
    }
    private void drawAllYLine(Canvas canvas) {
        // 计算所有点的x坐标，并画x轴文字
        xList.clear();
        // With no data nothing is drawn and xList stays empty. xRawDatas needs at least as many
        // entries as yRawData or get(k) throws IndexOutOfBoundsException; labels sit 35 dp below
        // bheight.
        if (yRawData.size() > 0) {
            for (int k = 0; k < yRawData.size(); k++)
            {
                // Points are spaced by (canvasWidth - blwidh) / n with integer division. Example:
                // width 1080, offset 90 and 7 points give 141, so x runs 90, 231, ... 936. xList
                // is rebuilt on every draw, so it holds exactly n entries.
                xList.add(blwidh + (canvasWidth-blwidh) / yRawData.size() * k);
                drawText(xRawDatas.get(k), blwidh + (canvasWidth-blwidh) / yRawData.size() * k, bheight + dip2px(35), canvas);
            }
        }
    }
    private void drawLine(Canvas canvas) {
        Point startp = new Point();
        Point endp = new Point();
        // Fewer than two points draw nothing.
        for (int i = 0; i < mPoints.length - 1; i++) {
            startp = mPoints[i];
            endp = mPoints[i + 1];
            canvas.drawLine(startp.x, startp.y, endp.x, endp.y, mPaint);
        }
    }
    // 画点下面的x坐标文字，如果我们的xy坐标有要求的话，可以在这改
    // 可以更改文字大小、颜色
    private void drawText(String text, int startX, int startY, Canvas canvas) {
        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tp.setTextSize(dip2px(12));
        tp.setColor(Color.parseColor("#999999"));
        tp.setTextAlign(Paint.Align.LEFT);

        // Text is left-aligned, so shifting by half its measured width centers it on startX; a 40
        // px label starts 20 px to the left.
        int center = (int) Layout.getDesiredWidth(text, 0, text.length(), tp)/2;
        canvas.drawText(text, startX - center, startY, tp);
    }
    private void drawPointText(String text, int startX, int startY, Canvas canvas) {
        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tp.setTextSize(dip2px(12));
        tp.setColor(Color.parseColor("#41afee"));
        tp.setTextAlign(Paint.Align.LEFT);

        int center = (int) Layout.getDesiredWidth(text, 0, text.length(), tp)/2;
        canvas.drawText(text, startX - center, startY, tp);
    }
    /**
     * 获得所有的点
     *
     * @return
     */
    private Point[] getPoints() {
        Point[] points = new Point[yRawData.size()];
        for (int i = 0; i < yRawData.size(); i++) {
            // Example: bheight 600, maxValue 1000 and value 250 give 600 - 150 = 450, plus
            // marginTop 60 = 510. A value equal to maxValue sits at marginTop, and 0 sits at the
            // plot bottom.
            int y = (bheight)
                    - (int) (((bheight)) * ((double)yRawData.get(i) / (double)maxValue));
            points[i] = new Point(xList.get(i), y + marginTop);
        }
        return points;
    }
    /**
     * 设置页面数据
     * @param yRawData
     * @param xRawDatas
     */
    public void setData(List<Integer> yRawData, ArrayList<String> xRawDatas) {
        // An empty list leaves maxValue unchanged. The lists are stored by reference, not copied,
        // so later changes to them appear on the next draw.
        if (yRawData.size() > 0) {
            maxValue = yRawData.get(0);
            for (int j = 0; j < yRawData.size(); j++)
            {
                if(yRawData.get(j) > maxValue)
                    maxValue = yRawData.get(j);
            }
        }
        mPoints = new Point[yRawData.size()];
        this.xRawDatas = xRawDatas;
        this.yRawData = yRawData;
    }
    public void setStepData(List<SportsStepBean> sportsList)
    {
        // Appends to the existing lists instead of replacing them, while maxValue is taken only
        // from sportsList.
        if (sportsList.size() > 0) {
            maxValue = sportsList.get(0).getValue();
            for (SportsStepBean sportsStepBean : sportsList) {
                if(sportsStepBean.getValue() > maxValue)
                    maxValue = sportsStepBean.getValue();
                yRawData.add(sportsStepBean.getValue());
                xRawDatas.add(sportsStepBean.getTime());
            }
            mPoints = new Point[yRawData.size()];
        }
    }
    /**
     * 设置纵坐标最大值
     */
    public void setTotalvalue(int total){
        // setData and setStepData recompute maxValue, so this must be called after them to hold.
        maxValue=total;
    }
    /**
     * 设置上边距
     */
    public void setMargint(int margint){
        marginTop=margint;
    }
    /**
     * 设置下边距
     */
    public void setMarginb(int marginb){
        // Read only when bheight is derived on the first size change, so a later call does not
        // move the plot.
        marginBottom=marginb;
    }
    /**
     * 设置显示模式
     */
    public void setMstyle(Linestyle style){
        mStyle=style;
    }
    /**
     * 设置底部往上偏移高度
     */
    public void setBheight(int height){
        // Set before the first layout to override the derived height; a later call applies from
        // the next draw.
        bheight=height;
    }

    private int dip2px(float dpValue) {
        final float scale = dm.density;
        // Rounds to the nearest pixel: at density 3, 30 dp becomes 90.5, truncated to 90.
        return (int) (dpValue * scale + 0.5f);
    }
}
