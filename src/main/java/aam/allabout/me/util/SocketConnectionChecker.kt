package aam.allabout.me.util

import all.me.app.net.socket.SocketManager
import all.me.core.utils.ConnectivityChecker
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SocketConnectionChecker(
    private val connectivityChecker: ConnectivityChecker,
    private val socketService: SocketManager
) {
    companion object;

    fun observeConnectivity(): Observable<Boolean> {
        // The merged stream does not say which source emitted. Connectivity values arrive 2000 ms
        // after their source emits them.
        return Observable.merge(
            observeSocket(),
            connectivityChecker.observeConnected().delay(2000, TimeUnit.MILLISECONDS)
        )
    }

    private fun observeSocket(): Observable<Boolean> {
        return socketService.observeConnected()
    }
}
