/*
 * A list fragment for share recipients that passes most view calls on, either to its presenter or
 * to its parent fragment. The parent is reached through the fragment property, which is null
 * unless parentFragment is a ShareContract.ShareView, so those forwarded calls then do nothing.
 * Selection queries go to the presenter. onDataShown scrolls back to the top whenever the
 * presenter's search text differs from the last one seen. Loading callbacks, recycler setup and
 * adapter binding are left empty.
 */
package app.allabout.me.presentation.ui.fragments.share.content

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import allabout.me.presentation.ui.fragments.share.ShareContract
import aam.allabout.me.presentation.ui.fragments.share.content.adapter.ShareContentAdapter
import aam.allabout.me.presentation.ui.fragments.share.content.adapter.ShareDiffCallback
import aam.allabout.me.presentation.ui.fragments.share.content.adapter.ShareItemDecoration
import aam.allabout.me.presentation.ui.fragments.share.content.adapter.ShareListAdapter
import all.me.app.net.model.share.ShareRecipient
import all.me.core.ad.Entity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import io.reactivex.Observable
import kotlin.reflect.KClass

class ShareContentFragment : MvpListFragment<ShareContentContract.ShareContentView, ShareContentContract.ShareContentPresenter, ShareContentAdapter, ShareListAdapter>(), ShareContentContract.ShareContentView {

    /**
     * Holds the search text the list was last reset for. Because it starts as "", first data shown
     * with an empty query causes no scroll.
     */
    private var lastQuery = ""

    override fun createAdapter(): ShareContentAdapter {
        return ShareContentAdapter()
    }

    /**
     * Left empty, so this list shows no global loading view when loading starts or finishes.
     */
    override fun onLoadingStarted() {}

    override fun onLoadingFinished() {}

    override val presenterClass: KClass<ShareContentContract.ShareContentPresenter>
        get() = ShareContentContract.ShareContentPresenter::class

    override fun getLayoutId(): Int {
        return R.layout.fragment_share_post
    }

    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): ShareDiffCallback {
        return ShareDiffCallback(old, new)
    }

    override fun createItemDecoration(): ShareItemDecoration {
        return ShareItemDecoration()
    }

    override fun setFilter(factory: ShareListAdapter) {
        // Attaches a Glide request manager bound to this fragment's lifecycle to the factory, and
        // applies no filtering here.
        factory.glide = Glide.with(this)
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {}

    /**
     * Always returns false, so this fragment never consumes a back press.
     */
    override fun onBackPressed(): Boolean { return false }

    override fun onDataShown(data: List<Entity>) {
        // A new query starts the list from the top again
        if (presenterQuery != lastQuery) {
            lastQuery = presenterQuery
            // Stopping the scroll first keeps a running fling from carrying the list away after
            // the jump to position 0. With a layout manager that is not a LinearLayoutManager,
            // nothing scrolls.
            recyclerView?.stopScroll()
            (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Re-read from the presenter on each access, so it always reflects the current search text.
     */
    private val presenterQuery get() = presenter.getSearchText()

    override fun observeSearchText(): Observable<String>? {
        return fragment?.observeQueryChanges()
    }

    override fun bindAdapter(adapter: ShareContentAdapter) {}

    override fun setSelectedCount(size: Int) {
        fragment?.showRecipientCount(size)
    }

    override fun updateSelectAllCheckbox() {
        Logger.d("ShareFragment.updateSelectAllCheckbox")
        fragment?.updateSelectAllCheckbox()
    }

    override fun getSelectedRecipients(): List<ShareRecipient> {
        return presenter.getSelectedRecipients()
    }

    override fun clearSelection() {
        presenter.clearSelection()
    }

    /**
     * Any selection change resets the parent's search.
     */
    override fun onSelectionChanged() {
        fragment?.resetSearch()

    }

    override fun hasSelectedItems(): Boolean {
        return presenter.hasSelectedItems()
    }

    override fun onShareTargetsUpdated() {
        fragment?.refreshSearchView()
    }

    override fun setSearchFocused(hasFocus: Boolean) {
        // Passes the search-focus flag through unchanged as the parent's send-panel visibility.
        fragment?.updateSendPanelVisibility(hasFocus)
    }

    private val fragment: ShareContract.ShareView?
        get() {
            // parentFragment is null when this fragment is not nested, and the safe cast then
            // yields null.
            var parent = parentFragment
            return parent as? ShareContract.ShareView
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Once the view exists, asks the parent to refresh its selection-dependent UI. This does
        // nothing when the parent is not a ShareView.
        fragment?.onSelectionUpdated()
    }
}
