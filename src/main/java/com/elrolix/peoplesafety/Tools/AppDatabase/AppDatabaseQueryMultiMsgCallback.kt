package com.elrolix.peoplesafety.Tools.AppDatabase

import com.elrolix.peoplesafety.javabean.DeviceEvent

/**
 * Receives the DeviceEvent results of a query; the list may be null.
 */
interface AppDatabaseQueryMultiMsgCallback {
    fun queryResult(result: List<DeviceEvent>?)
}
