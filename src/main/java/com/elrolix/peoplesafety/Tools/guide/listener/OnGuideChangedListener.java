/*
 * Notifies when a guide appears and when it is removed, passing the Controller for each.
 */
package com.elrolix.peoplesafety.Tools.guide.listener;

import com.elrolix.peoplesafety.Tools.guide.core.Controller;

/**
 * 引导状态变化接口
 */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
