/*
 * Declares the server calls for contacts: a paged fetch, an upload of phone contacts, a count and
 * a subscribe-all request, each emitting through an Observable.
 */
package all.me.app.data.repository.contacts

import all.me.app.db_entity.ContactEntity
import all.me.app.net.model.contacts.PhoneContactsRequest
import all.me.app.net.paging.ListResponse
import io.reactivex.Observable

interface ContactRemoteDataStore {
    fun fetchContacts(skip: Int, limit: Int, sortBy: String): Observable<ListResponse<ContactEntity>>

    fun sendPhoneContacts(request: PhoneContactsRequest): Observable<String>

    fun getContactsCount(): Observable<Int>

    fun subscribeAll(): Observable<Boolean>
}
