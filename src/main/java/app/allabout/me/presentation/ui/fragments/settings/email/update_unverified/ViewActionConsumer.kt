/*
 * Clears the errors shown on a given view each time a save request passes through it, ignoring the
 * request's contents.
 */
package app.allabout.me.presentation.ui.fragments.settings.email.update_unverified

import io.reactivex.functions.Consumer

internal class ViewActionConsumer(private val view: UpdateEmailContract.UpdateEmailView) : Consumer<UpdateEmailData> {

    @Throws(Exception::class)
    override fun accept(event: UpdateEmailData) {
        handleEvent(event)
    }

    private fun handleEvent(event: UpdateEmailData) {
        view.clearErrors()
    }
}
