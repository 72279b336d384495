/*
 * Shows product search results in a grid list and passes the presenter input taken from the
 * enclosing search screen. The query and its stream of changes are read from the parent fragment,
 * and location permission comes from the permission requester. After each data update the fragment
 * compares the presenter's query with the last one it saw, and when the query has changed it jumps
 * the list back to the top.
 */
package app.allabout.me.presentation.ui.fragments.showcase.search

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.search.SearchContract
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.HomeDiffCallback
import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.ProductsAdapter
import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.ShowcaseListAdapter
import all.me.core.ad.Entity
import android.Manifest.permission.ACCESS_FINE_LOCATION
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.allabout.me.R
import com.bumptech.glide.Glide

class ProductsSearchFragment : MvpListFragment<ProductsSearchContract.SearchView, ProductsSearchContract.SearchPresenter, ProductsAdapter, ShowcaseListAdapter>(), ProductsSearchContract.SearchView {
    override val presenterClass = ProductsSearchContract.SearchPresenter::class

    override fun createAdapter() = ProductsAdapter()

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null


    /**
     * Last query whose results were shown. It starts empty, so the first non-empty query from the
     * presenter triggers one scroll reset.
     */
    private var query = ""

    /**
     * The parent fragment must implement SearchContract.View, or this cast throws; the same holds
     * for observeQuery.
     */
    override fun getQuery() = (parentFragment as SearchContract.View).query

    override fun observeQuery() = (parentFragment as SearchContract.View).queryChanges()

    override fun observeLocationPermission() = permissionRequester.requestPermissions(ACCESS_FINE_LOCATION)

    override fun createDiffCallback(old: List<Entity>, list: List<Entity>): DiffUtil.Callback = HomeDiffCallback(old, list)

    override fun onDataShown(data: List<Entity>) {
        // The presenter's query is the one loadData used for this data. For example, going from
        // "shoe" to "shoes" resets the scroll once, and later pages of "shoes" leave the position
        // alone.
        if (presenter.getQuery() != query) {
            query = presenter.getQuery()
            // Stop any fling first, so that it does not carry on after the jump to position 0.
            recyclerView?.stopScroll()
            val layoutManager = recyclerView?.layoutManager
            // Only a GridLayoutManager is reset; any other layout manager keeps its current
            // position.
            if (layoutManager is GridLayoutManager) layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
    }

    override fun setFilter(factory: ShowcaseListAdapter) {
        // Gives the adapter factory a Glide request manager tied to this fragment's lifecycle.
        factory.glide = Glide.with(this)
    }

    override fun bindAdapter(adapter: ProductsAdapter) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_base_list_no_toolbar

    companion object {

        fun newInstance() = ProductsSearchFragment()
    }
}
