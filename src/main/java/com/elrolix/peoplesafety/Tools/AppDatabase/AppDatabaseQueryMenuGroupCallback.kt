/*
 * Callback interface that receives a read-only list of AllModelBean query results.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase

import com.elrolix.peoplesafety.javabean.AllModelBean

interface AppDatabaseQueryMenuGroupCallback {
    fun queryResult(list:List<AllModelBean>)
}
