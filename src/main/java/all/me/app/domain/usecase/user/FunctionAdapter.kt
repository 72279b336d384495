/*
 * Lets a Kotlin function type serve as an RxJava Function in map calls.
 */
package all.me.app.domain.usecase.user

import io.reactivex.functions.Function

internal class FunctionAdapter<T : Any, R>(private val function: (T) -> R) : Function<T, R> {

    override fun apply(t: T): R = function(t)
}
