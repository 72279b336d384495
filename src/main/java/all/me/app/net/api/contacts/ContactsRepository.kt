/*
 * Wraps ContactsApi so that callers get plain values instead of Retrofit responses. The API proxy
 * is built once, at construction, from the shared AppService and its API URL. Each method makes
 * one call and flatMaps the emitted Response into the Observable that AppService returns, so
 * whether a bad status becomes an error or a value is decided there.
 */
package all.me.app.net.api.contacts

import all.me.app.db_entity.ContactEntity
import all.me.app.net.api.AppService
import all.me.app.net.model.contacts.ChunkIdRequest
import all.me.app.net.model.contacts.PhoneContactsRequest
import all.me.app.net.paging.ListResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

class ContactsRepository constructor(private val appService: AppService) {
    /**
     * The !! throws at construction if create yields null, so a repository never holds a missing
     * proxy.
     */
    private val mContactsApi: ContactsApi = appService.getRetrofit(appService.getApiUrl()).create(ContactsApi::class.java)!!

    /**
     * Uses the paged handler, so callers receive a ListResponse wrapping that page rather than a
     * bare list.
     */
    fun fetchContacts(skip: Int, limit: Int, sortBy: String): Observable<ListResponse<ContactEntity>> {
        return mContactsApi.getContacts(skip, limit, sortBy)
                .flatMap { t -> appService.handlePagedResponse(t) }
    }

    /**
     * The mapper reduces the upload reply to its chunkId string.
     */
    fun sendPhoneContacts(request: PhoneContactsRequest): Observable<String> {
        return mContactsApi.sendPhoneContacts(request)
                .flatMap { t -> appService.handleResponse(t, Function { response -> (response as ChunkIdRequest).chunkId }) }
    }

    /**
     * Emits the server's total count, independent of any page size.
     */
    fun countContacts(): Observable<Int> {
        return mContactsApi.getContactsCount()
                .flatMap { t -> appService.handleResponse(t) }
    }

    fun subscribeAll(): Observable<Boolean> {
        return mContactsApi.subscribeAll()
                .flatMap { t -> appService.handleResponse(t) }
    }
}
