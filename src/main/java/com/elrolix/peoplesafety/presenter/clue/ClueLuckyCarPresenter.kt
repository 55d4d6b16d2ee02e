/*
 * Asks a model for a picture tip and for the lucky-car index, and passes the parsed results back
 * to a view. Each request method creates the model on first use from the view's activity context.
 * It then reads the area code from the application's current location and hands the model a
 * callback bound to the view. On success, the JSON `obj` field is parsed with the inherited
 * `mGson` into the bean the view expects. Only the index request manages a loading dialog and
 * checks the response code.
 */
package com.elrolix.peoplesafety.presenter.clue

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.clue.ClueLuckyCarIndexBean
import com.elrolix.peoplesafety.javabean.clue.ClueTipBean
import com.elrolix.peoplesafety.model.clue.ClueLuckyCarModel

/***************************************************************

 * 类的描述：幸运车逻辑
 ***************************************************************/
class ClueLuckyCarPresenter(view: ClueLuckyCarView) : BasePresenter() {

    val TAG = javaClass.simpleName

    /**
     * Set once from the constructor argument in `init`; both requests call back into it.
     */
    var mView: ClueLuckyCarView

    /**
     * Null until the first request, then reused by both `getTip` and `getIndex`.
     */
    var mModel: ClueLuckyCarModel? = null

    /************************************** 接口相关 ************************************************/
    interface ClueLuckyCarView : BaseView {
        fun getTipSuccess(tip: ClueTipBean)

        fun getIndexType(bean: ClueLuckyCarIndexBean)
    }
    /************************************** 接口相关end ************************************************/

    override fun cancelCall() {

    }

    init {
        this.mView = view
    }

    fun getTip(modelId: String, typeId: String) {
        if (null == mModel) {
            mModel = ClueLuckyCarModel(mView.getActContext())
        }
        mModel?.let {
            val location = PeopleSafetyApplication.getLocation()
            val areaCode = location.areacode

            // No response-code check here: any non-null JSON is parsed and delivered as a tip, and
            // a null JSON is silently ignored.
            it.getPictureTip(areaCode, modelId, typeId, object : JsonCallback(mView) {
                override fun onSuccess(json: BaseJson?) {
                    Lg.i(TAG, "---getTip===" + json?.obj)
                    json?.let {
                        mView.getTipSuccess(mGson.fromJson(it.obj, ClueTipBean::class.java))
                    }
                }
            })
        }
    }

    fun getIndex() {
        if (null == mModel) {
            mModel = ClueLuckyCarModel(mView.getActContext())
        }
        // Shown before the request; it is dismissed only inside `onSuccess`, before the result is
        // examined.
        mView.showLoadingDialog()
        mModel?.let {
            val location = PeopleSafetyApplication.getLocation()
            val areaCode = location.areacode
            it.getLuckyCarIndex(areaCode, object : JsonCallback(mView) {
                override fun onSuccess(json: BaseJson?) {
                    mView.dismissLoadingDialog()
                    json?.let { json1 ->
                        val code = json1.code
                        // Any non-zero code is reported to the view with the server's error text,
                        // and so is a missing code. A code of 0 is the only case that parses
                        // `obj`.
                        if (null == code || code != 0) {
                            mView.responseError(code, json1.error)
                        } else {
                            mView.getIndexType(mGson.fromJson(json1.obj, ClueLuckyCarIndexBean::class.java))
                        }
                    } ?: let {
                        // A null JSON body is reported as error code -1 with a fixed retry-later
                        // message.
                        mView.responseError(-1, "网络开小差了，请稍候再试")
                    }
                }
            })
        }
    }
}
