package all.me.app.data.repository.contacts

import all.me.app.db_entity.ContactEntity
import all.me.core.db_entity.MetaEntity2
import io.reactivex.Observable

interface ContactRepository {
    fun saveContact(contact: ContactEntity): Observable<Boolean>

    fun saveContacts(contacts: List<ContactEntity>): Observable<Boolean>

    /**
     * Uploads the phone's contacts in chunks of chunkSize and emits the chunk ids the server gave.
     */
    fun syncPhoneContactsPage(chunkSize: Int): Observable<List<String>>

    fun getContactsCount(): Observable<Int>

    fun searchContacts(name: String?, limit: Int): Observable<List<ContactEntity>>

    fun getContacts(): Observable<List<ContactEntity>>

    fun hasContacts(): Observable<Boolean>

    /**
     * Subscribes to every contact found on the server.
     */
    fun hasRemoteContacts(): Observable<Boolean>

    fun syncContacts(skip: Int, limit: Int, sortBy: String, refresh: Boolean): Observable<MetaEntity2>
}
