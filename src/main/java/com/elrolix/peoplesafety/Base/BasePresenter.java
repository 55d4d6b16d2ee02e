package com.elrolix.peoplesafety.Base;

import android.content.Context;

import com.google.gson.Gson;
import com.elrolix.peoplesafety.Utils.SpHelper;

/**
 * <P>描述功能：业务基类</P>
 */
public abstract class BasePresenter {
    /**
     * 上下文
     */
    protected Context context;

    /**
     * gson解析
     */
    protected Gson gson = new Gson();
    protected Gson mGson = gson;
	
    /**
     * SharedPreferences辅助
     */
    protected SpHelper spHelper;

    /**
     * context and spHelper are never assigned here. Subclasses set them before use.
     */
    public void start2() {
    }

    /**
     * Cancels the presenter's pending requests; presenters that keep calls override it.
     */
    public void cancelCall() {
    }


}
