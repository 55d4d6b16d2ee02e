package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.util.AttributeSet;

import com.zhouwei.mzbanner.MZBannerView;

/**
 * The old home tab's banner: the MZBanner view under the app's own name.
 */
public class MMBannerView<T> extends MZBannerView<T> {
    public MMBannerView(Context context) {
        super(context);
    }

    public MMBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
