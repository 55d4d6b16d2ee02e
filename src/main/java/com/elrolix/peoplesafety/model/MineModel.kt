/*
 * Extends BaseModel with a getMyModel method that takes an area code and a Retrofit callback.
 */
package com.elrolix.peoplesafety.model

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

class MineModel(context: Context) : BaseModel(context) {
    fun getMyModel(areaCode: String, callback: Callback<BaseJson>) {
    }

}
