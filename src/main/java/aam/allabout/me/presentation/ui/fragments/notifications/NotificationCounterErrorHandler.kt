/*
 * Logs failures of the unread counter stream under a fixed presenter tag; as an RxJava Consumer it
 * can be passed straight to subscribe as the error handler.
 */
package aam.allabout.me.presentation.ui.fragments.notifications

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

object NotificationCounterErrorHandler : Consumer<Throwable> {

    fun logCounterError(error: Throwable) {
        Logger.e(error, "NotificationsPresenter.onGetNotificationCounterError")
    }

    override fun accept(
        t: Throwable) = logCounterError(t)
}
