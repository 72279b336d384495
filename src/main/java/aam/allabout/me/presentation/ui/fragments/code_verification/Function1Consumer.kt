/*
 * Wraps a one-argument Kotlin function as an RxJava Consumer, so method references serve as
 * handlers.
 */
package aam.allabout.me.presentation.ui.fragments.code_verification

import io.reactivex.functions.Consumer

internal class Function1Consumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
