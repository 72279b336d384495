/*
 * Adapts a no-argument action into an RxJava Boolean consumer that runs the action whatever value
 * arrives.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor

import io.reactivex.functions.Consumer

class ActionConsumer(private val action: () -> Unit) : Consumer<Boolean> {
    override fun accept(result: Boolean) {
        runAction(result)
    }

    fun runAction(result: Boolean) {
        action.invoke()
    }
}
