/*
 * Handles RxJava BaseJson responses: each result or error first dismisses the optional
 * LoadingView's dialog, then code 0 reaches onSuccess, Constant.SESSION_TIMEOUT goes to
 * EventBusHelper, other codes reach responseError, and stream errors reach requestFailure.
 */
package com.elrolix.peoplesafety.Base

import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.javabean.BaseJson

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 主要使用接口访问  rxjava
 */
abstract class BaseRequestObserver : Observer<BaseJson> {

    private val tag = "BaseRequestObserver"
    /**
     * Stays null with the no-arg constructor, so all view calls are skipped.
     */
    var mBaseView: LoadingView? = null

    constructor() {

    }

    constructor(baseView: LoadingView) {
        this.mBaseView = baseView
    }

    override fun onNext(baseJson: BaseJson) {
        onResult(baseJson)
    }

    /**
     * The Disposable is logged only, never stored.
     */
    override fun onSubscribe(d: Disposable) {
        Lg.i(tag, "---onSubscribe===")
    }

    /**
     * Open so subclasses can override the dispatch; onNext only forwards here.
     */
    open fun onResult(baseJson: BaseJson) {
        Lg.i(tag, "---onNext===")
        mBaseView?.dismissLoadingDialog()
        when (baseJson.code) {
            0 -> {
                onSuccess(baseJson)
            }
            Constant.SESSION_TIMEOUT -> {
                EventBusHelper.handleBaseJson(baseJson)
            }
            else -> {
                mBaseView?.responseError(baseJson.code, baseJson.error)
            }
        }
    }

    override fun onError(e: Throwable) {
        Lg.i(tag, "---onError===" + e.message)
        mBaseView?.dismissLoadingDialog()
        mBaseView?.requestFailure(e)
    }

    override fun onComplete() {
        Lg.i(tag, "---onComplete===")
    }

    abstract fun onSuccess(baseJson: BaseJson)
}
