/*
 * Implements the recommendations Interactor by forwarding each call to an injected use case or to
 * the socket service, adapting arguments and result types on the way. Subscribing and
 * unsubscribing share the profile use case and differ only in one boolean parameter. Saving a list
 * first copies the contacts and subscribes each one's relation unless either side has blacklisted
 * the other. The list is then passed to the save use case.
 */
package allabout.me.presentation.ui.fragments.users.recommendations

import aam.allabout.me.util.AppUtils
import all.me.app.domain.usecase.contacts.ContactListExistsUseCase
import all.me.app.domain.usecase.contacts.ContactExistsUseCase
import all.me.app.domain.usecase.contacts.ContactNamesUseCase
import all.me.app.domain.usecase.contacts.ContactsCountUseCase
import all.me.app.domain.usecase.contacts.ContactsListUseCase
import all.me.app.domain.usecase.contacts.HasContactsUseCase
import all.me.app.domain.usecase.contacts.SyncContactsUseCase
import all.me.app.domain.usecase.user.FetchUserProfileUseCase
import all.me.app.domain.usecase.user.LockUserUseCase
import all.me.app.model.contact.Contact
import all.me.app.model.stats.User
import all.me.app.model.utils.meBlacklistUser
import all.me.app.model.utils.userBlacklistMe
import all.me.app.model.utils.subscribeOnUser
import all.me.app.net.socket.io.SocketEvents
import all.me.app.net.socket.event.RequestAck
import all.me.core.ad.Meta
import io.reactivex.Observable

class RecommendationsInteractorImpl(
        private val loadContactsUseCase: ContactsListUseCase,
        private val syncContactsUseCase: SyncContactsUseCase,
        private val saveContactUseCase: ContactExistsUseCase,
        private val saveContactsUseCase: ContactListExistsUseCase,
        private val sendPhoneContactsUseCase: ContactNamesUseCase,
        private val getContactsCountUseCase: ContactsCountUseCase,
        private val subscribeAllContactsUseCase: HasContactsUseCase,
        private val lockUserUseCase: LockUserUseCase,
        private val subscribeUserUseCase: FetchUserProfileUseCase,
        private val socketService: SocketEvents
) : RecommendationsContract.Interactor {

    /**
     * The permission is read from AppUtils on every access and is never cached.
     */
    override val isContactsPermissionGranted: Boolean
        get() = AppUtils.isContactPermissionGrant()

    /**
     * Each access to this property, to socketState and to contactsCount calls its source again and
     * returns a new Observable.
     */
    override val subscribeAllContacts: Observable<Boolean>
        get() = subscribeAllContactsUseCase.execute(Unit)

    override fun observeContactsPermission(): Observable<Boolean> =
            loadContactsUseCase.observeChanges()

    override fun getPhoneNumbers(date: Int): Observable<MutableSet<String>> =
            sendPhoneContactsUseCase.execute(date).map { it.toMutableSet() }

    /**
     * The cast is unchecked for the element type, so a non-Contact element fails only when it is
     * read downstream.
     */
    @Suppress("UNCHECKED_CAST")
    override fun loadContacts(params: ContactsListUseCase.ContactsQuery): Observable<List<Contact>> =
            loadContactsUseCase.execute(params) as Observable<List<Contact>>

    override fun syncContacts(params: SyncContactsUseCase.SyncParams): Observable<Meta> =
            syncContactsUseCase.execute(params)


    override fun saveContact(contact: Contact): Observable<Boolean> =
            saveContactUseCase.execute(contact)

    /**
     * Maps each contact through Contact.copy before saveContactsWithSubscriptions changes its
     * contactMeta.
     */
    override fun saveContacts(contacts: List<Contact>): Observable<Boolean> =
            saveContactsWithSubscriptions(contacts.map { Contact.copy(it) })

    override fun loadContactsByFilter(filter: () -> String?): Observable<List<Contact>> =
            loadContactsUseCase.observeFilteredContacts(filter)

    /**
     * Differs from unsubscribeUser only in the fourth Params argument, true here and false there;
     * isSpecial is passed through unchanged.
     */
    override fun subscribeUser(user: User): Observable<User> =
            subscribeUserUseCase.execute(FetchUserProfileUseCase.Params(user.id, null, null, true, user.isSpecial))

    override fun unsubscribeUser(user: User): Observable<User> =
            subscribeUserUseCase.execute(FetchUserProfileUseCase.Params(user.id, null, null, false, user.isSpecial))

    override fun lockUser(user: User): Observable<User> =
            lockUserUseCase.execute(LockUserUseCase.Params(user.id, false))

    override val socketState: Observable<RequestAck>
        get() = socketService.getContactsProcessingStatus()

    override val contactsCount: Observable<Unit>
        get() = getContactsCountUseCase.execute(Unit)

    // Subscribes to every contact's user unless either side has blacklisted the other, then saves the list
    private fun saveContactsWithSubscriptions(list: List<Contact>): Observable<Boolean> {
        for (contact in list) {
            val relation = contact.contactMeta
            // The relation is subscribed only when neither blacklist flag is set; a contact with
            // meBlacklistUser set stays unsubscribed but is still saved.
            if (!relation.meBlacklistUser && !relation.userBlacklistMe) {
                relation.subscribeOnUser()
            }
        }
        // The whole list is saved, including the contacts that were skipped above.
        return saveContactsUseCase.execute(list)
    }

    companion object
}
