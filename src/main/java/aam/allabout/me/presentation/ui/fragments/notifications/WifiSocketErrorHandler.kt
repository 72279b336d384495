package aam.allabout.me.presentation.ui.fragments.notifications

import com.b.a.f
import io.reactivex.functions.Consumer

/**
 * Logs socket-state errors. The stream ends after an error, so later reconnects no longer refresh
 * the list.
 */
object WifiSocketErrorHandler : Consumer<Throwable> {

    fun logWifiSocketError(error: Throwable) {
        f.a(error, "NotificationsPresenter.onWifiSocketConnectError:")
    }

    override fun accept(
        t: Throwable) = logWifiSocketError(t)
}
