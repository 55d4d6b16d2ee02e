/*
 * Makes a ListView measure itself tall enough to fit every row instead of a height limited by its
 * parent.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ShowAllListView extends ListView {
    public ShowAllListView(Context context) {
        super(context);
    }

    public ShowAllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowAllListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit the remaining bits. With AT_MOST and this large size, ListView adds up the heights
        // of all its rows.
        int disheightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, disheightSpec);
    }
}
