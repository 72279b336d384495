/*
 * Base presenter for paged lists that turns loaded pages and sync metadata into what the list view
 * shows. Subclasses feed Rx streams into subscribeLoad or subscribeLoadWithPosition for page data
 * and into subscribeSync for sync metadata; each result is mapped to a (state, items) pair or
 * applied to the filter, then handed to the view on the UI scheduler. The page filter, hasMore,
 * isLoading, loadingItem and dataState are shared by these paths. The page filter is advanced from
 * sync metadata, and the loading item is appended or reused at the end or start of each page. Load
 * and sync failures end loading and, on an empty list, show a single error item.
 */
package all.me.core.ui.base.list

import all.me.core.ad.Entity as BaseAdaptable
import all.me.core.ad.ListRequest
import all.me.core.ad.Meta
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import all.me.core.ui.base.presenter.BasePresenter
import all.me.core.utils.SchedulerProvider
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

abstract class AbstractListsPresenter<V : ListView> : BasePresenter<V>(), ListPresenter<V> {

    /**
     * Filter of the next page to request, advanced by init from sync metadata.
     */
    private var pageInfo: ListRequest? = null

    @Volatile
    private var hasMore: Boolean = false

    /**
     * Nothing in this class assigns it, so it stays 0 unless getPosition is overridden.
     */
    private var position: Int = 0

    /**
     * Set true by showLoading and false by init, by onSyncDataError and on detach; checked to
     * avoid starting overlapping loads.
     */
    @Volatile
    var isLoading = false
        private set

    /**
     * @return item that shows loading attachment at end/start of the list
     */
    @Volatile
    protected var loadingItem: BaseAdaptable? = null

    /**
     * Holds one of the companion constants, written by the mapping and error paths and read by
     * preShowPair.
     */
    @Volatile
    private var dataState: Int = IDLE_STATE_LIST

    override fun getFilter(): ListRequest? = pageInfo

    override fun setFilter(value: ListRequest?) {
        pageInfo = value
    }

    open fun getHasMore(): Boolean = hasMore

    override fun setRefreshing(value: Boolean) {
        hasMore = value
    }

    open fun getPosition(): Int = position

    protected abstract val logTag: String

    // Whether the loading item is inserted at the start of the list instead of the end
    protected open val isLoadingAtTop: Boolean get() = false

    override fun attachView(view: V) {
        super.attachView(view)
        Logger.d("${logTag}.subscribe")
        view.setLayoutManagerType(getViewType())
        addDisposable(view.clickEvents().subscribe({
            onItemClick(it)
        }, { Logger.e(it, "${logTag}.onItemClickError") }))

        // On each connected event while not loading: with hasMore set, status 1 is set only if the
        // current loading item is a LoadingItem in state 3, the state onSyncDataError sets on the
        // view; without hasMore the list is refreshed.
        addDisposable(connectivityChecker.observeConnected().filter { it && !isLoading }.subscribe({
            val loadingItem: BaseAdaptable? = loadingItem
            var loading: LoadingItem? = null
            if (loadingItem is LoadingItem) {
                loading = loadingItem
            }
            if (getHasMore()) {
                if (loading != null && loading.state == 3) {
                    view.setLoadingStatus(1)
                }
            } else {
                view.showTitle("BaseErrorItem")
                view.setLoadingStatus(1)
                refreshData()
            }
        }) { Logger.e(it, "${logTag}.onWifiSocketConnectError") })
    }

    override fun detachView() {
        // Cleared before detaching so a reattached view is not blocked by a load that never
        // finished.
        isLoading = false
        super.detachView()
        Logger.d("${logTag}.unsubscribe")
    }

    override fun refreshData() {
        loadData(0, true, getPageSize(), false)
    }

    override fun onError(errorCode: NetworkException) {
        if (hasView()) {
            getView()?.onError(errorCode)
            getView()?.onLoadingFinished()
        }
    }

    protected open fun reloadData() {
        if (getHasMore()) {
            // With hasMore set the page size is passed as -1 instead of getPageSize().
            loadData(0, false, -1, true)
        } else {
            loadData(0, false, getPageSize(), true)
        }
    }

    protected fun handleError(t: Throwable) {
        handleNamedError(t, null)
    }

    /**
     * Logs the failure and routes it through onError(Throwable, String?), which builds a
     * NetworkException with createError and shows it on the view if one is attached.
     */
    protected fun handleNamedError(t: Throwable, methodName: String?) {
        Logger.e(t, "${logTag}.onError methodName=${methodName}")
        onError(t, methodName)
    }

    protected open fun onError(throwable: Throwable, methodName: String?) {
        onError(createError(throwable, logTag, methodName))
    }

    protected open fun onSecondaryError(errorCode: NetworkException) {
        onError(errorCode)
    }

    protected open fun showLoading() {
        Logger.d("${logTag}.onLoadingStarted")
        getView()?.onLoadingStarted()
        isLoading = true
    }

    protected open fun hideLoading() {
        Logger.d("${logTag}.onLoadFinished")
        getView()?.onLoadingFinished()
    }

    // Wraps loaded data into a (state, items) pair and shows it on the main scheduler
    protected fun <T : BaseAdaptable> subscribeLoad(observable: Observable<out List<T>>): Disposable {
        // preShowList runs before observeOn, so it executes on the scheduler the source emits on
        // and updates dataState and loadingItem there; only onLoadDataNext runs on the UI
        // scheduler.
        val d: Disposable = observable.map {
            preShowList(it)
        }.observeOn(SchedulerProvider.ui()).subscribe({
            onLoadDataNext(it)
        }, {
            onLoadDataError(it)
        })
        // Registered with the presenter so the subscription is disposed with the presenter's other
        // disposables; it is also returned so callers can dispose it earlier.
        addDisposable(d)
        return d
    }

    protected fun <T : BaseAdaptable> subscribeLoadWithPosition(observable: Observable<Pair<List<T>, Int>>): Disposable {
        val d: Disposable = observable.map {
            preShowPair(it)
        }.observeOn(SchedulerProvider.ui()).subscribe({
            onLoadDataNext(it)
        }, {
            onLoadDataError(it)
        })
        addDisposable(d)
        return d
    }

    protected fun subscribeSync(observable: Observable<Meta>): Disposable {
        // init runs in doOnNext before observeOn, so the filter and flags are updated before
        // onSyncDataNext reaches the UI.
        val d: Disposable = observable.doOnNext {
            init(it)
        }.observeOn(SchedulerProvider.ui()).subscribe({
            onSyncDataNext(it)
        }, {
            onSyncDataError(it)
        })
        addDisposable(d)
        return d
    }

    protected fun subscribeSecondarySync(observable: Observable<Boolean>): Disposable {
        val d: Disposable = observable.observeOn(SchedulerProvider.ui())
                .subscribe({
                    onSecondarySyncDataNext(it)
                }, {
                    onSecondarySyncDataError(it)
                })
        addDisposable(d)
        return d
    }

    // Stores the next page filter from the sync meta and marks that more data is available
    protected open fun init(meta: Meta) {
        Logger.d("${logTag}.preSyncCompleted, meta=${meta}")
        // With no filter or no next page the next filter is taken as is, which may be null.
        if (getFilter() != null && meta.next != null) {
            val skip: Int? = meta.current?.skip
            if (skip != null && skip == 0) {
                setFilter(meta.next)
            } else if (meta.current?.offset == null) {
                // only move on when the next page skips further than the current filter
                val newSkip: Int = meta.next?.skip ?: -1
                val oldSkip: Int = getFilter()?.skip ?: -1
                if (newSkip > oldSkip) {
                    setFilter(meta.next)
                }
            } else {
                setFilter(meta.next)
            }
        } else {
            setFilter(meta.next)
        }
        isLoading = false
        // Marks that more data is available, which changes the empty-list, loading-item and
        // refresh branches below.
        setRefreshing(true)
    }

    protected open fun onSyncDataNext(meta: Meta) {
        Logger.d("${logTag}.onSyncDataNext, meta=${meta}")
        hideLoading()
        val current = meta.current
        // A current page that loaded zero items removes the loading item. A missing current page does
        // not.
        if (current != null && current.loadedCount == 0) {
            getView()?.removeLoadingItem()
        }
    }

    protected open fun onSyncDataError(throwable: Throwable) {
        Logger.e(throwable, "${logTag}.onSyncDataError")
        hideLoading()
        onSecondaryError(createError(throwable, logTag, "SyncData"))
        // Status 3 is what the connectivity handler in attachView checks for on a LoadingItem.
        getView()?.setLoadingStatus(3)
        isLoading = false
        if (!getHasMore()) {
            val itemCount: Int? = getView()?.getItemCount()
            // The error item replaces the list only when there is no hasMore and the list holds
            // no item. With no view nothing is shown.
            if (itemCount != null && itemCount == 0) {
                dataState = ERROR_STATE_LIST
                getView()?.showItems(listOf(createErrorItem()))
            }
        }
    }

    protected open fun onSecondarySyncDataNext(hasSaved: Boolean) {
        Logger.d("${logTag}.onSecondarySyncDataNext, hasSaved=$hasSaved")
    }

    protected open fun onSecondarySyncDataError(throwable: Throwable) {
        Logger.e(throwable, "${logTag}.onSecondarySyncDataError")
        onSecondaryError(createError(throwable, logTag, "SyncSecondaryData"))
    }

    private fun preShowList(list: List<BaseAdaptable>): Pair<Int, List<BaseAdaptable>> {
        Logger.d("${logTag}.onDataPreShow, size=${list.size}")
        // isAllEmpty is true for an empty list as well, so an empty page with hasMore set yields
        // the empty-state item.
        if (getHasMore() && isAllEmpty(list)) {
            dataState = EMPTY_STATE_LIST
            return EMPTY_STATE_LIST.let {
                Pair(it, createEmptyList(list))
            }
        }

        val dataRemoveNull: MutableList<BaseAdaptable> = transformData2(list as MutableList<BaseAdaptable>)
        // May append or prepend a loading item to dataRemoveNull and replaces loadingItem.
        updateLoadingItem(list, dataRemoveNull)
        dataState = VALID_STATE_LIST
        return VALID_STATE_LIST.let {
            Pair(it, dataRemoveNull)
        }
    }

    // Same as preShowList, for pages loaded at a given update position
    private fun preShowPair(pair: Pair<List<BaseAdaptable>, Int>): Pair<Int, List<BaseAdaptable>> {
        val list: List<BaseAdaptable> = pair.first
        val pos: Int = pair.second
        Logger.d("${logTag}.onDataPreShow, updatePosition=$pos, size=${list.size}")
        // Beyond the checks in preShowList, a page at another position is shown as empty only if
        // the list is already in the empty state.
        if (getHasMore() && isAllEmpty(list) && (pos == getPosition() || dataState == EMPTY_STATE_LIST)) {
            dataState = EMPTY_STATE_LIST
            return EMPTY_STATE_LIST.let {
                Pair(it, createEmptyList(list))
            }
        }

        val dataRemoveNull: MutableList<BaseAdaptable> = transformData2(list as MutableList<BaseAdaptable>)
        // only the first position recomputes the loading item, later ones reuse the current one
        if (pos == 0) {
            updateLoadingItem(list, dataRemoveNull)
        } else {
            // The existing item is always appended at the end here, even when isLoadingAtTop is
            // true.
            loadingItem?.let { dataRemoveNull.add(it) }
        }
        dataState = VALID_STATE_LIST
        return VALID_STATE_LIST.let {
            Pair(it, dataRemoveNull)
        }
    }

    protected open fun onLoadDataNext(pair: Pair<Int, List<BaseAdaptable>>) {
        val state: Int = pair.first
        val list: List<BaseAdaptable> = pair.second
        Logger.d("${logTag}.onLoadDataNext state=$state, size=${list.size}")
        // An empty state with hasMore set is shown and returns, which skips the follow-up load
        // below.
        if (getHasMore() && state == EMPTY_STATE_LIST) {
            getView()?.showItems(list)
            return
        }
        getView()?.showItems(list)

        // Without hasMore and with no load running, a first page of getPageSize() items is
        // requested after showing the list.
        if (!getHasMore() && !isLoading) {
            loadData(0, true, getPageSize(), false)
        }
    }

    protected open fun updateLoadingItem(originalData: List<BaseAdaptable>, transformedData: MutableList<BaseAdaptable>) {
        var loading: BaseAdaptable? = null
        // Before any sync has set hasMore, a non-empty page gets the existing loading item or a
        // new LoadingItem.
        if (!getHasMore() && originalData.isNotEmpty()) {
            // reuse the current loading item if there is one
            loading = loadingItem ?: LoadingItem()
        } else if (getFilter() != null) {
            // After that, a loading item is added only while a filter exists, and
            // createLoadingItem may return null to add none.
            loading = createLoadingItem(transformedData)
        }
        if (loading != null) {
            if (isLoadingAtTop) {
                transformedData.add(0, loading)
            } else {
                transformedData.add(loading)
            }
        }
        // Stored even when null, which clears the item that preShowPair reuses for later
        // positions.
        loadingItem = loading
    }

    protected open fun onLoadDataError(throwable: Throwable) {
        Logger.e(throwable, "${logTag}.onLoadDataError")
        if (!getHasMore()) {
            val itemCount: Int? = getView()?.getItemCount()
            // With no attached view itemCount is null and nothing is shown.
            if (itemCount != null && itemCount == 0) {
                dataState = ERROR_STATE_LIST
                getView()?.showItems(listOf(createErrorItem()))
            }
        }
    }

    protected open fun createLoadingItem(original: List<BaseAdaptable>): BaseAdaptable? = LoadingItem()

    protected open fun createEmptyList(original: List<BaseAdaptable>): List<BaseAdaptable> = listOf(createEmptyItem())

    protected open fun createEmptyItem(): EmptyItem = EmptyItem()

    protected open fun createErrorItem(): ErrorItem = ErrorItem()

    override fun onItemClick(itemClick: ItemClick) {
        Logger.d("AbstractListsPresenter.onItemClick itemClick=${itemClick}")
    }

    protected open fun removeItem(item: BaseAdaptable) {
        Logger.d("AbstractListsPresenter.removeItem item=${item}")
        getView()?.removeItem(item)
    }

    // True when no item of the page is enabled
    protected open fun isAllEmpty(data: List<BaseAdaptable>): Boolean = data.all { !it.isEnabled() }

    open fun getViewType(): Int = 0

    fun <T> Observable<T>.onErrorSwipeRefresh(): Observable<T> {
        // Replaces any upstream error with an empty completion, so the subscriber sees completion
        // instead of the error, and refreshes the list unless a load is running.
        return this.onErrorResumeNext(Function { throwable ->
            Logger.e(throwable, "AbstractListsPresenter.onErrorSwipeRefresh")
            refreshOnError(throwable)
            Observable.empty()
        })
    }

    protected fun refreshOnError(throwable: Throwable) {
        if (!isLoading) {
            refreshData()
        }
    }

    protected open fun getPageSize(): Int = 20

    /**
     * Hook for changing a page before the loading item is added; by default the same list is
     * returned.
     */
    protected open fun transformData2(data: MutableList<BaseAdaptable>): MutableList<BaseAdaptable> = data

    protected abstract fun createError(t: Throwable, logTag: String?, tag: String?): NetworkException

    companion object {
        /**
         * IDLE_STATE_LIST is only the initial value; the other values are set as pages or errors
         * are processed, and only EMPTY_STATE_LIST is compared against in this class.
         */
        const val IDLE_STATE_LIST = -1
        const val EMPTY_STATE_LIST = 0
        const val ERROR_STATE_LIST = 1
        const val VALID_STATE_LIST = 2
    }

}
