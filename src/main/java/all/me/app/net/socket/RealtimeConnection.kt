/*
 * Minimal connection contract: start, stop and a Boolean stream of connection status.
 */
package all.me.app.net.socket

import io.reactivex.Observable

interface RealtimeConnection {
    fun connect()
    fun disconnect()
    fun observeConnected(): Observable<Boolean>
}
