package com.elrolix.peoplesafety.Tools.guide.listener;

import android.view.View;

import com.elrolix.peoplesafety.Tools.guide.core.Controller;

/**
 * 引导页中的布局View被加入的回调
 */
public interface OnLayoutInflatedListener {

    /**
     * @param view       引导页中的布局View
     * @param controller Controller
     */
    void onLayoutInflated(View view, Controller controller);
}
