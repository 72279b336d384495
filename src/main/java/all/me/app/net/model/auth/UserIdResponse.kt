/*
 * Gson fills userId from the _id key; Kotlin callers only read it, and it stays null when absent.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class UserIdResponse {
    @SerializedName("_id")
    var userId: String? = null
        private set
}
