/*
 * Drives a list of share targets that the user can search and select. On attach it shows a loading
 * item and subscribes to three streams: search text changes, the items use case's observable for
 * the current text, and the clear-selections stream. Each text change disposes the old data
 * subscription, registers a new one for the new text, empties the list and reloads it. Selection
 * goes through the update use case, whose returned count sets selectedCount and limitReached.
 * transformData2 reads limitReached to decide which items stay clickable, and searchText is read
 * by every load and by createEmptyItem.
 */
package app.allabout.me.presentation.ui.fragments.share.content

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import app.allabout.me.presentation.ui.fragments.share.content.ShareContentContract.ShareContentPresenter
import app.allabout.me.presentation.ui.fragments.share.content.ShareContentContract.ShareContentView
import aam.allabout.me.presentation.ui.fragments.share.content.adapter.placeholder.PlaceholderItem
import all.me.app.domain.usecase.posts.share.ShareCountUseCase
import all.me.app.domain.usecase.posts.share.ShareItemsUseCase
import all.me.app.domain.usecase.posts.share.SyncShareItemUseCase
import all.me.app.domain.usecase.posts.share.UpdateShareItemUseCase
import all.me.app.model.post.share.ShareItem
import all.me.app.model.post.share.ShareItemDivider
import all.me.app.model.post.share.ShareItemSearchLoading
import all.me.app.model.post.share.ShareItemTextDivider
import all.me.app.model.post.share.ShareItemTextDividerTypes
import all.me.app.net.model.share.ShareRecipient
import all.me.core.ad.Entity
import all.me.core.ad.ListRequest
import all.me.core.ad.Meta
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.utils.SchedulerProvider
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable

class SharePresenter(
    private val loadShareItemsUseCase: ShareItemsUseCase,
    private val syncShareItemsUseCase: SyncShareItemUseCase,
    private val selectShareItemUseCase: UpdateShareItemUseCase,
    private val clearAllShareItemSelectionsUseCase: ShareCountUseCase
) : MvpListPresenter<ShareContentView>(), ShareContentPresenter {

  companion object {
    private val TAG = "SharePresenter"
  }

  override val logTag: String = TAG
  /**
   * Number of checked items as last reported by the update use case, reset to zero on clear;
   * hasSelectedItems reads it.
   */
  private var selectedCount = 0
  /**
   * True only when the update use case reports exactly 10 checked items; while true,
   * transformData2 marks only checked items starred, so unchecked ones ignore clicks.
   */
  private var limitReached = false
  private var searchDisposable: Disposable? = null
  /**
   * Filter saved in init while the search is empty; it is restored when the search text becomes
   * empty again.
   */
  private var searchMeta: ListRequest? = null
  private var searchText = ""

  override fun getSearchText(): String = searchText

  fun setSearchText(text: String) {
    searchText = text
  }

  override fun attachView(view: ShareContentView) {
    super.attachView(view)
    // The loading placeholder is appended before any data observer is registered, so it shows
    // until the first result arrives.
    view.appendItems(listOf(ShareItemSearchLoading()))
    observeSearchText()
    registerDataObserver()
    observeClearAllSelections()
  }

  override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
    Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
    // The local path reads cached items without showing loading; the remote path shows loading and
    // then syncs.
    if (local) {
      loadLocal(skip, limit)
    } else {
      showLoading()
      loadRemote(skip, limit, refresh)
    }
  }

  override fun createEmptyItem(): EmptyItem = when {
    getSearchText().isEmpty() -> PlaceholderItem(
        R.drawable.ic_group_3, R.string.dialog_no_chats, R.string.share_use_search_to_start_chat)
    else -> PlaceholderItem(titleRes = R.string.error_empty_search_result)
  }

  private fun observeSearchText() {
    view.observeSearchText()?.observeOn(SchedulerProvider.ui())?.subscribe(
        ::onSearchTextChanged, { Logger.e(it, "$logTag.searchTextError") })?.add()
  }

  private fun onSearchTextChanged(text: String) {
    view.showProgress()
    setSearchText(text)
    // The observer bound to the previous text is disposed before a new one is made; otherwise both
    // would keep feeding the list.
    searchDisposable?.dispose()
    registerDataObserver()
    view?.removeLoadingItem()
    view?.showItems(emptyList())
    view?.clearSelection()
    // An emptied search with more pages to load reloads everything cached (limit -1) under the
    // saved filter. Any other case drops the filter and fetches the first page remotely.
    if (text.isEmpty() && getHasMore()) {
      setFilter(searchMeta)
      loadData(0, false, -1, true)
    } else {
      setRefreshing(false)
      setFilter(null)
      loadData(0, true, getPageSize(), false)
    }
  }

  override fun init(meta: Meta) {
    super.init(meta)
    // Only a filter taken with no search text is saved, so a searching init never replaces the
    // unfiltered one.
    if (getSearchText().isEmpty()) {
      searchMeta = getFilter()
    }
  }

  private fun registerDataObserver() {
    Logger.d("$logTag.registerDataObserver")
    // This subscription is kept in its own field rather than through add, so it can be disposed on
    // every text change and on detach.
    searchDisposable =
        subscribeLoad(loadShareItemsUseCase.observe(getSearchText()))
  }

  private fun loadLocal(skip: Int, limit: Int) {
    Logger.d("$logTag.loadLocal skip=$skip, limit=$limit")
    subscribeLoad(
        loadShareItemsUseCase.execute(ShareItemsUseCase.ShareItemsParams(getSearchText(), skip, limit)))
  }

  private fun loadRemote(skip: Int, limit: Int, refresh: Boolean) {
    Logger.d("$logTag.loadRemote skip=$skip, refresh=$refresh, limit=$limit")
    subscribeSync(
        syncShareItemsUseCase.execute(SyncShareItemUseCase.SyncShareItemParams(getSearchText(), skip, limit, refresh)))
  }

  override fun onLoadDataNext(pair: Pair<Int, List<Entity>>) {
    super.onLoadDataNext(pair)
    view.onLoadingStarted()
  }

  override fun onItemClick(itemClick: ItemClick) {
    Logger.d("$logTag.onItemClick")
    val shareItem = itemClick.param as ShareItem
    when (itemClick.id) {
      // Only id 2000 is handled; any other click id does nothing.
      2000 -> onShareItemClick(shareItem)
    }
  }

  fun onShareItemClick(shareItem: ShareItem) {
    // Only starred items can toggle, and a click flips the item's current checked state.
    if (shareItem.isStarred()) {
      selectItem(shareItem.id, !shareItem.isChecked())
    } else {
      Logger.d("$logTag.onShareItemClick can't select shareItem title=${shareItem.title}, selection is disabled!")
    }
  }

  // Updates which items can be selected and inserts the dividers before the chats and people sections.
  override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
    val transformList: MutableList<Entity> = data.map {
      it as ShareItem
      // Once the limit is reached, starred equals checked, so only already checked items can still
      // be clicked to uncheck.
      it.setStarred(if (limitReached) it.isChecked() else it.isStarred())
      it
    }.toMutableList()
    val defaultSection = when {
      // With an empty search, selected users count toward the default section and sit above the
      // people divider; with search text, only non-users do.
      getSearchText().isEmpty() -> transformList.any {
        it is ShareItem && (!it.isUser || it.selected)
      }
      else -> transformList.any { !(it as ShareItem).isUser }
    }
    // Example with empty search: for [chat A, selected user B, user C], the index is 2 and the
    // default section exists. The result is [DEFAULT, A, B, divider, PEOPLE, C].
    val insertIndex = when {
      getSearchText().isEmpty() -> transformList.indexOfFirst { (it as ShareItem).isUser && !it.selected }
      else -> transformList.indexOfFirst { (it as ShareItem).isUser }
    }
    if (defaultSection) {
      transformList.add(0, ShareItemTextDivider(ShareItemTextDividerTypes.DEFAULT))
    }
    if (insertIndex != -1) {
      // The index shifts by one for the DEFAULT divider inserted at 0. The plain divider is
      // inserted at the same index afterwards, which pushes PEOPLE after it.
      val adjustedIndex = if (defaultSection) insertIndex + 1 else insertIndex
      transformList.add(adjustedIndex, ShareItemTextDivider(ShareItemTextDividerTypes.PEOPLE))
      if (defaultSection) {
        transformList.add(adjustedIndex, ShareItemDivider())
      }
    }
    return transformList
  }

  override fun hasSelectedItems(): Boolean = selectedCount > 0

  override fun getSelectedRecipients(): List<ShareRecipient> {
    // Recipients come from the items currently in the view, not from selectedCount; users become
    // user recipients and everything else becomes conversations.
    val recipients = view.getItems()
        .filter { it is ShareItem && it.isChecked() }
        .map {
          it as ShareItem
          when {
            it.isUser -> ShareRecipient.newUser(it.id)
            else -> ShareRecipient.newConversation(it.id)
          }
        }
    Logger.d("$logTag.getSelectedIds found recipients size=${recipients.size}")
    return recipients
  }

  // Keeps a subscription until the view detaches.
  private fun Disposable.add() = addDisposable(this)

  override fun detachView() {
    // Disposed here by hand because it was never registered through add.
    searchDisposable?.dispose()
    searchDisposable = null
    super.detachView()
  }

  override fun clearSelection() {
    // ClearParams(false) is the explicit clear; its result resets the local counters.
    clearAllShareItemSelectionsUseCase.execute(ShareCountUseCase.ClearParams(false)).subscribe(
        { onClearAllShareItemSelectionsNext(it) }, ::onClearAllShareItemSelectionsError).add()
  }

  private fun selectItem(shareItemId: String, isChecked: Boolean) {
    Logger.d("$logTag.selectItem ")
    selectShareItemUseCase.execute(UpdateShareItemUseCase.UpdateParam(shareItemId, isChecked, getSearchText()))
        .subscribe({ onSelectShareItemNext(it) }, ::onSelectShareItemError).add()
  }

  private fun onSelectShareItemNext(count: Int) {
    Logger.d("$logTag.onSelectShareItemNext count=$count")
    selectedCount = count
    limitReached = count == 10
    view?.updateSelectAllCheckbox()
    view?.setSelectedCount(selectedCount)
    // With search text, the view is also told that the share targets changed.
    if (getSearchText().isNotEmpty()) {
      view.onShareTargetsUpdated()
    }
  }

  private fun onSelectShareItemError(e: Throwable) {
    Logger.e(e, "$logTag.onSelectShareItemError")
  }

  private fun observeClearAllSelections() {
    // Every emission of this ClearParams(true) stream reloads the list.
    clearAllShareItemSelectionsUseCase.execute(ShareCountUseCase.ClearParams(true))
        .subscribe(
            ::onClearAllShareItemSelectionsNextAtFirst, ::onClearAllShareItemSelectionsError)
        .add()
  }

  private fun onClearAllShareItemSelectionsNextAtFirst(count: Int) {
    Logger.d("$logTag.onClearAllShareItemSelectionsNextAtFirst count=$count")
    reloadData()
  }

  private fun onClearAllShareItemSelectionsNext(count: Int) {
    Logger.d("$logTag.onClearAllShareItemSelectionsNext count=$count")
    // The local count is forced to zero while the view is given the count reported by the use
    // case.
    selectedCount = 0
    limitReached = false
    view?.updateSelectAllCheckbox()
    view?.setSelectedCount(count)
  }

  private fun onClearAllShareItemSelectionsError(e: Throwable) {
    Logger.e(e, "$logTag.onClearAllShareItemSelectionsErrort")
  }
}
