/*
 * Slides a row by scrolling the whole layout sideways. The content is laid out at full width and
 * the menu just past its right edge, so scrollX 0 shows only the content and scrollX equal to the
 * menu's width shows the whole menu. The nested touch listener, set on the RecyclerView, notes the
 * row under each down. It claims the gesture once a move is mostly sideways and beyond the touch
 * slop, drags the row with slideTo, and on release snaps it open or shut. It also remembers the
 * open row, so the next touch on anything else closes that row first.
 */
package com.elrolix.peoplesafety.View.SwipeRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that slides left to show its buttons: its first child is the row's content (full
 * width), its second the menu laid out to the right of it (a delete button...). The list's
 * OnSwipeItemTouchListener moves the rows; one row is open at a time.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View content() {
        return getChildAt(0);
    }

    private View menu() {
        // A row with a single child has no menu, so getMenuWidth is 0 and every slide is pinned at
        // 0.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * How far the row slides: the menu's width.
     */
    public int getMenuWidth() {
        View menu = menu();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    public boolean isOpen() {
        // Any slide past 0 counts as open, not only a full one.
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(getMenuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    void slideTo(int x) {
        // Clamps to the range 0 to menu width: with a 200px menu, x = -50 gives 0 and x = 260
        // gives 200, so a row never slides right or past its menu.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        if (content == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED width carries no usable size, so the content's own measured width is
        // taken instead.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight();
        View menu = menu();
        if (menu != null) {
            // The menu keeps its natural width but is forced to the content's height. Its width is
            // left out of the row's measured width because it sits off to the right until the row
            // slides.
            measureChild(menu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content == null) {
            return;
        }
        int width = r - l;
        content.layout(0, 0, width, content.getMeasuredHeight());
        View menu = menu();
        if (menu != null) {
            // The menu starts at x = width, just outside the row's bounds, and comes into view
            // only as scrollX shifts the children left.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    /**
     * Put on the RecyclerView of SwipeItemLayout rows: a sideways drag slides the row under the
     * finger, which stays open past half its menu; a touch elsewhere closes the open row.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout touched;
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        /**
         * The touched row's scrollX at the down, so dragging a row that is already open carries on
         * from where it stands.
         */
        private int startScroll;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A down on anything but the open row, empty space included, closes that row.
                    // Returning true claims the gesture, so this touch only closes the row and
                    // does not also click or scroll the list.
                    if (opened != null && opened != touched) {
                        opened.close();
                        opened = null;
                        return true;
                    }
                    startScroll = touched == null ? 0 : touched.getScrollX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // A drag starts only when the sideways distance beats both the slop and the
                    // vertical distance. With a slop of 16, dx = -30 and dy = 10 starts a drag,
                    // while dx = -30 and dy = 40 is left to the list's scroll.
                    if (touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // Stops the RecyclerView and its parents from taking the rest of the
                        // gesture back as a scroll.
                        rv.requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Events of a gesture that was claimed only to close a row arrive here with dragging
            // false and are dropped.
            if (!dragging || touched == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left grows the scroll: startScroll 0, down at x 500 and
                    // finger at x 380 give slideTo(120).
                    touched.slideTo((int) (startScroll + downX - e.getX()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps by the halfway point: with a 200px menu, scrollX 101 opens the row and
                    // 100 closes it.
                    if (touched.getScrollX() > touched.getMenuWidth() / 2) {
                        touched.open();
                        opened = touched;
                    } else {
                        touched.close();
                        opened = null;
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
