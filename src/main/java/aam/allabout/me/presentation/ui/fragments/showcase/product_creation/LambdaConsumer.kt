/*
 * Wraps a lambda as an RxJava Consumer, calling it on each value and ignoring what it returns.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.product_creation

import io.reactivex.functions.Consumer

class LambdaConsumer(private val callback: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        callback(value)
    }
}
