/*
 * Defines the MVP contract for the recommendations screen as three interfaces: a Presenter that
 * drives a list View, and an Interactor that exposes contact loading, syncing, saving, user
 * subscription and socket status as RxJava Observables. The View gives the presenter its Contact
 * items, search text changes and a permission requester. It renders a RecommendationsScreenState
 * together with an optional entity list. The Interactor keeps the presenter away from the use
 * cases and the socket service.
 */
package allabout.me.presentation.ui.fragments.users.recommendations

import all.me.app.domain.usecase.contacts.ContactsListUseCase
import all.me.app.domain.usecase.contacts.SyncContactsUseCase
import all.me.app.model.contact.Contact
import all.me.app.model.stats.User
import all.me.app.net.socket.event.RequestAck
import all.me.core.ad.Entity
import all.me.core.ad.Meta
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import all.me.core.utils.PermissionRequester
import io.reactivex.Observable

/**
 * MVP contract for the recommendations screen; View is implemented by RecommendationsFragment.
 */
interface RecommendationsContract {

    interface Presenter : ListPresenter<View> {

        fun onRefreshClicked()

        fun getShareHelper(): InviteShareHelper

    }

    interface View : ListView {

        val contacts: List<Contact>

        fun setSearchText(searchText: String)

        fun showProcessingMessage()

        fun getSearchTextChanges(): Observable<String>

        fun hideRightMenuItem()

        fun showRightMenuItem()

        val permissionRequester: PermissionRequester

        fun setHasUsersForSubscription(hasUsers: Boolean)

        fun updateUserCount()

        fun clearSearch()

        /**
         * The list may be null; the implementation then shows only the header and the placeholder
         * for the state.
         */
        fun showScreenState(state: RecommendationsScreenState, list: List<Entity>?)

        fun removeRequestProcessed()

    }

    interface Interactor {
        val isContactsPermissionGranted: Boolean

        fun observeContactsPermission(): Observable<Boolean>
        /**
         * The implementation turns the use case result into a mutable set, so duplicate numbers
         * collapse into one entry.
         */
        fun getPhoneNumbers(date: Int): Observable<MutableSet<String>>
        fun loadContacts(params: ContactsListUseCase.ContactsQuery): Observable<List<Contact>>
        fun syncContacts(params: SyncContactsUseCase.SyncParams): Observable<Meta>

        fun saveContact(contact: Contact): Observable<Boolean>
        fun saveContacts(contacts: List<Contact>): Observable<Boolean>


        /**
         * The filter is passed as a function rather than a string, and it may return null.
         */
        fun loadContactsByFilter(filter: () -> String?): Observable<List<Contact>>

        fun subscribeUser(user: User): Observable<User>
        fun unsubscribeUser(user: User): Observable<User>
        fun lockUser(user: User): Observable<User>

        val socketState: Observable<RequestAck>

        val contactsCount: Observable<Unit>

        val subscribeAllContacts: Observable<Boolean>
    }
}
