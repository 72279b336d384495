/*
 * Wraps a Kotlin boolean function as an RxJava Predicate that tests any value.
 */
package app.allabout.me.presentation.ui.fragments.create_ad.config

import io.reactivex.functions.Predicate

internal class FunctionPredicate(private val function: (Any?) -> Boolean) : Predicate<Any> {

    override fun test(value: Any): Boolean = function(value)
}
