/*
 * An RxJava Predicate that passes a Boolean only when it is true, filtering out false values.
 */
package allabout.me.presentation.ui.fragments.messages.chat

import io.reactivex.functions.Predicate

internal object ConnectedFilter : Predicate<Boolean> {
    override fun test(isConnected: Boolean): Boolean {
        return passIfConnected(isConnected)
    }

    fun passIfConnected(connected: Boolean) = connected
}
