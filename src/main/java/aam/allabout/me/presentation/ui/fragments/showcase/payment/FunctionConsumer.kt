/*
 * Adapts a lambda to RxJava's Consumer, passing each value in and dropping the lambda's result.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.payment

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val callback: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        callback(value)
    }
}
