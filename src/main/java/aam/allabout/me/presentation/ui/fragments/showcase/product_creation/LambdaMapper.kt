/*
 * Adapts a lambda to RxJava's Function, so each mapped item becomes whatever the lambda returns.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.product_creation

import io.reactivex.functions.Function

internal class LambdaMapper(private val callback: (Any?) -> Any?) : Function<Any?, Any?> {
    override fun apply(t: Any): Any? {
        return callback(t)
    }
}
