/*
 * Wraps a Kotlin lambda as an RxJava Function whose result is Unit.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.header.holder

import io.reactivex.functions.Function

class RxFunctionAdapter(private val function: (t: Any) -> Unit) : Function<Any, Unit> {
    override fun apply(it: Any) = function.invoke(it)
}
