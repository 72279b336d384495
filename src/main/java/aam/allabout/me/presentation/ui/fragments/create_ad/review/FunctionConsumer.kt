/*
 * Adapts a Kotlin lambda to an RxJava Consumer by passing each accepted item to it.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.review

import io.reactivex.functions.Consumer

internal class FunctionConsumer(
    private val function: (data: Any?) -> Unit
) : Consumer<Any> {
    override fun accept(o: Any) {
        function(o)
    }
}
