package com.elrolix.peoplesafety.Tools.AppDatabase

import com.elrolix.peoplesafety.javabean.MineModelBean

/**
 * Receives the mutable MineModelBean list a database query produced.
 */
interface AppDatabaseQueryMineMenuCallback {
    fun queryResult(list: MutableList<MineModelBean>)
}
