/*
 * View callbacks, extending BaseView, that receive two loaded lists: unlock areas, and the police
 * service entries returned for an area.
 */
package com.elrolix.peoplesafety.Interface;

import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.UnlockAreaBean;
import com.elrolix.peoplesafety.javabean.UnlockServiceBean;

import java.util.List;

public interface HomeSecondFragmentUnlockView extends BaseView {
    void getAreaSuccess(List<UnlockAreaBean> bean);

    void  getAreaPoliceServiceSuccess(List<UnlockServiceBean> beans);
}
