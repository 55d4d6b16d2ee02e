/*
 * Module-internal copy of the function-to-`Consumer` adapter; the function's result is ignored.
 */
package com.elrolix.peoplesafety.services

import io.reactivex.functions.Consumer

internal class PackageFunctionConsumer(private val function:  (Any?) -> Any?): Consumer<Any> {
    override fun accept(t: Any?) {
        function(t)
    }

}
