/*
 * Auth response whose first_auth flag stays false when the server omits it.
 */
package all.me.app.net.model.push

import all.me.app.net.paging.ApiResponse
import com.google.gson.annotations.SerializedName

class AuthStatus : ApiResponse<String>() {
    @SerializedName("first_auth")
    var firstAuth: Boolean = false
        private set
}
