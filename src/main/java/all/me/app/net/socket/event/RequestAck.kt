/*
 * Gson model for an acknowledgement that carries a result flag, false by default, and a request ID
 * string. Both are settable only through reflection.
 */
package all.me.app.net.socket.event

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestAck {
    @SerializedName("result")
    @Expose
    var result: Boolean = false
        private set

    @SerializedName("reqId")
    @Expose
    var reqId: String = ""
        private set
}
