package com.elrolix.peoplesafety.Tools.AppDatabase

import com.elrolix.peoplesafety.javabean.SosVideoInfo

/**
 * Receives a non-null list of SosVideoInfo results from a query.
 */
interface AppDatabaseQuerySosCallback {

    fun queryResult(sosVideoInfo: List<SosVideoInfo>)
}
