/*
 * LiveData observer base that passes each value, possibly null, to handleValue.
 */
package com.elrolix.peoplesafety.Base

import androidx.lifecycle.Observer

import com.elrolix.peoplesafety.Utils.Lg

abstract class BaseObserver<T> : Observer<T> {

    private val tag = "BaseObserver"

    override fun onChanged(t: T?) {
        // Exceptions from handleValue are logged and never rethrown.
        try {
            handleValue(t)
        } catch (e: Exception) {
            Lg.e(tag, "---e===" + e.message)
        }
    }

    /**
     * 需要在这里面刷新数据
     */
    abstract fun handleValue(baseJson: T?)
}
