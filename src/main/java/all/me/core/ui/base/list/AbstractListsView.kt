/*
 * Base fragment for list screens that ties a RecyclerView, its adapter, a swipe-to-refresh layout
 * and a full-screen loading overlay to a ListPresenter. setLayoutManagerType builds or reuses the
 * adapter, wires it up and installs a fresh layout manager. The presenter then pushes data through
 * showItems or appendItems. showItems fills an empty adapter at once, and otherwise computes a
 * DiffUtil result off the main thread and applies it on the main thread while keeping the scroll
 * state. onDestroyView frees view-bound resources but keeps the adapter, and onDestroy drops the
 * adapter and the click subject.
 */
package all.me.core.ui.base.list

import all.me.core.ad.Entity
import all.me.core.ui.Resources2
import all.me.core.ui.base.fragment.PresenterFragment
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory as BaseHolderFactory
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.managers.WrapContentGridLayoutManager
import all.me.core.ui.base.list.adapter.managers.WrapContentLinearLayoutManager
import all.me.core.ui.base.list.adapter.managers.staggered.MeStaggeredGridLayoutManager
import all.me.core.ui.extensions.hideView
import all.me.core.ui.extensions.offsetChanges
import all.me.core.ui.extensions.isViewVisible
import all.me.core.ui.extensions.makeInvisible
import all.me.core.ui.extensions.showView
import all.me.core.ui.recyclerview.RecyclerViewUtils
import all.me.core.ui.widgets.RetryProgressView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import all.me.core.ui.widgets.uibox.UiBoxMenuHelper
import all.me.core.utils.ResourceUtils
import all.me.core.utils.combineTwo

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

abstract class AbstractListsView<V, P, A : BaseAdapter<F>, F : BaseHolderFactory> : PresenterFragment<V, P>(), ListView,
        ItemSelectionListener, ListCallbacks where V : ListView, P : ListPresenter<V> {

    /**
     * Survives onDestroyView, where it is only released, so setLayoutManagerType reuses it. It is
     * cleared only in onDestroy.
     */
    var adapter: A? = null
    /**
     * Holds the diff in flight; each dispatchDiff disposes the previous one, so only the latest
     * list is applied.
     */
    private var diffDisposable: Disposable? = null
    protected var uiBox: UiBoxMenuHelper? = null
    /**
     * Handed to the holder factory as its clickSubject. It becomes null in onDestroy, after which
     * clickEvents returns an empty stream.
     */
    protected var itemClickSubject: PublishSubject<ItemClick>? = PublishSubject.create()

    /**
     * Looked up on every access, so it is null before the view exists and after it is destroyed.
     */
    val swipeRefreshLayout: SwipeRefreshLayout?
        get() = view?.findViewById(Resources2.Id.swipe_refresh_layout)

    val globalLoadingWrapper: View?
        get() = view?.findViewById(Resources2.Id.global_loading_wrapper)

    val globalLoading: View?
        get() = view?.findViewById(Resources2.Id.global_loading)

    /**
     * Searched inside globalLoading, so it is null whenever globalLoading is.
     */
    val retryProgressView: RetryProgressView?
        get() = globalLoading?.findViewById(Resources2.Id.loading)

    val recyclerView: RecyclerView?
        get() = view?.findViewById(Resources2.Id.recycler_view)

    /**
     * Falls back to the parent fragment's view when this fragment's layout has no app bar.
     */
    val appBarLayout: AppBarLayout?
        get() = view?.findViewById<AppBarLayout>(Resources2.Id.appBar)
                ?: parentFragment?.view?.findViewById<AppBarLayout>(Resources2.Id.appBar)

    protected val layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView?.layoutManager

    protected fun showUiBox(uiBox: UiBoxMenuHelper?) {
        this.uiBox = uiBox
    }

    /**
     * Posted to the recycler view with a 500 ms delay; if recyclerView is null, nothing is
     * scheduled.
     */
    override fun scrollToLastItem() {
        recyclerView?.postDelayed({ combineTwo(
                layoutManager, adapter, { lm, a -> lm.scrollToPosition(a.itemCount - 1) }) }, 500)
    }

    protected fun scrollToItem(id: String) {
        combineTwo(layoutManager, adapter, { lm, a ->
            lm.scrollToPosition(a.items.indexOfFirst { it.id == id })
        })
    }

    /**
     * Swipe and loading setup run before super.onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSwipeRefresh()
        setupGlobalLoading()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupSwipeRefresh() {
        val swipe = swipeRefreshLayout ?: return
        swipe.setColorSchemeColors(ResourceUtils.getColor(Resources2.ColorRes.common))
        // Stays disabled when no adapter exists yet; showItems turns it back on when the first
        // batch fills an empty adapter.
        swipe.setEnabled(isSwipeEnabled() && adapter != null)
        swipe.setOnRefreshListener { presenter.refreshData() }
    }

    @Suppress("CheckResult")
    private fun setupGlobalLoading() {
        combineTwo(globalLoadingWrapper, appBarLayout, { loading, app ->
            loading.makeInvisible()
            // Height is computed only after a post, once the wrapper is laid out; the wrapper
            // stays invisible until then.
            loading.post {
                updateGlobalLoadingHeight()
                loading.showView()
                // Each app bar offset is subtracted from the wrapper height while the loading view
                // is visible: height 800 and offset 50 give 750. The presenter owns the
                // disposable.
                presenter.addDisposable(app.offsetChanges()
                        .filter(Predicate<Int> { globalLoading?.isViewVisible() ?: false })
                        .subscribe(Consumer<Int> {
                            val layoutParams = loading.layoutParams
                            layoutParams.height -= it
                            loading.layoutParams = layoutParams
                        }, Consumer<Throwable> { com.orhanobut.logger.Logger.e(it, "AbstractListsView.onOffsetChangeError") }))

                // Any layout change of the wrapper recomputes its height, again only while loading
                // is visible.
                presenter.addDisposable(RxView.layoutChanges(loading)
                        .filter(Predicate<Any> { globalLoading?.isViewVisible() ?: false })
                        .subscribe(Consumer<Any> { updateGlobalLoadingHeight() },
                                Consumer<Throwable> { com.orhanobut.logger.Logger.e(it, "AbstractListsView.onLayoutChangeError") }))
            }
        })
    }

    /**
     * Content mode uses the wrapper's bottom; otherwise the recycler's visible bottom minus the
     * wrapper top (1200 − 200 = 1000). The result is raised to the wrapper's minimumHeight.
     */
    private fun updateGlobalLoadingHeight() {
        val wrapper = globalLoadingWrapper ?: return
        val bounds = Rect()
        recyclerView?.getLocalVisibleRect(bounds)
        val height = if (showContent()) wrapper.bottom else bounds.bottom - wrapper.top
        val max = Math.max(height, wrapper.minimumHeight)

        // Layout params are written only when the height changes; each write triggers a layout
        // that the layoutChanges subscription reacts to.
        wrapper.takeIf { it.measuredHeight != max }?.run {
            layoutParams = layoutParams.apply { this.height = max }
        }
    }

    /**
     * Releases view-bound state but keeps the adapter. Disposing the pending diff stops its result
     * from reaching a destroyed view.
     */
    override fun onDestroyView() {
        uiBox?.dismiss()
        uiBox = null
        recyclerView?.stopScroll()
        adapter?.release()
        diffDisposable?.dispose()
        diffDisposable = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        adapter?.clearAll()
        adapter = null
        itemClickSubject = null
        super.onDestroy()
    }

    override fun onRefresh() {
        RecyclerViewUtils.scrollToTop(recyclerView)
    }

    /**
     * The spinner shows only when swipe is enabled, but a refresh is always requested.
     */
    override fun showProgress() {
        if (isSwipeEnabled())
            swipeRefreshLayout?.isRefreshing = true
        presenter.refreshData()
    }

    /**
     * A negative first-visible position, with no item shown, becomes 0.
     */
    protected fun getScrollPosition(): Int {
        val pos = RecyclerViewUtils.getFirstVisiblePosition(recyclerView)
        return if (pos < 0) 0 else pos
    }

    /**
     * The scroll position is read before the layout manager is replaced and restored on the new
     * one at the end. enabledFlag takes this fragment's shouldShowBottomNavigation, else the
     * parent's, else false.
     */
    override fun setLayoutManagerType(type: Int) {
        com.orhanobut.logger.Logger.d("AbstractListsView.setLayoutManagerType type=$type")
        val scrollPosition = getScrollPosition()

        // An existing adapter is reused when the layout type changes. createAdapter is called only
        // when there is none yet.
        val listAdapter = adapter ?: createAdapter()
        val layoutManager = createLayoutManager(type, listAdapter)

        listAdapter.run {
            scrollEvents = appBarLayout?.offsetChanges()
            listener = this@AbstractListsView
            enabledFlag = ((shouldShowBottomNavigation()
                    ?: (parentFragment as? PresenterFragment<*, *>)?.shouldShowBottomNavigation()) ?: false)
            dividerEnabled = showContent()
            factory.run {
                clickSubject = itemClickSubject
                mode = type
                setFilter(this)
            }
            bindAdapter(this)
        }

        recyclerView?.run {
            // Removing from the last index down keeps the remaining indices valid during removal.
            for (i in itemDecorationCount - 1 downTo 0) {
                removeItemDecoration(getItemDecorationAt(i))
            }
            createItemDecoration()?.let { addItemDecoration(it) }
            setupRecyclerView(this)
            setMotionEventSplittingEnabled(false)
            setLayoutManager(layoutManager)
            // Inside run, adapter is the RecyclerView's property; the fragment's field is set just
            // below.
            adapter = listAdapter
        }

        adapter = listAdapter
        layoutManager.scrollToPosition(scrollPosition)
        activity?.invalidateOptionsMenu()
    }

    // 1: grid, 2: staggered grid, 3: horizontal list, anything else: vertical list
    protected open fun createLayoutManager(type: Int, adapter: A): RecyclerView.LayoutManager = when (type) {
        1 -> createGridLayoutManager()
        2 -> createStaggeredLayoutManager(adapter)
        3 -> createHorizontalLayoutManager()
        else -> createVerticalLayoutManager()
    }

    /**
     * MeStaggeredGridLayoutManager takes a BaseAdapter<BaseHolderFactory>, hence the unchecked
     * cast from A.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createStaggeredLayoutManager(adapter: A): RecyclerView.LayoutManager =
            MeStaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL,
                    adapter as BaseAdapter<BaseHolderFactory>)

    /**
     * showContent() is passed as the third argument, as in the horizontal and grid variants.
     */
    private fun createVerticalLayoutManager(): RecyclerView.LayoutManager =
            WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, showContent())

    private fun createHorizontalLayoutManager(): RecyclerView.LayoutManager =
            WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, showContent())

    private fun createGridLayoutManager(): RecyclerView.LayoutManager {
        val lm = WrapContentGridLayoutManager(activity, getSpanCount(), GridLayoutManager.VERTICAL, showContent())
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // An item's getKind() is used as its span size; it is 1 when the adapter or item is
            // missing. With the default span count of 2, a kind of 2 fills a row.
            override fun getSpanSize(position: Int): Int {
                return adapter?.getItemAt(position)?.getKind() ?: 1
            }
        }
        return lm
    }

    override fun onLoadingStarted() {
        com.orhanobut.logger.Logger.d("AbstractListsView.loadingStarted")
        // The empty check and showGlobalLoading run on the UI thread whatever thread this is called on.
        // requireActivity throws if the fragment is detached.
        requireActivity().runOnUiThread {
            // A local copy allows a smart cast and reads the field once.
            val adapter = adapter
            if (adapter == null || adapter.isEmpty2())
                showGlobalLoading()
        }
    }

    override fun onLoadingFinished() {
        com.orhanobut.logger.Logger.d("AbstractListsView.loadingFinished")
        hideGlobalLoading()
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun showGlobalLoading() {
        globalLoading?.showView()
        retryProgressView?.startAnimation()
    }

    override fun hideGlobalLoading() {
        globalLoading?.hideView()
        retryProgressView?.stopAnimation()
    }

    /**
     * Acts as load-more and is skipped while a swipe refresh runs. It loads from the filter's skip
     * when the presenter has a filter; with no filter it loads from 0 only when
     * previousLoadingState is 3.
     */
    override fun onItemSelected(previousLoadingState: Int) {
        com.orhanobut.logger.Logger.d("AbstractListsView.onLoadMore previousLoadingState=$previousLoadingState")
        val request = presenter.getFilter()

        if (swipeRefreshLayout?.isRefreshing() ?: false)
            return

        if (request != null || previousLoadingState == 3) {
            val skip = request?.skip ?: 0
            presenter.loadData(skip, false, showLoading = false)
        }
    }

    /**
     * Removes the adapter item with the given id.
     */
    override fun showTitle(id: String) {
        adapter?.removeItemById(id)
    }

    override fun showMessage(title: String) {}

    /**
     * Empty lists are ignored, so this never clears the list. The first batch into an empty
     * adapter hides loading, re-enables swipe and replaces the data with a full notify; later
     * batches go through dispatchDiff.
     */
    override fun showItems(items: List<Entity>) {
        com.orhanobut.logger.Logger.d("AbstractListsView.updateItems size=${items.size}")
        if (items.isEmpty()) return

        adapter?.run {
            if (isEmpty2()) {
                hideGlobalLoading()
                swipeRefreshLayout?.isEnabled = isSwipeEnabled()
                swapData(items.toMutableList())
                notifyDataSetChanged()
            } else {
                dispatchDiff(this.items, items)
            }
        }
    }

    /**
     * Replaces all adapter data with a copy of the items and redraws everything; empty lists are
     * ignored.
     */
    override fun appendItems(items: List<Entity>) {
        com.orhanobut.logger.Logger.d("AbstractListsView.swapItems size=${items.size}")
        if (items.isEmpty()) return
        adapter?.run {
            swapData(items.toMutableList())
            notifyDataSetChanged()
        }
    }

    override fun removeItem(item: Entity) {
        adapter?.removeItem(item)
    }

    protected abstract fun createDiffCallback(oldItems: List<Entity>, newItems: List<Entity>): DiffUtil.Callback

    /**
     * oldItems is the adapter's current list. The diff runs on the computation scheduler with move
     * detection, and the isDisposed check drops results that were cancelled meanwhile.
     */
    private fun dispatchDiff(oldItems: List<Entity>, newItems: List<Entity>) {
        diffDisposable?.dispose()
        diffDisposable = Single.create<DiffUtil.DiffResult> { e ->
            val diff = createDiffCallback(oldItems, newItems)
            val result = DiffUtil.calculateDiff(diff, true)
            if (!e.isDisposed) {
                e.onSuccess(result)
            }
        }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result is dropped if the adapter was cleared while the diff ran.
                    val adapter = this.adapter ?: return@subscribe
                    // The order matters: the layout state is saved, the adapter gets the diff and
                    // the new list, the updates are dispatched, and the saved state is restored so
                    // the scroll position survives.
                    val wrapper = saveState(newItems)
                    adapter.dispatchDiffUpdates(it)
                    adapter.swapData(newItems.toMutableList())
                    it.dispatchUpdatesTo(adapter)
                    restoreState(wrapper, newItems)
                }, {
                    com.orhanobut.logger.Logger.e(it, "AbstractListsView.onDiffError")
                })
    }

    /**
     * Calls the onDataPrepared hook, then snapshots the layout manager state.
     */
    private fun saveState(items: List<Entity>): Parcelable? {
        onDataPrepared(items)
        return layoutManager?.onSaveInstanceState()
    }

    /**
     * onDataShown is posted so it runs after the updates are laid out; decorations are invalidated
     * 100 ms later.
     */
    private fun restoreState(wrapper: Parcelable?, items: List<Entity>) {
        wrapper?.run {
            layoutManager?.onRestoreInstanceState(this)
        }
        recyclerView?.post { onDataShown(items) }
        recyclerView?.postDelayed({ recyclerView?.invalidateItemDecorations() }, 100)
    }

    override fun removeLoadingItem() {
        adapter?.removeLoadingItem()
    }

    override fun setLoadingStatus(status: Int) {
        adapter?.setLoadingStatus(status)
    }

    /**
     * These accessors return 0 or an empty list while there is no adapter.
     */
    override fun getLoadedItemCount(): Int = adapter?.countLoadableItems() ?: 0

    override fun getItemCount(): Int = adapter?.itemCount ?: 0

    override fun getItems(): List<Entity> = adapter?.items ?: emptyList()

    /**
     * concatMap keeps click order. Events for which onItemClick returns true are consumed; the
     * rest pass downstream.
     */
    override fun clickEvents(): Observable<ItemClick> = itemClickSubject?.concatMap {
        if (onItemClick(it)) Observable.empty() else Observable.just(it)
    } ?: Observable.empty()

    /**
     * With the filter cleared, onItemSelected loads again only when previousLoadingState is 3.
     */
    fun resetPaging() {
        presenter.setRefreshing(false)
        presenter.setFilter(null)
    }

    protected abstract fun setFilter(factory: F)

    protected abstract fun setupRecyclerView(view: RecyclerView)

    protected abstract fun bindAdapter(adapter: A)

    protected open fun onDataPrepared(subList: List<Entity>) {}

    protected open fun onDataShown(subList: List<Entity>) {}

    protected open fun onItemClick(event: ItemClick): Boolean = false

    protected abstract fun createAdapter(): A

    protected abstract fun createItemDecoration(): RecyclerView.ItemDecoration?

    protected open fun getSpanCount(): Int = 2

    protected open fun isSwipeEnabled(): Boolean = true

    protected open fun getTitleRes(): Int = 0

    /**
     * Read by the linear and grid layout managers, the adapter's dividerEnabled and the
     * loading-height formula.
     */
    protected open fun showContent(): Boolean = false

    companion object
}
