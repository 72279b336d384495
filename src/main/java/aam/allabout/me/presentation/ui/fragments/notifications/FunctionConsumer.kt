/*
 * Wraps a Kotlin lambda as an RxJava Consumer, forwarding each value.
 */
package aam.allabout.me.presentation.ui.fragments.notifications

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (t: Any) -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
    function.invoke(t)
    }
}
