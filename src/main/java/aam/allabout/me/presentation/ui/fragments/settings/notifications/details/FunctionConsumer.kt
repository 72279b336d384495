/*
 * Adapts a Kotlin function to an RxJava Consumer by passing each value straight to it.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.details

import io.reactivex.functions.Consumer

class FunctionConsumer<T> constructor(private val callback: (T) -> Unit) : Consumer<T> {

    override fun accept(value: T) {
        callback.invoke(value)
    }
}
