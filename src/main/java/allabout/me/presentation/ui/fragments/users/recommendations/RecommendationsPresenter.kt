/*
 * Drives a recommendations list built from the phone's contacts. It reads stored contacts filtered
 * by the search text, syncs contacts from the server, and requests phone-number chunk ids that it
 * tracks until the socket acknowledges them. It also turns follow, unfollow and lock clicks into
 * model calls. attachView wires the socket acks, the permission state, the search text, the
 * filtered contacts and user changes. The two chunk-id sets are shared by onSendPhoneContactsNext
 * and onProcessingStatusNext, and finishChunkBatch reloads only once every requested id has been
 * acknowledged. detachView cancels the search, refresh and contacts subscriptions before the base
 * class detaches.
 */
package allabout.me.presentation.ui.fragments.users.recommendations

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import all.me.app.domain.usecase.contacts.ContactsListUseCase
import all.me.app.domain.usecase.contacts.SyncContactsUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.contact.Contact
import all.me.app.model.stats.User
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.net.socket.SocketManager
import all.me.app.net.socket.event.RequestAck
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.app.utils.ValidationUtils
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import android.Manifest
import android.os.Bundle
import all.me.core.utils.SchedulerProvider
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.koin.core.get

class RecommendationsPresenter(private val model: RecommendationsContract.Interactor,
                               private val shareOtherAppsHelper: InviteShareHelper,
                               private val socketService: SocketManager)
    : MvpListPresenter<RecommendationsContract.View>(),
        RecommendationsContract.Presenter {

    companion object {
        private const val KEY_SEARCH_TEXT = "key_search_text"
        /**
         * Chunk size passed to model.getPhoneNumbers when the phone numbers are requested after
         * READ_CONTACTS is granted.
         */
        private const val SEND_CHUNK_SIZE = 20
    }

    /**
     * Null means no filter. Empty search text is turned into null in onSearchContactsNext, and
     * only a non-empty value survives save and restore.
     */
    private var searchQuery: String? = null
    private var searchSubscription: Disposable? = null
    private var refreshSubscription: Disposable? = null
    private var contactsSubscription: Disposable? = null
    override val logTag = "RecommendationsPresenter"
    /**
     * Ids returned by getPhoneNumbers for the current batch; sentChunkIds holds the ids
     * acknowledged with a true result. For example, with {a, b} to send, an ack for a leaves the
     * batch open and a later ack for b completes it.
     */
    private var chunkIdsToSend: MutableSet<String> = HashSet()
    private var sentChunkIds: MutableSet<String> = HashSet()
    /**
     * Resolved from Koin at construction and used only to watch the users behind the stored
     * contacts.
     */
    private val userDetailsUseCase: UserDetailsUseCase = get()
    override fun getShareHelper(): InviteShareHelper {
        return shareOtherAppsHelper
    }

    override fun attachView(view: RecommendationsContract.View) {
        super.attachView(view)
        // Both sets start empty on every attach, so acks arriving before a new batch is requested
        // cannot complete anything.
        chunkIdsToSend.clear()
        sentChunkIds.clear()
        if (!ValidationUtils.isEmpty(searchQuery)) {
            view.setSearchText(searchQuery!!)
        }
        // Socket acks are observed for the whole time the view is attached, and each one passes
        // through onProcessingStatusNext.
        model.socketState
                .subscribe({ this.onProcessingStatusNext(it) }, { this.onHandleError(it) })
                .also { addDisposable(it) }
        model.observeContactsPermission()
                .subscribe({ view.setHasUsersForSubscription(it) }, { this.onHandleError(it) })
                .also { addDisposable(it) }
        retainRefreshSubscription()
        subscribeSearch()
        subscribeContacts()
        subscribeUserChanges()
    }

    /**
     * With local true it reads a page from the local store. Otherwise it shows loading and syncs
     * from the server.
     */
    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        if (local) {
            loadContactsPage(limit)
        } else {
            showLoading()
            requestContacts(skip, refresh, limit)
        }
    }

    private fun loadContactsPage(limit: Int) {
        model.loadContacts(ContactsListUseCase.Params(searchQuery, limit))
                .subscribeOn(SchedulerProvider.io())
                .subscribe({ this.onLoadContactsNext(it) }, { this.onHandleError(it) })
                .also { addDisposable(it) }
    }

    private fun requestContacts(skip: Int, refresh: Boolean, limit: Int) {
        // Sync is paged by skip and limit and sorted by "_id"; refresh is passed through to the
        // use case.
        subscribeSync(model.syncContacts(SyncContactsUseCase.Params(skip, limit, "_id", refresh)))
        // Only on refresh is the contact count fetched, and on success hideRefreshing updates the
        // user count in the view.
        if (refresh) {
            model.contactsCount
                    .subscribe({ this.hideRefreshing() }, { onError(it, "GetContactsCount") })
                    .also { addDisposable(it) }
        }
    }

    override fun onRestoreState(state: Bundle) {
        super.onRestoreState(state)
        searchQuery = state.getString(KEY_SEARCH_TEXT)
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        // Null or empty queries are not written, so onRestoreState reads back null for them.
        if (searchQuery?.isEmpty() == false) {
            state.putString(KEY_SEARCH_TEXT, searchQuery)
        }
    }

    override fun detachView() {
        cancelSearch()
        cancelRefresh()
        cancelContacts()
        super.detachView()
    }

    /**
     * False when there is no view or no permission requester, as well as when the permission is
     * denied.
     */
    private val hasContactsPermission: Boolean
        get() = view?.permissionRequester?.isPermissionGranted(Manifest.permission.READ_CONTACTS) == true

    private fun showScreenState(screenState: RecommendationsScreenState, items: List<Entity>? = null) {
        view?.showScreenState(screenState, items)
    }

    /**
     * Resets the screen to an unfiltered state. It stops the search and contact streams, clears
     * the query and both chunk sets, and shows the contacts already in the view. It then waits for
     * the socket to be online before requesting phone-number chunk ids.
     */
    private fun reloadFromStart() {
        if (this.isOffline) {
            return
        }
        view?.let {
            cancelSearch()
            cancelRefresh()
            cancelContacts()
            setRefreshing(false)
            searchQuery = null
            it.clearSearch()
            it.hideRightMenuItem()
            it.hideGlobalLoading()
            chunkIdsToSend.clear()
            sentChunkIds.clear()
            showScreenState(RecommendationsScreenState.CONTACTS_REQUEST_PROCESSED, it.contacts)
            // socketState completes after the first online signal, so getPhoneNumbers runs once
            // per reload, even if the socket is already online when subscribed.
            socketState
                    .flatMap { model.getPhoneNumbers(SEND_CHUNK_SIZE) }
                    .subscribe({ this.onSendPhoneContactsNext(it) }, { this.onSendPhoneContactsError(it) })
                    .also { addDisposable(it) }
        }
    }

    /**
     * Reading this reports NO_INTERNET_CONNECTION to the view each time it is true, and it is true
     * when the model reports that the contacts permission is not granted.
     */
    private val isOffline: Boolean
        get() {
            val offline = !model.isContactsPermissionGranted
            if (offline) {
                view?.onError(ErrorCode.NO_INTERNET_CONNECTION)
            }
            return offline
        }

    private fun subscribeToAllContacts() {
        val contactsView = view ?: return
        if (this.isOffline) {
            return
        }
        // The contacts currently shown are saved first, and only after that is
        // subscribeAllContacts requested; its Boolean goes to onSubscribeToAllContacts.
        model.saveContacts(contactsView.contacts)
                .flatMap { model.subscribeAllContacts }
                .subscribe({ this.onSubscribeToAllContacts(it) }, { this.onHandleError(it) })
                .also { addDisposable(it) }
    }

    override fun onItemClick(itemClick: ItemClick) {
        Logger.d("$logTag.onItemClick itemClick=$itemClick")
        // 100: follow button, 1000: share, 1001: follow all, 1003: contacts permission, 1004: contact
        when (itemClick.id) {
            100 -> {
                // The click param is cast to MeFollowButton.State. Action types other than
                // SUBSCRIBE and UNSUBSCRIBE go to updateUserState, which calls lockUser.
                when ((itemClick.param as MeFollowButton.State).actionType) {
                    UiBoxActionType.SUBSCRIBE -> subscribeUser(itemClick)
                    UiBoxActionType.UNSUBSCRIBE -> unsubscribeUser(itemClick)
                    else -> updateUserState(itemClick)
                }
            }
            1000 -> getShareHelper().loadInviteLink()
            1001 -> subscribeToAllContacts()
            1003 -> onRefreshClicked()
            1004 -> {
                val profileId = (itemClick.param as Contact).contactMeta.id
                // Opens the profile screen by its tag, using the id from the contact's meta.
                router.navigateTo("tag_screen_profile", profileId)
            }
            else -> super.onItemClick(itemClick)
        }
    }

    private fun subscribeUser(itemClick: ItemClick) {
        model.subscribeUser((itemClick.param as MeFollowButton.State).user)
                .subscribe({ this.onChangeUserNext(it) }, { this.onHandleError(it) })
                .also { addDisposable(it) }
    }

    private fun unsubscribeUser(itemClick: ItemClick) {
        model.unsubscribeUser((itemClick.param as MeFollowButton.State).user)
                .subscribe({ this.onChangeUserNext(it) }, { this.onHandleError(it) })
                .also { addDisposable(it) }
    }

    private fun updateUserState(itemClick: ItemClick) {
        model.lockUser((itemClick.param as MeFollowButton.State).user)
                .subscribe({ this.onChangeUserNext(it) }, { this.onHandleError(it) })
                .also { addDisposable(it) }
    }

    /**
     * Only a granted result passes the filter, so a denial does nothing, and with no view or
     * requester no request is made.
     */
    override fun onRefreshClicked() {
        view
                ?.permissionRequester
                ?.requestPermissions(Manifest.permission.READ_CONTACTS)
                ?.filter { it }
                ?.subscribe({ reloadFromStart() }, { this.onHandleError(it) })
                ?.also { addDisposable(it) }
    }

    /**
     * Each read builds a new stream that emits a single true once the socket reports online and
     * then completes.
     */
    private val socketState: Observable<Boolean>
        get() = socketService.observeOnline()
                .filter { it }
                .take(1)

    /**
     * Chooses the screen state. If the base list has no more pages and is not loading, it shows
     * any found items and starts a server refresh of the first page. For example, with query
     * "ann", no matching items and the permission granted, neither empty branch applies and
     * CONTACTS_FOUND is shown with an empty list.
     */
    private fun onLoadContactsNext(items: List<Entity>) {
        Logger.d("$logTag.onLoadContactsNext items size=" + items.size)
        if (!getHasMore() && !isLoading) {
            if (items.isNotEmpty()) {
                showScreenState(RecommendationsScreenState.CONTACTS_FOUND, items)
            }
            loadData(0, true, local = false)
        } else if (searchQuery == null && items.isEmpty() && hasContactsPermission) {
            showScreenState(RecommendationsScreenState.CONTACTS_NOT_FOUND)
        } else if (searchQuery == null && items.isEmpty() || !hasContactsPermission) {
            showScreenState(RecommendationsScreenState.NEED_PERMISSIONS)
        } else {
            var newItems = items
            // A loading row is appended only when the base class reports a filter.
            if (getFilter() != null) {
                newItems = newItems.toMutableList()
                newItems.add(LoadingItem())
            }
            showScreenState(RecommendationsScreenState.CONTACTS_FOUND, newItems)
        }
    }

    private fun onHandleError(error: Throwable) {
        // Logs the error through the base class, then maps it to an ErrorCode for the view.
        handleNamedError(error, "$logTag.onError")
        view?.onError(ErrorMapper.getErrorCode(error, logTag, "onError"))
    }

    private fun onSaveContactNext(result: Boolean) {
        Logger.d("$logTag.onSaveContactNext result=$result")
    }

    private fun onSendPhoneContactsNext(chunkIds: MutableSet<String>) {
        Logger.d("$logTag.onSendPhoneContactsNext chunks=" + chunkIds.size)
        // Replaces the batch with the ids just returned. Acks recorded earlier still count, so
        // finishChunkBatch runs at once in case all of them are already in.
        chunkIdsToSend = chunkIds
        finishChunkBatch()
    }

    private fun onSendPhoneContactsError(error: Throwable) {
        view?.onLoadingStarted()
        // Shows the right menu item again, which reloadFromStart hides.
        view?.showRightMenuItem()
        onHandleError(error)
    }

    private fun onProcessingStatusNext(status: RequestAck) {
        Logger.d("$logTag.onProcessingStatusNext sentChunkIds size=" + chunkIdsToSend.size + ", chunkId=" + status.reqId)

        // Acks with a false result are not recorded and never complete a batch.
        if (status.result) {
            sentChunkIds.add(status.reqId)
            finishChunkBatch()
        }
    }

    // Reloads the contacts once every sent chunk has been processed by the server
    private fun finishChunkBatch() {
        // The emptiness check matters because containsAll on an empty set is true, which would
        // reload on every ack outside a batch.
        if (!chunkIdsToSend.isEmpty() && sentChunkIds.containsAll(chunkIdsToSend)) {
            sentChunkIds.clear()
            chunkIdsToSend.clear()
            view.onLoadingStarted()
            subscribeSearch()
            subscribeContacts()
            retainRefreshSubscription()
            // Requests the first server page with refresh set, which also fetches the contact
            // count.
            requestContacts(0, true, getPageSize())
        }
    }

    private fun onChangeUserNext(user: User) {
        Logger.d("onChangeUserNext")
        // Only contacts currently held by the view are updated, matched by user id. Users without
        // a matching contact are ignored.
        val items = view?.contacts ?: return
        val contact = items.firstOrNull {
            it.contactMeta.id == user.id
        } ?: return
        // Contact.copy is edited and saved only when privacy or subscriptions differ from the
        // user's values.
        if (contact.contactMeta.privacy != user.privacy
                || contact.contactMeta.subStatuses != user.subscriptions) {
            val newContact = Contact.copy(contact)
            newContact.contactMeta.privacy = user.privacy
            newContact.contactMeta.subStatuses = user.subscriptions
            model.saveContact(newContact)
                    .subscribe({ this.onSaveContactNext(it) }, { this.onHandleError(it) })
                    .also { addDisposable(it) }
        }
    }

    private fun hideRefreshing() {
        view?.updateUserCount()
    }

    private fun onSubscribeToAllContacts(hasUsers: Boolean) {
        // True shows a processing message in the view; false refreshes the list through the base
        // class.
        if (hasUsers) {
            view?.showProcessingMessage()
        } else {
            refreshData()
        }
    }

    private fun onSearchContactsNext(text: String) {
        // Blank text becomes null, so onLoadContactsNext treats it as no query. The filtered
        // stream is then restarted and the first local page is loaded with the default limit.
        searchQuery = if (text.isEmpty()) null else text
        cancelContacts()
        subscribeContacts()
        loadData(0, false, local = true)
    }

    private fun subscribeSearch() {
        // The disposable is kept both here and in the base disposables, so cancelSearch can stop
        // just this stream.
        searchSubscription = view.getSearchTextChanges()
                .subscribe({ this.onSearchContactsNext(it) }, { this.onHandleError(it) })
        searchSubscription?.let { addDisposable(it) }
    }

    private fun cancelSearch() {
        searchSubscription?.dispose()
        searchSubscription = null
    }

    private fun retainRefreshSubscription() {
        refreshSubscription?.let { addDisposable(it) }
    }

    private fun cancelRefresh() {
        refreshSubscription?.dispose()
        refreshSubscription = null
    }

    private fun subscribeContacts() {
        // The filter is given as a lambda that reads searchQuery, not as the current value.
        contactsSubscription = model.loadContactsByFilter { searchQuery }
                .subscribe({ this.onLoadContactsNext(it) }, { this.onHandleError(it) })
        contactsSubscription?.let { addDisposable(it) }
    }

    private fun cancelContacts() {
        contactsSubscription?.dispose()
        contactsSubscription = null
    }

    // Follows, unfollows and blocks made on other screens: the users of the stored contacts are
    // watched in the local store (a user not stored yet is skipped) and each change goes through
    // onChangeUserNext, which saves the contact only when its relation differs.
    private fun subscribeUserChanges() {
        // A null filter watches all stored contacts. switchMap drops the user observers of the
        // previous contact list whenever the list emits again.
        model.loadContactsByFilter { null }
                .switchMap { contacts ->
                    Observable.fromIterable(contacts).flatMap {
                        userDetailsUseCase.observe(it.contactMeta.id).onErrorResumeNext(Observable.empty())
                    }
                }
                .subscribe({ this.onChangeUserNext(it) }, { this.onHandleError(it) })
                .also { addDisposable(it) }
    }
}
