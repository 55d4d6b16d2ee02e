package com.elrolix.peoplesafety.Tools.AppDatabase

import com.elrolix.peoplesafety.javabean.MineModelBean

/**
 * Receives the mutable ServiceMenuBean list produced by a query.
 */
interface AppDatabaseQueryMyJobCallback {
    fun queryResult(list: MutableList<MineModelBean.ServiceMenuBean>)
}
