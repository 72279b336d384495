/*
 * Combines the local and remote contact stores. Saves and searches go to the local store, while
 * the count and subscription go to the server. The two sync methods chain a read from one side
 * into a write to the other.
 */
package all.me.app.data.repository.contacts

import all.me.app.db_entity.ContactEntity
import all.me.app.net.model.contacts.PhoneContactsRequest
import all.me.core.db_entity.MetaEntity2
import io.reactivex.Observable

class ContactRepositoryImpl(private val localStore: ContactLocalDataStore, private val remoteStore: ContactRemoteDataStore) : ContactRepository {
    override fun saveContact(contact: ContactEntity): Observable<Boolean> = localStore.saveContacts(listOf(contact), false)

    override fun saveContacts(contacts: List<ContactEntity>): Observable<Boolean> = localStore.saveContacts(contacts, false)

    override fun syncPhoneContactsPage(chunkSize: Int): Observable<List<String>> {
        // The first chunk is flagged so the server starts a new upload.
        return localStore.getPhoneContacts().flatMap { contacts ->
            Observable.fromIterable(contacts.chunked(chunkSize).withIndex())
                    .concatMap { remoteStore.sendPhoneContacts(PhoneContactsRequest(it.value, it.index == 0)) }
                    .toList()
                    .toObservable()
        }
    }

    override fun getContactsCount(): Observable<Int> = remoteStore.getContactsCount()

    override fun searchContacts(name: String?, limit: Int): Observable<List<ContactEntity>> = localStore.searchContacts(name, limit)

    override fun getContacts(): Observable<List<ContactEntity>> = localStore.getContacts()

    override fun hasContacts(): Observable<Boolean> = localStore.getContacts().map { it.isNotEmpty() }

    override fun hasRemoteContacts(): Observable<Boolean> = remoteStore.subscribeAll()

    override fun syncContacts(skip: Int, limit: Int, sortBy: String, refresh: Boolean): Observable<MetaEntity2> {
        // refresh is passed as replace, so a refreshing page empties the box first; the server's
        // meta is emitted only after the save completes.
        return remoteStore.fetchContacts(skip, limit, sortBy).flatMap { (contacts, meta) ->
            localStore.saveContacts(contacts, refresh).map { meta }
        }
    }
}
