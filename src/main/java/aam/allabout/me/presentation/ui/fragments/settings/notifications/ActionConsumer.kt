/*
 * Adapts a Kotlin function to an RxJava Consumer by passing each accepted value straight to it.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications

import io.reactivex.functions.Consumer

class ActionConsumer<T>(private val callback: (T) -> Unit) : Consumer<T> {
    override fun accept(x: T) {
        callback(x)
    }

}
