/*
 * An AppCompatImageView with no behaviour beyond its parent's. Its three constructors only pass
 * their arguments through, so it can be built in code or inflated from XML, with attributes or a
 * style.
 */
package com.elrolix.peoplesafety.Tools.imui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A chat message's picture, shown in its bubble.
 */
public class BubbleImageView extends AppCompatImageView {

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
