/*
 * Same lambda-to-Consumer wrapper as ActionConsumer, but private, so only this file can use it.
 */
package aam.allabout.me.presentation.ui.fragments.posts.action

import io.reactivex.functions.Consumer

private class LambdaConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action(t)
}
