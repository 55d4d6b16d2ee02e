/*
 * Adapts a Kotlin function into an RxJava `Consumer`, discarding its return value.
 */
package com.elrolix.peoplesafety.services

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function:  (Any?) -> Any?): Consumer<Any> {
    override fun accept(t: Any?) {
        function(t)
    }

}
