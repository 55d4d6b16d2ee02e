/*
 * Base for models that hold a Context and the current Retrofit call; subclasses assign mCall
 * before calling cancelCall.
 */
package com.elrolix.peoplesafety.Base;

import android.content.Context;

import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Call;

public abstract class BaseModel {
    protected Context mContext;
    protected Call<BaseJson> mCall;

    public BaseModel(Context context) {
        this.mContext=context;
    }

    public void cancelCall() {
        mCall.cancel();
    }

}
