/*
 * Adapts a Kotlin function to an RxJava Consumer by passing each accepted value to it.
 */
package all.me.core.ui.base.list

import io.reactivex.functions.Consumer

internal class LambdaConsumer(private val action: (Any) -> Unit) : Consumer<Any> {
    override fun accept(value: Any) {
        action.invoke(value)
    }
}
