package aam.allabout.me.presentation.ui.fragments.settings.notifications

import io.reactivex.b.g

/**
 * Forwards each accepted value unchanged to callback.
 */
class ActionConsumer<T>(private val callback: (T) -> Unit) : g<T> {
    override fun accept(x: T) {
        callback(x)
    }

}
