/*
 * Disables the sound switch on each toggle emission whatever its value, so it stays disabled until
 * the presenter's save callback re-enables it.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.details

import io.reactivex.functions.Consumer

internal class SoundCheckResetConsumer(private val view: NotificationDetailsContract.DetailsView) : Consumer<Boolean> {

    override fun accept(value: Boolean?) {
        resetSoundCheck(value)
    }

    private fun resetSoundCheck(isChecked: Boolean?) {
        view.setSoundEnabled(false)
    }
}
