package aam.allabout.me.presentation.ui.fragments.profile.editor

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer. `T & Any` makes the accepted value non-null even
 * when T is nullable.
 */
class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T & Any) {
        function(t)
    }
}
