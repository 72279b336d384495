package all.me.app.data.repository.contacts

import all.me.app.db_entity.ContactEntity
import all.me.app.net.model.contacts.PhoneContact
import io.reactivex.Observable

interface ContactLocalDataStore {
    fun saveContacts(contacts: List<ContactEntity>, replace: Boolean): Observable<Boolean>

    fun getContacts(): Observable<List<ContactEntity>>

    fun searchContacts(name: String?, limit: Int): Observable<List<ContactEntity>>

    /**
     * The contacts of the phone's address book that have a phone number or an e-mail.
     */
    fun getPhoneContacts(): Observable<List<PhoneContact>>
}
