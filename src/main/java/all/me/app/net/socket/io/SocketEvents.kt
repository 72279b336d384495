/*
 * Adds to the realtime connection the event streams a socket client exposes: notifications, post
 * updates, avatar-upload signals and contact-processing acknowledgements.
 */
package all.me.app.net.socket.io

import all.me.app.net.socket.RealtimeConnection
import all.me.app.net.socket.event.RequestAck
import io.reactivex.Observable

interface SocketEvents : RealtimeConnection {
    val notifications: Observable<String>

    fun getPostsUpdates(): Observable<String>

    fun getAvatarUploaded(): Observable<Unit>

    fun getContactsProcessingStatus(): Observable<RequestAck>
}
