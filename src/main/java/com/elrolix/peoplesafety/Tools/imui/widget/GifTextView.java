package com.elrolix.peoplesafety.Tools.imui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a chat bubble. setSpanText shows the message (the chat sends no emoji pictures, so
 * the text stands as it is).
 */
public class GifTextView extends AppCompatTextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the message; handler would drive animated emoji, isGif whether they move.
     */
    public void setSpanText(Handler handler, String text, boolean isGif) {
        setText(text);
    }
}
