/*
 * Loads blacklist time entries for the current location and passes them to the splash view.
 * loadBlackTimes builds the request from the area code and the stored coordinates. Its callback
 * parses the list, caches its raw text in SpHelper, and only then calls showBlackTimes. Transport
 * failures go to requestFailure, and error responses go to responseError.
 */
package com.elrolix.peoplesafety.presenter

import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Activity.common.share.ShareMessageHelper
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.LoadingView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.BlackViewBean
import com.elrolix.peoplesafety.model.SplashModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashPresenter(val view: SplashView) : BasePresenter() {
    override fun start2() {
    }

    interface SplashView : LoadingView {
        fun showBlackTimes(list:List<BlackViewBean>)
    }

    fun loadBlackTimes(){
        val params = HashMap<String,String>()
        val areaCode = ShareMessageHelper.getAreaCodeForLocation()
        params["areaCode"] = areaCode
        params["longitude"] = SpHelper.getInstance().location.lng
        params["latitude"] = SpHelper.getInstance().location.lat
        SplashModel(view.actContext).getBlackTimes(params,object :Callback<BaseJson>{
            override fun onFailure(call: Call<BaseJson>, t: Throwable) {
                view.requestFailure(t)
            }

            override fun onResponse(call: Call<BaseJson>, response: Response<BaseJson>) {
                val body = response.body()
                if (body!= null){
                    if (body.code == 0){
                        // body.list is turned back into text and parsed with a TypeToken, so Gson
                        // keeps BlackViewBean as the element type instead of producing generic
                        // maps.
                        val list = gson.fromJson<List<BlackViewBean>>(body.list.toString(),
                            object : TypeToken<List<BlackViewBean>>() {

                            }.type)
                        // The cache holds the string form, so any code that reads it must parse it
                        // again.
                        SpHelper.getInstance().setBlackTimes(body.list.toString())
                        view.showBlackTimes(list)

                    }else{
                        view.responseError(body.code,body.error)
                    }
                }else{
                    // A null body, as Retrofit gives for a non-2xx response, is reported with code
                    // -1 and a fixed network-error message.
                    view.responseError(-1,"网络开小差了，请稍候再试")
                }

            }

        })
    }
}
