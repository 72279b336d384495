package aam.allabout.me.presentation.ui.fragments.users.mvp

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava consumer.
 */
class LambdaConsumer<T>(private val consumer: (T) -> Unit) : Consumer<T> {
    /**
     * Hands each item straight to the function; anything it throws reaches the caller.
     */
    override fun accept(t: T) {
        consumer(t)
    }
}
