/*
 * Home screen contract that gives a presenter its NewHomeViewModel and an AMapLocTypeEntity, which
 * may be null.
 */
package com.elrolix.peoplesafety.presenter

import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.javabean.AMapLocTypeEntity
import com.elrolix.peoplesafety.viewModel.NewHomeViewModel

interface HomeNewView : BaseView {
    fun getViewModel(): NewHomeViewModel

    fun getLocTypeEntity(): AMapLocTypeEntity?
}
