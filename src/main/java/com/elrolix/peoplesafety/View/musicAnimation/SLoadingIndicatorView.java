package com.elrolix.peoplesafety.View.musicAnimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wave animation shown while an audio clip loads; setStatusAnim shows or hides it.
 */
public class SLoadingIndicatorView extends View {

    public SLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatusAnim(int visibility) {
        setVisibility(visibility);
    }
}
