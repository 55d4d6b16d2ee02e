/*
 * Turns raw touches on a RecyclerView into per-item callbacks for tap, long press, press down and
 * release. onInterceptTouchEvent is the single entry point: it reports a release itself, then
 * passes every event to a GestureDetector. The detector's listener finds the child under the touch
 * point and calls the matching callback with that child's layout position. Whatever the detector
 * returns becomes the intercept result.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewClickSharpListener implements RecyclerView.OnItemTouchListener {

    private static final String TAG = "RecyclerViewClickSharpL";
    private GestureDetector mGestureDetector;
    /**
     * May be null; each callback site checks it before calling, so a null listener makes every
     * gesture a no-op.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Every callback receives the touched child view and its layout position within the
     * RecyclerView.
     */
    public interface OnItemClickListener {
        void onItemSingleClick(View view, int position);
        void onItemLongClick(View view , int position);
        void onItemPressDown(View view , int position);
        void onItemPressUp(View view , int position);
    }

    /**
     * 通过手势检测分发子项的单击、长按、按下和抬起事件
     * @param context
     * @param recyclerView
     * @param onItemClickListener
     */
    public RecyclerViewClickSharpListener(Context context, final RecyclerView recyclerView, OnItemClickListener onItemClickListener) {

        mOnItemClickListener = onItemClickListener;
        // The listener captures the RecyclerView passed here, so child lookups always use that
        // list rather than the one handed to onInterceptTouchEvent.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            //只有单击子项才触发点击事件
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                //根据触摸的坐标获取该点的childview
                View childread = recyclerView.findChildViewUnder(e.getX(), e.getY());

                // Returns true only when a child was tapped and a listener exists; this true is
                // what onInterceptTouchEvent returns for that up event.
                if (childread != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemSingleClick(childread , recyclerView.getChildLayoutPosition(childread));
                    return true;
                }

                return false;
            }

            // Fires while the finger is still down, so onItemPressUp for the same gesture comes
            // later.
            @Override
            public void onLongPress(MotionEvent e) {
                View childLongPress =  recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childLongPress != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(childLongPress , recyclerView.getChildLayoutPosition(childLongPress));
                }
            }

            @Override
            public boolean onDown(MotionEvent e) {
                View childpress =  recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childpress != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemPressDown(childpress, recyclerView.getChildLayoutPosition(childpress));
                }
                // Always false. For ACTION_DOWN this becomes the return value of
                // onInterceptTouchEvent, so the down event is not claimed.
                return false;
            }
        });
    }

    /**
     * Left empty, so any events routed here after a true intercept are dropped.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        if (MotionEvent.ACTION_UP == e.getAction()) {
            View childread =  rv.findChildViewUnder(e.getX() , e.getY());

            // Unlike the other callbacks, this one fires even when no child is under the release
            // point, passing a null view and position -1.
            if (mOnItemClickListener != null)
            mOnItemClickListener.onItemPressUp(childread ,childread == null ? -1 : rv.getChildLayoutPosition(childread));
        }

        // The up event already reported above is still forwarded, so a tap produces onItemPressUp
        // before onItemSingleClick.
        return mGestureDetector.onTouchEvent(e);
    }
}
