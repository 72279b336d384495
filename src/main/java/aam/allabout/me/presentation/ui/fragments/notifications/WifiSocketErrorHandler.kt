/*
 * Logs failures of the connectivity stream under a fixed presenter tag; as an RxJava Consumer it
 * can be passed straight to subscribe as the error handler.
 */
package aam.allabout.me.presentation.ui.fragments.notifications

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

object WifiSocketErrorHandler : Consumer<Throwable> {

    fun logWifiSocketError(error: Throwable) {
        Logger.e(error, "NotificationsPresenter.onWifiSocketConnectError:")
    }

    override fun accept(
        t: Throwable) = logWifiSocketError(t)
}
