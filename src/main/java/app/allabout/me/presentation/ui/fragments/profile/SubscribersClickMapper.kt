package app.allabout.me.presentation.ui.fragments.profile

import io.reactivex.b.h

/**
 * Ignores its input and returns Unit, so every click becomes the same signal.
 */
internal object SubscribersClickMapper : h<Any, Unit> {
    override fun apply(it: Any) {
    }
}
