/*
 * Adapts a Kotlin function to an RxJava Consumer, calling it with each received value.
 */
package allabout.me.presentation.ui.fragments.messages.chat

import io.reactivex.functions.Consumer

internal class InvokeConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        action.invoke(t)
    }
}
