/*
 * Adapts a Kotlin lambda to an RxJava Consumer, forwarding each value unchanged.
 */
package app.allabout.me.presentation.ui.fragments.create_post

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(
  private val handler: (T) -> Unit
) : Consumer<T> {
  override fun accept(t: T) {
    handler.invoke(t)
  }
}
