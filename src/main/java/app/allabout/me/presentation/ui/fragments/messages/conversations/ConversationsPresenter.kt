/*
 * Presents the conversations list: it reads conversations from local storage or syncs them from
 * the server, runs a multi-selection mode for leaving several conversations at once, and keeps a
 * socket watch on the ids being shown. attachView subscribes to the local conversation stream,
 * bottom-bar clicks and connectivity changes. Every loaded list passes through transformData2,
 * which sets selection flags, the scroll-to-top flag and the watch subscription before the list is
 * shown. Selection is held in four fields (selectionEnabled, hasSelectedItems, allSelected,
 * selectedCount) that setSelectionEnabled, updateSelection and setAllSelected must keep in step.
 * After a leave or clear, loadData reloads from the loaded count minus the number deleted.
 */
package app.allabout.me.presentation.ui.fragments.messages.conversations

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import all.me.app.analytics.place.params.ActivitiesType
import all.me.app.domain.usecase.messages.conversations.ConversationsListUseCase
import all.me.app.domain.usecase.messages.conversations.LeaveConversationUseCase
import all.me.app.domain.usecase.messages.conversations.SyncConversationsUseCase
import all.me.app.domain.usecase.messages.socket.SetConversationActionUseCase
import all.me.app.model.chat.Conversation
import all.me.core.ad.Meta
import all.me.app.model.utils.isMe
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.utils.vibrator.Vibration
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationItemType
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class ConversationsPresenter(private val loadConversationsUseCase: ConversationsListUseCase,
                             private val syncConversationsUseCase: SyncConversationsUseCase,
                             private val leaveFromConversationsUseCase: LeaveConversationUseCase,
                             private val socketConversationsWatchUseCase: SetConversationActionUseCase,
                             private val vibrateService: Vibration)
    : MvpListPresenter<ConversationsContract.View>(), ConversationsContract.Presenter {

    /**
     * Whether the list is in selection mode; transformData2 copies it into each conversation's
     * starred flag and uses it to gate the checked flag.
     */
    private var selectionEnabled: Boolean = false
    private var hasSelectedItems: Boolean = false
    private var allSelected: Boolean = false
    /**
     * Number of checked conversations. updateSelection moves it by one, setAllSelected sets it to
     * the loaded count or zero, and transformData2 sets it to the list size while allSelected is
     * on.
     */
    private var selectedCount: Int = 0
    /**
     * Set by preShowList on every transform and returned by shouldScrollToTop.
     */
    private var hasNewerConversations: Boolean = false
    /**
     * The current socket watch subscription. It is held apart from the shared disposables so that
     * only this one can be disposed when the shown ids change.
     */
    private var watchDisposable: Disposable? = null

    private var leaving: Boolean = false

    /**
     * Set to true when a single leave starts; in this presenter it is reset to false only on the
     * error path.
     */
    var isLeaving: Boolean
        get() = leaving
        set(value) {
            leaving = value
        }
    override val logTag: String = "ConversationsPresenter"

    /**
     * Cutoff used by preShowList. It moves forward to the timestamp of a qualifying conversation
     * and is reset to the current time on detach.
     */
    private var lastCheckTime: Long = System.currentTimeMillis()

    val isRefreshEnabled: Boolean
        get() = false

    override fun createEmptyItem(): EmptyItem =
            EmptyItem(R.string.dialog_no_chats, R.string.dialog_no_chats_hint, R.drawable.ic_group_3)

    override fun attachView(view: ConversationsContract.View) {
        super.attachView(view)

        trackScreenView()

        // The local stream emits whenever stored conversations change, and each emission goes
        // through the base list loading and transformData2.
        loadConversationsUseCase.observe(Unit).subscribeLoad()

        view.observeBottomNavigation().subscribe(::onBottomBarItemClickNext, ::onBottomBarItemClickError).addDisposable()

        // Only connected events pass the filter, so losing connectivity does nothing and each
        // reconnect triggers a server sync.
        connectionChecker.observeConnectivity()
                .filter { it }
                .subscribe(::onWifiSocketConnectNext, ::onWifiSocketConnectError)
                .addDisposable()

    }

    override fun onPause() {
        // Clears the subscriptions registered through addDisposable; they are created again only
        // in attachView.
        disposables.clear()
    }

    /**
     * Leaves selection mode and clears select-all before the base refresh, so reloaded items come
     * back unchecked.
     */
    override fun refreshData() {
        allSelected = false
        setSelectionEnabled(false)
        syncCounters()
        super.refreshData()
    }

    override fun leaveConversation(conversation: Conversation) {
        isLeaving = true
        leaveFromConversationsUseCase.execute(listOf(conversation.id))
                .subscribe(::onRemoveConversationNext, ::onRemoveConversationError)
                .addDisposable()
    }

    /**
     * Enabling counts the conversation that started selection as the one selected item, so the
     * count becomes 1; disabling sets it to 0. Both the local fields and the view are updated.
     */
    override fun setSelectionEnabled(enabled: Boolean, conversationId: String?, disableSelectionMode: Boolean, showBottomBar: Boolean?) {
        Logger.d("ConversationsPresenter.setSelectionEnabled enabled=${enabled}, conversationId=$conversationId")
        selectedCount = if (enabled) 1 else 0
        hasSelectedItems = selectedCount >= 1
        selectionEnabled = enabled
        view?.updateSelectionState(enabled, conversationId, disableSelectionMode, showBottomBar)
        view?.setSelectedBottomItem(selectedCount)
    }

    override fun isSelectionEnabled(): Boolean {
        return selectionEnabled
    }

    override fun isSelectionEmpty(): Boolean = !hasSelectedItems

    override fun deleteSelected() {

        // Needs an attached view. The ids come from the view's checked items, not from
        // selectedCount.
        val dialogIds = view!!.getItems()
                .filterIsInstance<Conversation>()
                .filter { it.isChecked() }
                .map { it.id }

        leaveFromConversationsUseCase.execute(dialogIds)
                .subscribe({ onClearConversationsNext(it, dialogIds) }, ::onClearConversationsError)
                .addDisposable()
    }

    /**
     * isChecked() still holds the state before the toggle. For example, with 5 items loaded and 4
     * selected, checking one more makes the count 5 and switches the label to all-selected.
     * Unchecking from 5 first clears the all-selected label and then decrements to 4.
     */
    fun updateSelection(conversation: Conversation, loadedCount: Int) {
        if (!conversation.isChecked()) {
            selectedCount++
            if (selectedCount == loadedCount) {
                allSelected = true
                view?.setSelectAllLabel(true)
            }
        } else {
            if (selectedCount == loadedCount) {
                allSelected = false
                view?.setSelectAllLabel(false)
            }
            selectedCount--
        }

        view?.setDeleteEnabled(selectedCount > 0)
        hasSelectedItems = selectedCount >= 1
        view?.setSelectedBottomItem(selectedCount)
        view?.toggleSelection(conversation)
    }

    override fun detachView() {
        lastCheckTime = System.currentTimeMillis()
        // Runs before super.detachView() so the selection reset still reaches the view.
        setSelectionEnabled(false, showBottomBar = false)
        watchDisposable?.dispose()
        watchDisposable = null
        super.detachView()
    }

    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("ConversationsPresenter.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        // With local set, skip is passed as fromId to the stored-conversations query. Otherwise
        // the loading state is shown and a server sync runs, with refresh used as forceRefresh.
        if (local)
            loadConversationsUseCase.execute(ConversationsListUseCase.ConversationsQueryParams(fromId = skip, limit = limit)).subscribeLoad()
        else {
            showLoading()
            syncConversationsUseCase.execute(SyncConversationsUseCase.SyncConversationsParams(fromId = skip, limit = limit, forceRefresh = refresh)).subscribeSync()
        }

    }

    override fun shouldScrollToTop(): Boolean {
        return hasNewerConversations
    }

    override fun onItemClick(itemClick: ItemClick) {
        // Assumes every click carries a Conversation as its param.
        val conversation = itemClick.param as Conversation
        when (itemClick.id) {
            ID_ITEM_CLICK_CHAT -> mvpDelegate.navigate("tag_screen_messages", ChatMessageFormatter.StringPair(conversation.id))
            ID_ITEM_CLICK_CHECKER -> updateSelection(conversation, view!!.getLoadedItemCount())
            else -> {
                vibrateService.vibrate()
                updateSelection(conversation, view!!.getLoadedItemCount())
                setSelectionEnabled(true, conversation.id)
            }
        }
    }

    override fun setAllSelected(mode: Boolean) {
        allSelected = mode
        view?.let {
            // Select-all sets the count to the number of loaded items.
            selectedCount = if (mode) it.getLoadedItemCount() else 0
            it.setSelectAllLabel(mode)
            it.setSelectAllEnabled(mode)
            it.setDeleteEnabled(mode)
            it.setSelectedBottomItem(selectedCount)
        }
        hasSelectedItems = selectedCount >= 1
    }

    private fun syncCounters() {
        view?.syncCounters()
    }

    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {

        // While select-all is on, the count follows the incoming list, so newly loaded items count
        // as selected.
        if (allSelected) {
            selectedCount = data.size
        }

        hasNewerConversations = preShowList(data)

        // If no view is attached this is null, which never equals newList, so the watch is
        // restarted. An empty incoming list keeps the previous watch.
        val dialogIds: Set<String>? = view?.getItems()?.filterIsInstance<Conversation>()?.map { it.id }?.toSet()
        val newList: Set<String> = data.filterIsInstance<Conversation>().map { it.id }.toSet()

        if (dialogIds != newList) {
            if (newList.isNotEmpty()) {
                watchDisposable?.dispose()
                val disposable = socketConversationsWatchUseCase.execute(SetConversationActionUseCase.Params(conversationIds = newList.toList()))
                        .subscribe(
                                { Logger.d(logTag + ".onWatchConversationsNext") },
                                { Logger.e(it, logTag + ".onWatchConversationsError") }
                        )
                disposable.addDisposable()
                watchDisposable = disposable
            }
        }

        for (entity in data) {
            // Each entity is cast to Conversation, so the list must hold only conversations.
            val conversation: Conversation = entity as Conversation
            conversation.setStarred(selectionEnabled)
            // A conversation stays checked across reloads if the view's current item with the same
            // id was checked. Outside selection mode every item is unchecked.
            conversation.setChecked(selectionEnabled && (allSelected || isConversationSelected(conversation)))
        }

        return data.toMutableList()
    }

    private fun preShowList(list: List<Entity>): Boolean {
        // Takes the first conversation by the current user that is newer than the cutoff. For
        // example, with the cutoff at 1000 and such a conversation at 1500, it returns true and
        // the cutoff becomes 1500, so the same list passed again returns false.
        val newerConversation = list.find { it is Conversation && it.author.isMe && it.timestamp > lastCheckTime } as? Conversation
        return if (newerConversation != null) {
            lastCheckTime = newerConversation.timestamp
            true
        } else {
            false
        }
    }

    private fun onRemoveConversationNext(deleted: Int) {
        Logger.d("ConversationsPresenter.onRemoveConversationNext deleted=$deleted")
        view?.getLoadedItemCount()?.let {
            // Reload starts from the loaded count minus the removed count, e.g. 10 loaded with 2
            // deleted loads from 8. With no view attached nothing is reloaded.
            loadData((it - deleted).coerceAtLeast(0), false, local = false)
        }
    }

    private fun onRemoveConversationError(e: Throwable) {
        onError(e, "Leave from conversation or clear dialog")
        Logger.e(e, "ConversationsPresenter.onRemoveConversationError")
        isLeaving = false
        // After a failed leave, the list is reloaded from storage starting at offset 0 with a
        // limit of -1.
        loadData(0, false, -1, true)
    }

    private fun onClearConversationsNext(deleted: Int, dialogIds: List<String>) {
        Logger.d("ConversationsPresenter.onClearConversationsNext deleted=$deleted, dialogIds=$dialogIds")
        // Passes true for disableSelectionMode so the view leaves selection mode before the
        // reload.
        setSelectionEnabled(false, null, true)

        view?.getLoadedItemCount()?.let {
            loadData((it - deleted).coerceAtLeast(0), false, local = false)
        }
    }

    private fun onClearConversationsError(e: Throwable) {
        onError(e, "ClearDialogs")
    }

    private fun isConversationSelected(conversation: Conversation): Boolean {
        // Needs an attached view. The match is by id against the items currently shown.
        val itemBefore: Conversation? = view!!.getItems().find { conversation.id == it.id } as? Conversation
        return itemBefore?.isChecked() ?: false
    }

    private fun onBottomBarItemClickNext(itemType: BottomNavigationItemType) {
        // Item types are compared by reference.
        if (itemType === MeBottomNavigationBar.ItemType.TYPE_CHAT_ACTION_DELETE) {
            view?.confirmDeleteSelected()
        } else if (itemType === MeBottomNavigationBar.ItemType.TYPE_CHAT_ACTION_CANCEL) {
            setSelectionEnabled(false)
            setAllSelected(false)
        } else if (itemType === MeBottomNavigationBar.ItemType.TYPE_CHAT_ACTION_SELECT_ALL) {
            // Toggles select-all based on the stored flag, not on the current count.
            setAllSelected(!allSelected)
        }
    }

    private fun onBottomBarItemClickError(t: Throwable) {
        Logger.e(t, "ConversationsPresenter.onBottomBarItemClickError")
    }

    private fun onWifiSocketConnectNext(isConnected: Boolean) {
        Logger.d("ConversationsPresenter.onWifiSocketConnectNext")
        syncCounters()
        // After reconnecting, the first 50 conversations are synced from the server, not read from
        // local storage.
        loadData(0, false, 50, false)
    }

    private fun onWifiSocketConnectError(t: Throwable) {
        Logger.e(t, "ConversationsPresenter.onWifiSocketConnectError")
    }

    private fun trackScreenView() {
        val appPlace = placeAnalytics.determineAppPlace(mvpDelegate.tag, activitiesType = ActivitiesType.MESSAGES)
        tracker.setCurrentPlace(appPlace)
    }

    /**
     * These wrappers let a stream or disposable be passed on with a chained call to the base-class
     * methods that take it as an argument.
     */
    @JvmName("subscribeLoadOf")
    private fun <T : Entity> Observable<out List<T>>.subscribeLoad() = subscribeLoad(this)

    @JvmName("subscribeSyncOf")
    private fun Observable<Meta>.subscribeSync() = subscribeSync(this)

    @JvmName("addDisposableOf")
    private fun Disposable.addDisposable() = addDisposable(this)

    companion object {
        // Item click ids delivered by the conversations adapter
        private const val ID_ITEM_CLICK_CHAT = 200
        private const val ID_ITEM_CLICK_CHECKER = 201
    }

}
