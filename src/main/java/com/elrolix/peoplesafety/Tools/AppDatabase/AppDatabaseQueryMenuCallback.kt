/*
 * Callback interface that receives a mutable list of ServicesBean query results.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase

import com.elrolix.peoplesafety.javabean.ServicesBean

interface AppDatabaseQueryMenuCallback {
    fun queryResult(list:MutableList<ServicesBean>)
}
