/*
 * Wraps a lambda as an RxJava Consumer; the presenter uses it for its subscription callbacks.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.details

import io.reactivex.functions.Consumer

internal class LambdaConsumer<T> constructor(private val callback: (t: T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}
