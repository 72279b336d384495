/*
 * Declares the contacts endpoints: a total count, offset-paged listing, uploading phone contacts
 * and subscribing to all of them. Every call emits a Response, leaving status checks to the
 * caller; ContactsRepository passes each one through AppService.
 */
package all.me.app.net.api.contacts

import all.me.app.db_entity.ContactEntity
import all.me.app.net.model.contacts.ChunkIdRequest
import all.me.app.net.model.contacts.PhoneContactsRequest
import all.me.app.net.paging.ApiResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ContactsApi {
    companion object

    @GET("mobile/contacts/count")
    fun getContactsCount(): Observable<Response<ApiResponse<Int>>>

    /**
     * Paging is by offset: skip=40 with limit=20 asks for the third page of twenty, sorted by the
     * sortby field.
     */
    @GET("mobile/contacts")
    fun getContacts(@Query("skip") skip: Int,
                    @Query("limit") limit: Int,
                    @Query("sortby") sortBy: String): Observable<Response<ApiResponse<List<ContactEntity>>>>

    /**
     * The upload reply is a ChunkIdRequest rather than an ApiResponse wrapper.
     */
    @POST("mobile/contacts")
    fun sendPhoneContacts(@Body request: PhoneContactsRequest): Observable<Response<ChunkIdRequest>>

    @POST("mobile/contacts/subscribe")
    fun subscribeAll(): Observable<Response<ApiResponse<Boolean>>>

}
