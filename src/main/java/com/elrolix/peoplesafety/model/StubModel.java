/*
 * A CancellableCall subclass whose constructor passes the Android Context straight to the
 * superclass.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class StubModel extends CancellableCall {
	
	public StubModel(Context context) {
		super(context);

	}
	
	public void a(Callback<BaseJson> callback) {
	}

}
