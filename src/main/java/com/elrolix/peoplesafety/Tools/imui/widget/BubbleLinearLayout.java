package com.elrolix.peoplesafety.Tools.imui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bubble round a chat message's text or voice: a LinearLayout on the bubble's background.
 */
public class BubbleLinearLayout extends LinearLayout {

    public BubbleLinearLayout(Context context) {
        super(context);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
