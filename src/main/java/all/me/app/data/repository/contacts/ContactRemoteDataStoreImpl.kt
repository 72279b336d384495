/*
 * Forwards each call unchanged to ContactsRepository, with no caching, retries or mapping, so what
 * it emits and the errors it raises are those of the wrapped observables.
 */
package all.me.app.data.repository.contacts

import all.me.app.db_entity.ContactEntity
import all.me.app.net.api.contacts.ContactsRepository
import all.me.app.net.model.contacts.PhoneContactsRequest
import all.me.app.net.paging.ListResponse
import io.reactivex.Observable

class ContactRemoteDataStoreImpl(private val contactsRepository: ContactsRepository) : ContactRemoteDataStore {
    override fun fetchContacts(skip: Int, limit: Int, sortBy: String): Observable<ListResponse<ContactEntity>> =
            contactsRepository.fetchContacts(skip, limit, sortBy)

    override fun sendPhoneContacts(request: PhoneContactsRequest): Observable<String> = contactsRepository.sendPhoneContacts(request)

    /**
     * Forwards to countContacts, the one call whose name differs from the method that wraps it.
     */
    override fun getContactsCount(): Observable<Int> = contactsRepository.countContacts()

    override fun subscribeAll(): Observable<Boolean> = contactsRepository.subscribeAll()
}
