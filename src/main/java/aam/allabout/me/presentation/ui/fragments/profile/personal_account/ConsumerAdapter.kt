/*
 * Adapts a Kotlin lambda to an RxJava Consumer by forwarding each accepted value to it.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account

import io.reactivex.functions.Consumer

internal class ConsumerAdapter<T>(
    private val function: (T) -> Unit,
) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
