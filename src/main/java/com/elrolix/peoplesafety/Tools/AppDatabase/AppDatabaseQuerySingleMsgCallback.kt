package com.elrolix.peoplesafety.Tools.AppDatabase

import com.elrolix.peoplesafety.javabean.DeviceEvent

/**
 * Receives a single, nullable DeviceEvent result from a query.
 */
interface AppDatabaseQuerySingleMsgCallback {
    fun querySingleResult(result: DeviceEvent?)
}
