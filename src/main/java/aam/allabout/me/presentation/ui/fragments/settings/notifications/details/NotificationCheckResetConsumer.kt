/*
 * Disables the notification switch on every toggle emission and ignores the emitted value; the
 * presenter re-enables the switch after the save succeeds or fails.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.details

import io.reactivex.functions.Consumer

internal class NotificationCheckResetConsumer(private val view: NotificationDetailsContract.DetailsView)
    : Consumer<Boolean> {

    override fun accept(value: Boolean?) {
        resetNotificationCheck(value)
    }

    private fun resetNotificationCheck(isChecked: Boolean?) {
        view.setNotificationsEnabled(false)
    }
}
