package aam.allabout.me.presentation.ui.fragments.showcase.products

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx consumer
class FunctionConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    /**
     * Exceptions thrown by the action reach the Rx caller unchanged.
     */
    override fun accept(t: T) {
        return action(t)
    }
}
