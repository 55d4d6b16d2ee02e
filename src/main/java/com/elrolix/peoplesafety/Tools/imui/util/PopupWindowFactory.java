package com.elrolix.peoplesafety.Tools.imui.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a content view, dismissed by a tap outside or the back key: of the given
 * size, of the content's own size, or (a type or tag given) over the whole width of the screen.
 */
public class PopupWindowFactory extends PopupWindow {

    /**
     * Of the content's own size.
     */
    public PopupWindowFactory(Context context, View view) {
        this(context, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * As wide as the screen, as high as its content; type is the popup's kind (1 a panel).
     */
    public PopupWindowFactory(Context context, View view, int type) {
        this(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * As wide as the screen, as high as its content; tag names the popup.
     */
    public PopupWindowFactory(Context context, View view, String tag) {
        this(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PopupWindowFactory(Context context, View view, int width, int height) {
        super(view, width, height);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
