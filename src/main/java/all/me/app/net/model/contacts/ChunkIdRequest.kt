/*
 * An ApiResponse of Boolean that also carries a chunk id, which Gson reads from reqId.
 */
package all.me.app.net.model.contacts

import all.me.app.net.paging.ApiResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChunkIdRequest : ApiResponse<Boolean>() {
    /**
     * Because it is lateinit, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    @Expose
    @SerializedName("reqId")
    lateinit var chunkId :String
}
