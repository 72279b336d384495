/*
 * Turns one Socket.IO event name into an RxJava Observable. Each subscription registers its own
 * listener on the socket. That listener passes event arguments to its observer and unregisters
 * itself from the socket when disposed.
 */
package all.me.app.net.socket.io

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.util.concurrent.atomic.AtomicBoolean

class SocketObservable(private val event: String, private val socket: Socket) : Observable<Any>() {
    override fun subscribeActual(observer: Observer<in Any>) {
        val l = SocketListenerSubscription(socket, event, observer)
        socket.on(event, l)
        observer.onSubscribe(l)
    }

    class SocketListenerSubscription(private val socket: Socket, private val event: String, private val observer: Observer<in Any>)
        : Disposable, Emitter.Listener {
        private val disposed = AtomicBoolean()

        // Emits the first event argument, or Unit when there is none
        override fun call(vararg args: Any?) = observer.onNext(args.firstOrNull() ?: Unit)

        override fun dispose() {
            // compareAndSet lets only the first dispose call remove the listener, so repeated or
            // concurrent calls do nothing.
            if (disposed.compareAndSet(false, true))
                socket.off(event, this)
        }

        override fun isDisposed(): Boolean = disposed.get()
    }
}
