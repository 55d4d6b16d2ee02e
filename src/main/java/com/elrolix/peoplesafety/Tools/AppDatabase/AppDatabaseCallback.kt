package com.elrolix.peoplesafety.Tools.AppDatabase

/**
 * Callback signalling that a database query finished, carrying no result.
 */
interface AppDatabaseCallback {

    fun queryResult()
}
