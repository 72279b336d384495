/*
 * Adapts a Kotlin function on Any into an RxJava Consumer by invoking it with every accepted
 * value.
 */
package app.allabout.me.presentation.ui.fragments.profile

import io.reactivex.functions.Consumer

internal class InvokeConsumer(private val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        function.invoke(t)
    }
}
