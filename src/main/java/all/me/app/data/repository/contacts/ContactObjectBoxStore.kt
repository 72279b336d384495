/*
 * Stores server contacts in an ObjectBox box and reads phone contacts through the Android contacts
 * provider, with each call wrapped in an Observable. Saves run in a single transaction. A search
 * loads the whole name-sorted box and filters it in memory.
 */
package all.me.app.data.repository.contacts

import all.me.app.data.BaseLocalDataStore
import all.me.app.db_entity.ContactEntity
import all.me.app.db_entity.ContactEntity_
import all.me.app.net.model.contacts.PhoneContact
import all.me.core.data.repository.observable
import all.me.core.data.wrapper.BoxWrapper
import android.content.Context
import android.provider.ContactsContract
import io.reactivex.Observable

/**
 * Contacts found on the server are kept in ObjectBox; the phone's own contacts are read from its
 * address book.
 */
class ContactObjectBoxStore(private val context: Context) : BaseLocalDataStore(), ContactLocalDataStore {
    override fun saveContacts(contacts: List<ContactEntity>, replace: Boolean): Observable<Boolean> {
        return Observable.fromCallable {
            // Inside runInTx the removal and the put commit together, so if putAll throws, the
            // earlier removeAll is not kept either.
            boxStore.runInTx {
                if (replace) {
                    contactBox().removeAll()
                }
                contacts.forEach { it.setHexId(it.id) }
                contactBox().putAll(contacts)
            }
            true
        }
    }

    override fun getContacts(): Observable<List<ContactEntity>> =
            contactBox().query().orderAsc(ContactEntity_.contactNameProperty).build().observable()

    override fun searchContacts(name: String?, limit: Int): Observable<List<ContactEntity>> {
        return Observable.fromCallable {
            val contacts = contactBox().query().orderAsc(ContactEntity_.contactNameProperty).build().find()
            // A null name matches every contact. take keeps the first limit matches in name order.
            // For example, with 10 stored, 4 matching and limit 3, it returns the first three by
            // name. A limit of 0 gives an empty list, and a negative limit makes take throw.
            contacts.filter { name == null || it.containsData(name) }.take(limit)
        }
    }

    override fun getPhoneContacts(): Observable<List<PhoneContact>> {
        return Observable.fromCallable {
            // Keying by contact id merges the rows that belong to one contact and keeps the order
            // in which they arrive.
            val contacts = LinkedHashMap<Long, PhoneContact>()
            val projection = arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1)
            // Only phone and e-mail rows are selected; args fills the two placeholders in that
            // order.
            val selection = ContactsContract.Data.MIMETYPE + " IN (?, ?)"
            val args = arrayOf(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
            // If query returns null, the result is an empty list; use closes the cursor when
            // reading ends.
            context.contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, args, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows with a null value are skipped before any contact is created, so a
                    // contact is listed only if it has at least one phone number or e-mail.
                    val value = cursor.getString(3) ?: continue
                    // Column indexes follow the projection: 0 is the contact id, 1 the name, 2 the
                    // mime type and 3 the value. The name comes from the first row kept for each
                    // contact, and a null name becomes an empty string.
                    val contact = contacts.getOrPut(cursor.getLong(0)) { PhoneContact(cursor.getString(1) ?: "") }
                    if (cursor.getString(2) == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) {
                        (contact.phones as MutableSet<String>).add(value)
                    } else {
                        (contact.emails as MutableSet<String>).add(value)
                    }
                }
            }
            contacts.values.toList()
        }
    }

    private fun contactBox(): BoxWrapper<ContactEntity> = boxFor(ContactEntity::class.java)
}
