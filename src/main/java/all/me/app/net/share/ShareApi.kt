/*
 * Declares the Retrofit endpoints for sharing in conversations: a paged lookup of recipients, and
 * two POSTs that send a post or forward messages to them. Each call yields an RxJava Observable of
 * the raw Response holding an ApiResponse envelope, which the caller unwraps.
 */
package all.me.app.net.share

import all.me.app.db_entity.ShareItemEntity
import all.me.app.net.model.share.ShareMessagesBody
import all.me.app.net.model.share.SharePostBody
import all.me.app.net.paging.ApiResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ShareApi {

    @GET("conversations/recipients")
    fun getShareItems(
            @Query("search") query: String?,
            @Query("skip") skip: Int,
            @Query("limit") limit: Int
    ): Observable<Response<ApiResponse<List<ShareItemEntity>>>>

    @POST("conversations/messages")
    fun sharePost(@Body body: SharePostBody): Observable<Response<ApiResponse<List<Unit>>>>

    @POST("conversations/messages/forward")
    fun shareMessages(@Body body: ShareMessagesBody): Observable<Response<ApiResponse<List<Unit>>>>

    companion object ShareApiHolder {
    }
}
