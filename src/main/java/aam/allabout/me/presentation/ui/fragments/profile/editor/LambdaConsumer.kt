/*
 * Wraps a Kotlin function as an RxJava Consumer, passing every item straight through.
 */
package aam.allabout.me.presentation.ui.fragments.profile.editor

import io.reactivex.functions.Consumer

internal class LambdaConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        function(t)
    }
}
