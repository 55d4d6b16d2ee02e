/*
 * Holds a Retrofit call and its context for subclasses; cancelCall cancels mCall, so a subclass
 * must set it first.
 */
package com.elrolix.peoplesafety.Base;

import android.content.Context;

import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Call;

public abstract class CancellableCall {
    protected Call<BaseJson> mCall;

    protected Context mContext;

    public CancellableCall(Context context) {
        mContext = context;
    }


    public void cancelCall() {
        mCall.cancel();
    }

}
