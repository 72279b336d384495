/*
 * An ApiResponse with a Boolean payload plus an error code. Only Gson sets it, through reflection.
 */
package all.me.app.net.paging

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ErrorResponse: ApiResponse<Boolean>() {
    @Expose
    @SerializedName("code")
    var code: String? = null
        private set
}
