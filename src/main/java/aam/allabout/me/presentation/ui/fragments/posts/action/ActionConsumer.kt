/*
 * Wraps a Kotlin lambda as an RxJava Consumer, passing each item straight to it.
 */
package aam.allabout.me.presentation.ui.fragments.posts.action

import io.reactivex.functions.Consumer

class ActionConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action(t)
}
