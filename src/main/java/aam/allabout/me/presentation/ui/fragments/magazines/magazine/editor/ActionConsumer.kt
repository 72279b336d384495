package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor

import io.reactivex.b.g

/**
 * Runs the action for any result; false is handled the same as true.
 */
class ActionConsumer(private val action: () -> Unit) : g<Boolean> {
    override fun accept(result: Boolean) {
        runAction(result)
    }

    fun runAction(result: Boolean) {
        action.invoke()
    }
}
