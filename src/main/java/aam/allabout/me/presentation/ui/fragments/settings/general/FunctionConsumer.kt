/*
 * Adapts a Kotlin function into an RxJava Consumer that invokes it per value.
 */
package aam.allabout.me.presentation.ui.fragments.settings.general

import io.reactivex.functions.Consumer

class FunctionConsumer<T : Any>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = function.invoke(t)
}
