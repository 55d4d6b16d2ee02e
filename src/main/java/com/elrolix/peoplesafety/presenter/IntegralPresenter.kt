/*
 * Drives three integral screens, each through its own view slot, filled by the matching attachView
 * overload. A request method builds an IntegralModel from that view's context, so the view must be
 * attached first. It then parses the reply with mGson and hands the result to that view. The
 * person list is paged through personPage: integralPersonOne resets it, and integralPersonMore
 * advances it before asking.
 */
package com.elrolix.peoplesafety.presenter

import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Base.BaseCallback
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.IntegralPersonInfo
import com.elrolix.peoplesafety.javabean.IntegralRegulation
import com.elrolix.peoplesafety.javabean.IntegralTotal
import com.elrolix.peoplesafety.model.IntegralModel
import retrofit2.Call
import retrofit2.Response

class IntegralPresenter : BasePresenter() {

    /**
     * Each view is stored separately. A request method whose view is still null throws at its !!
     * before any request is sent.
     */
    var integralpersonView: IntegralpersonView? = null
    var integralTotalView: IntegralTotalView? = null
    var integralRegulationView: IntegralRegulationView? = null

    fun attachView(view: IntegralpersonView) {
        integralpersonView = view
    }

    fun attachView(view: IntegralTotalView) {
        integralTotalView = view
    }

    fun attachView(view: IntegralRegulationView) {
        integralRegulationView = view
    }

    override fun cancelCall() {

    }

    /**
     * The page currently asked for, starting at 1, and it never drops below 1 on a bad reply. For
     * example, if More moves it from 2 to 3 and page 3 fails, it goes back to 2.
     */
    var personPage = 1

    /**
     * 获取任务积分
     */
    private fun integralperson() {
        val model = IntegralModel(integralpersonView!!.actContext)
        model.postIntegralperson(personPage.toString(), object : BaseCallback(integralpersonView) {
            // A page that failed or came without a list is asked for again by the next "more".
            override fun onResponse(call: Call<BaseJson>, response: Response<BaseJson>) {
                if (response.body()?.list == null && personPage > 1) personPage--
                super.onResponse(call, response)
            }

            override fun onFailure(call: Call<BaseJson>, t: Throwable) {
                if (personPage > 1) personPage--
                super.onFailure(call, t)
            }

            override fun responseSuccess(baseJson: BaseJson?) {

                if (baseJson?.list != null) {
                    // The list element is turned back into JSON text and parsed with a TypeToken,
                    // so Gson keeps the IntegralPersonInfo element type. When the list is missing,
                    // the view gets nothing.
                    val integralList = mGson.fromJson<List<IntegralPersonInfo>>(baseJson.list.toString(),
                        object : TypeToken<List<IntegralPersonInfo>>() {

                        }.getType())
                    integralpersonView!!.IntegralpersonSuccess(integralList)
                }

            }
        })
    }

    fun integralPersonOne() {
        // Starting over resets the page, so the view gets page 1 again rather than the next page.
        personPage = 1
        integralperson()
    }

    fun integralPersonMore() {
        // The page is raised before the request. onResponse or onFailure lowers it again if this
        // page brings nothing.
        personPage++
        integralperson()
    }

    /**
     * 总积分
     */
    fun IntegralTotal() {
        val model = IntegralModel(integralTotalView!!.actContext)
        model.postIntegralTotal(object : BaseCallback(integralTotalView) {
            override fun responseSuccess(baseJson: BaseJson?) {
                // The total comes from obj as a single IntegralTotal object, not from list.
                val total = mGson.fromJson(baseJson?.obj, IntegralTotal::class.java)
                integralTotalView!!.integralTotalSuccess(total)
            }
        })
    }

    fun integralRegulation() {
        val model = IntegralModel(integralRegulationView!!.actContext)
        model.getIntegralRegulation(object : BaseCallback(integralRegulationView) {
            override fun responseSuccess(baseJson: BaseJson?) {
                // Unlike the person list, this path requires baseJson to be present; a missing
                // list gives Gson a null text, which it parses to null, so nothing is passed to
                // the view.
                val list = mGson.fromJson<List<IntegralRegulation>>(baseJson!!.list?.toString(),
                    object : TypeToken<List<IntegralRegulation>>() {

                    }.getType())
                if (list != null) integralRegulationView!!.integralRegulationSucccess(list)
            }
        })
    }

    interface IntegralpersonView : BaseView {
        fun IntegralpersonSuccess(integralList: List<IntegralPersonInfo>)
    }

    interface IntegralTotalView : BaseView {
        fun integralTotalSuccess(integralTotal: IntegralTotal)
    }

    interface IntegralRegulationView : BaseView {
        fun integralRegulationSucccess(list: List<IntegralRegulation>)
    }
}
