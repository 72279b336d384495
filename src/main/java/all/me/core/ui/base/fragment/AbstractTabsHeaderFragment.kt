/*
 * Base fragment that combines a header RecyclerView, a MePager and an app bar. Subclasses supply
 * the adapter, its view-holder setup, the diff rule and the pager configuration. onViewCreated
 * wires the list, swipe-to-refresh and app-bar dragging, and the presenter then drives the screen
 * through setItems, appendItems, showLoading and hideLoading. presenter.isBusy chooses the mode:
 * when true, the pager is built or refreshed and list scrolling and app-bar dragging are enabled.
 * Clicks flow from the view-holder factory through a shared PublishSubject, and teardown is split
 * between onDestroyView and onDestroy.
 */
package all.me.core.ui.base.fragment

import all.me.core.ad.Entity
import all.me.core.ui.R
import all.me.core.ui.base.list.ListView
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.managers.WrapContentLinearLayoutManager
import all.me.core.ui.base.presenter.SyncablePresenter
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.MePager
import all.me.core.ui.widgets.MeSwipeRefreshLayout
import all.me.core.ui.widgets.RetryProgressView
import all.me.core.ui.widgets.uibox.UiBoxMenuHelper
import all.me.core.utils.ResourceUtils
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

abstract class AbstractTabsHeaderFragment<V : ItemListView, P : SyncablePresenter<V>> : AppBarTabsFragment<V, P>(), ItemListView {

    private var uiBox: UiBoxMenuHelper? = null
    private var listAdapter: BaseAdapter<*>? = null
    /**
     * This subject is handed to the adapter's factory in setupRecycler and nulled in onDestroy,
     * after which itemClicks is empty.
     */
    private var clickSubject: PublishSubject<ItemClick>? = PublishSubject.create()

    abstract fun calculateDiff(oldItems: List<Entity>, newItems: List<Entity>): DiffUtil.Callback

    abstract fun configureAdapter(factory: BaseViewHolderFactory)

    /**
     * Return true to consume a click so itemClicks never emits it.
     */
    protected open fun interceptItemClick(itemClick: ItemClick): Boolean {
        return false
    }

    /**
     * Only stores the helper so dismissDialogs and onDestroyView can dismiss it later.
     */
    protected fun showUiBox(uiBox: UiBoxMenuHelper?) {
        this.uiBox = uiBox
    }

    protected fun dismissDialogs() {
        uiBox?.dismiss()
        uiBox = null
    }

    protected val recyclerView: RecyclerView?
        get() = view?.findViewById(R.id.headerRecyclerView)

    /**
     * Each read builds a new flatMap over the subject, and the interception check runs once per
     * click as it is emitted.
     */
    override val itemClicks: Observable<ItemClick>
        get() = clickSubject?.flatMap {
            if (interceptItemClick(it)) {
                Observable.empty()
            } else {
                Observable.just(it)
            }
        } ?: Observable.empty()

    override val pager: MePager.PagerConfig?
        get() = if (presenter.isBusy) createPagerAdapter() else null

    override fun getLayoutId(): Int = R.layout.fragment_base_tabs_header

    abstract fun createAdapter(): BaseAdapter<*>

    abstract fun createPagerAdapter(): MePager.PagerConfig

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        setupSwipeRefresh()
        setupAppBarDrag()
    }

    private fun setupRecycler() {
        val recycler = recyclerView ?: return
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = WrapContentLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The adapter survives across view recreation, since onDestroyView only releases it and
        // onDestroy clears it, so a new one is created only when none is kept.
        val adapter = listAdapter ?: createAdapter()
        val factory = adapter.factory
        // The factory gets the click subject and a Glide manager tied to this fragment before
        // subclasses configure it.
        factory.clickSubject = clickSubject
        factory.glide = Glide.with(this)
        configureAdapter(factory)
        adapter.enabledFlag = shouldShowBottomNavigation()
        listAdapter = adapter
        recycler.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        val layout = requireView().findViewById<MeSwipeRefreshLayout>(R.id.swipeRefreshLayout)
        layout.setColorSchemeColors(ResourceUtils.getColor(R.color.common))
        // A refresh asks the presenter to resync and, if the pager's current page is a ListView,
        // shows that page's progress too; hideLoading stops the spinner.
        layout.setOnRefreshListener {
            presenter.sync()
            requireView().findViewById<MePager>(R.id.mePager).currentFragment?.let {
                if (it is ListView) {
                    it.showProgress()
                }
            }
        }
    }

    private fun setupAppBarDrag() {
        // Dragging the app bar is allowed only while the presenter is busy.
        this.appBarBehavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBar: AppBarLayout): Boolean {
                return presenter.isBusy
            }
        })
    }

    /**
     * The items themselves are ignored here and isBusy alone decides the layout. When busy with no
     * pager adapter, setupPager runs, and when busy again the pager refreshes. When not busy, the
     * app bar expands and the pager adapter is dropped.
     */
    override fun setItems(items: List<Entity>) {
        val isBusy = presenter.isBusy
        recyclerView?.layoutManager?.run {
            if (this is WrapContentLinearLayoutManager) {
                setScrollEnabled(isBusy)
            }
        }
        if (isBusy) {
            val mePager: MePager = requireView().findViewById(R.id.mePager)
            if (mePager.adapter == null) {
                setupPager()
            } else {
                mePager.refresh()
            }
        } else {
            requireView().findViewById<AppBarLayout>(R.id.appBar).setExpanded(true)
            requireView().findViewById<MePager>(R.id.mePager).adapter = null
        }
    }

    override fun showLoading() {
        Logger.d("AbstractTabsHeaderView.showLoading")
        // Posted to the UI thread so callers may be on any thread, and view?. skips the work if
        // the view is already gone.
        requireActivity().runOnUiThread {
            view?.findViewById<RetryProgressView>(R.id.loading)?.startAnimation()
            view?.findViewById<CardView>(R.id.global_loading)?.show()
        }
    }

    override fun hideLoading() {
        Logger.d("AbstractTabsHeaderView.hideLoading")
        // requireView throws IllegalStateException if this runs after the view is destroyed.
        requireView().findViewById<RetryProgressView>(R.id.loading).stopAnimation()
        val global_loadingCardView = requireView().findViewById<CardView>(R.id.global_loading)
        global_loadingCardView.hide()

        val layout = requireView().findViewById<MeSwipeRefreshLayout>(R.id.swipeRefreshLayout)
        layout?.isRefreshing = false
    }

    override fun appendItems(items: List<Entity>) {
        Logger.d("AbstractTabsHeaderView.updateItems size=" + items.size)
        // An empty batch is ignored, so this can never clear the list.
        if (items.isEmpty()) return
        val adapter = listAdapter
        if (adapter != null) {
            // With no current items the diff is skipped and the whole data set is replaced.
            if (adapter.isEmpty2()) {
                adapter.swapData(items.toMutableList())
                adapter.notifyDataSetChanged()
                return
            }

            // The diff compares the old items with the new ones before swapData replaces the data,
            // and it detects moves. Dispatching it afterwards updates only the changed rows. The
            // new items replace the adapter's data rather than being added to it.
            val callback = calculateDiff(adapter.items, items)
            val diff = DiffUtil.calculateDiff(callback, true)
            adapter.swapData(items.toMutableList())
            diff.dispatchUpdatesTo(adapter)

        }
    }

    override fun showMessage(id: String) {
        listAdapter?.removeItemById(id)
    }

    /**
     * View-scoped cleanup only; the adapter object is kept for the next view.
     */
    override fun onDestroyView() {
        uiBox?.dismiss()
        uiBox = null
        recyclerView?.stopScroll()
        listAdapter?.release()
        super.onDestroyView()
    }

    /**
     * After clickSubject is nulled, itemClicks returns Observable.empty().
     */
    override fun onDestroy() {
        listAdapter?.clearAll()
        clickSubject = null
        listAdapter = null
        super.onDestroy()
    }

    companion object
}
