/*
 * Accepts a Long value and discards it, so subscribers can ignore emitted values.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer

import io.reactivex.functions.Consumer

object NoOpConsumer : Consumer<Long> {
    override fun accept(ignored: Long?) {
    }
}
