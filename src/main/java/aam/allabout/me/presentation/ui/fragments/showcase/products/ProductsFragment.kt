/*
 * Shows a product list whose layout, toolbar and item styling depend on the OpenProductsParams
 * stored in the fragment arguments by newInstance. The base MvpListFragment calls the overridden
 * hooks to build the adapter, diff callback and toolbar. After init, the presenter receives the
 * same params. Search text comes from a parent fragment implementing MyProductsContract.View when
 * there is one, otherwise from this fragment's own search view.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.products

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.HomeDiffCallback
import aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsContract
import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.ProductsAdapter
import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.ShowcaseListAdapter
import all.me.core.ad.Entity
import all.me.core.ui.widgets.SearchViewOld
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import io.reactivex.Observable

class ProductsFragment : MvpListFragment<
        ProductsContract.View,
        ProductsContract.Presenter,
        ProductsAdapter,
        ShowcaseListAdapter>(),
    ProductsContract.View {

    override val presenterClass = ProductsContract.Presenter::class

    private fun getAnalytics(): ProductsAdapter {
        return createAdapter()
    }

    /**
     * Returning null leaves the fragment without a toolbar; toolbarTitle defaults to 0 when the
     * caller sets no title.
     */
    override fun createToolbar(): ToolbarConfig? {
        return if (params.toolbarVisible) {
            ToolbarConfig(
                toolbar = view?.findViewById<View>(R.id.toolbar),
                homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
                titleRes = params.toolbarTitle
            )
        } else {
            null
        }
    }

    /**
     * Search takes precedence over the toolbar, so params with searchVisible = true and
     * toolbarVisible = true get the search layout.
     */
    override fun getLayoutId() =
        if (params.searchVisible) {
            R.layout.fragment_base_list_search
        } else if (params.toolbarVisible) {
            R.layout.fragment_base_list_toolbar
        } else {
            R.layout.fragment_base_list_no_toolbar
        }

    override fun createAdapter(): ProductsAdapter {
        return ProductsAdapter()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * HomeDiffCallback compares the old and new entity lists when the list content is updated.
     */
    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): DiffUtil.Callback
            = HomeDiffCallback(old, new)

    override fun bindAdapter(adapter: ProductsAdapter) {
    }

    /**
     * Glide.with(this) ties image loading to this fragment's lifecycle, and the category value is
     * passed as the span count.
     */
    override fun setFilter(factory: ShowcaseListAdapter) {
        factory.apply {
            glide = com.bumptech.glide.Glide.with(this@ProductsFragment)
            setExtended(params.showExtended)
            setSpanCount(params.category)
        }
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
    }

    /**
     * Params are handed to the presenter only after the base init has run.
     */
    override fun onInit() {
        super.onInit()
        presenter.bindParams(params)
    }

    /**
     * Only a parent implementing MyProductsContract.View supplies a query; when this fragment
     * stands alone, the result is null.
     */
    override fun getQuery(): String? {
        val parent = parentFragment
        return if (parent is MyProductsContract.View) {
            parent.getSearchQuery()
        } else {
            null
        }
    }

    /**
     * A parent's query stream takes priority over the local search view. The local branch needs
     * the view to exist already, because view!! throws before the view is created or after it is
     * destroyed.
     */
    override fun observeQuery(): Observable<String>? {
        return if (parentFragment is MyProductsContract.View) {
            (parentFragment as MyProductsContract.View).observeQuery()
        } else if (params.searchVisible) {
            view!!.findViewById<SearchViewOld>(R.id.searchView)?.getTextChangesObservable()
        } else {
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Params are re-read from the arguments on every access; this throws if the fragment was
     * created without newInstance.
     */
    private val params: OpenProductsParams
        get() = arguments!!.get(KEY_OPEN_PRODUCTS_PARAMS) as OpenProductsParams

    companion object {

        private const val KEY_OPEN_PRODUCTS_PARAMS = "key_open_products_params"

        /**
         * Storing the params in the arguments Bundle lets them be restored when the system
         * recreates the fragment.
         */
        fun newInstance(params: OpenProductsParams): ProductsFragment {
            return ProductsFragment().apply {
                arguments = bundleOf(KEY_OPEN_PRODUCTS_PARAMS to params)
            }
        }
    }
}
