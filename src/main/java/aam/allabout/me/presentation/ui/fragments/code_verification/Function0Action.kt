/*
 * Wraps a Kotlin no-argument function as an RxJava Action for completion callbacks.
 */
package aam.allabout.me.presentation.ui.fragments.code_verification

import io.reactivex.functions.Action

internal class Function0Action(private val function: () -> Unit) : Action {
    override fun run() {
        function()
    }
}
