/*
 * Wraps a Kotlin lambda as an RxJava Consumer, handing each received item straight to it.
 */
package aam.allabout.me.util.media.holder

import io.reactivex.functions.Consumer

class ConsumerAdapter(
    private val handler: (Any?) -> Unit
) : Consumer<Any> {
    override fun accept(t: Any) {
        handler(t)
    }
}
