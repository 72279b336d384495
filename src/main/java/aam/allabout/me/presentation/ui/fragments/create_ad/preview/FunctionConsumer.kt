/*
 * Wraps a Kotlin function as an RxJava Consumer and discards the function's return value.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.preview

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Any) : Consumer<Any?> {

    override fun accept(value: Any?) {
        function(value)
    }
}
