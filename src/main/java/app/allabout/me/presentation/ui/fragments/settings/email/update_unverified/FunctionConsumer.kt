/*
 * Wraps a one-argument Kotlin function as an RxJava Consumer so that function references can be
 * passed to subscribe.
 */
package app.allabout.me.presentation.ui.fragments.settings.email.update_unverified

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    @Throws(Exception::class)
    override fun accept(t: T) {
        function(t)
    }
}
