package aam.allabout.me.presentation.ui.fragments.profile.editor

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer.
 */
class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
