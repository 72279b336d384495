/*
 * Adapts a Kotlin lambda to RxJava's Consumer so method references can subscribe directly.
 */
package aam.allabout.me.presentation.ui.fragments.login_input

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T : Any>(private val function: (t: T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = function.invoke(t)
}
