/*
 * Turns a lambda into an RxJava Consumer that forwards each value and drops the lambda's result.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.product_creation

import io.reactivex.functions.Consumer

internal class ValueConsumer(private val callback: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        callback(value)
    }
}
