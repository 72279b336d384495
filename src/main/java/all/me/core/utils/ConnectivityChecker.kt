/*
 * Passes the connection state through from AppSettings, both as a stream of updates and as a
 * one-off check.
 */
package all.me.core.utils

import all.me.core.utils.settings.AppSettings
import io.reactivex.Observable

class ConnectivityChecker(private val app: AppSettings) {

    fun observeConnected(): Observable<Boolean> = app.observeConnected

    fun isConnected(): Boolean = app.isConnected
}
