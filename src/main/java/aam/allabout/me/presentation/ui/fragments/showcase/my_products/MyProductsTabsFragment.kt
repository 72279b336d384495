/*
 * Shows a back-navigable, tabbed list of one owner's products with a shared search box. The owner
 * and placement ids come in through fragment arguments and are handed to the presenter in onInit.
 * The presenter loads showcase params and then calls recreateToolbarConfig, so the plus icon
 * tracks isShowcaseReady. Each search-text change clears every page except the current one. The
 * current query is copied into the presenter in onDestroyView and put back into the search view on
 * the next attach.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.my_products

import aam.allabout.me.presentation.mvp.base.MvpViewFragment
import aam.allabout.me.presentation.ui.fragments.showcase.my_products.tabs.MyProductsTabsAdapter
import aam.allabout.me.presentation.ui.fragments.showcase.products.OpenProductsParams
import all.me.core.ui.base.list.AbstractListsView
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import android.view.View
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_my_products_tabs.*
import org.jetbrains.anko.support.v4.withArguments

class MyProductsTabsFragment : MvpViewFragment<MyProductsContract.View, MyProductsContract.Presenter>(), MyProductsContract.View {

    companion object {

        private const val key_owner_id = "MyProductsTabsFragment.key_owner_id"

        private const val key_placement_id = "MyProductsTabsFragment.key_placement_id"

        /**
         * Both ids go into the arguments Bundle; the ownerId and placementId getters below read
         * them back.
         */
        fun newInstance(params: MyProductsParams): MyProductsTabsFragment = MyProductsTabsFragment().withArguments(
                        key_owner_id to params.ownerId,
                            key_placement_id to params.placementId)
    }

    override val presenterClass = MyProductsContract.Presenter::class

    /**
     * Missing or non-String arguments give "", not null. Two missing ids are therefore equal and
     * take the shop_ads title.
     */
    private val ownerId: String
        get() = arguments?.get(key_owner_id) as? String ?: ""

    private val placementId: String
        get() = arguments?.get(key_placement_id) as? String ?: ""

    private val titleResId: Int
        get() {
            // Equal ids are the same case in which the presenter loads the current user rather
            // than a magazine.
            return if (ownerId == placementId) {
                R.string.shop_ads
            } else {
                R.string.shop_users_ads
            }
        }

    /**
     * A new adapter is built on every read of this property.
     */
    override val pager: MyProductsTabsAdapter
        get() = MyProductsTabsAdapter(this)

    override fun getHeaderView(): View?
        = null

    override fun shouldShowBottomNavigation() = false

    override fun getSearchQuery() = searchView.query

    override fun setSearchQuery(text: String) {
        searchView.query = text
    }

    /**
     * Pages that are not visible lose their list state before the new text reaches subscribers.
     */
    override fun observeQuery(): Observable<String> = searchView.textChangesObservable.doOnNext { clearInactivePages() }

    override fun createToolbar(): ToolbarConfig {
        // The plus icon only appears once the presenter holds params for the user's own showcase.
        // Before loading, or for a magazine, it stays undefined.
        val rightIcon = if (presenter.isShowcaseReady()) ToolbarRightIconType.ICON_PLUS else ToolbarRightIconType.ICON_UNDEFINED
        // view!! throws if this runs while no view exists.
        return ToolbarConfig(
                toolbar = view!!.findViewById(R.id.toolbar), homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT, rightMenuDrawableRes = rightIcon,
                titleRes = titleResId)
    }

    override fun onToolbarItemSelected(itemId: Int) {
        when (itemId) {
            // The right-hand icon is the plus, so tapping it opens the showcase.
            R.id.toolbarRightMenuItem -> presenter.openShowcase()
            else -> super.onToolbarItemSelected(itemId)
        }
    }

    override fun createProductsParams(category: Int) = OpenProductsParams(ownerId, placementId, 1, category, false)

    override fun recreateToolbarConfig() {
        Logger.d("MyProductsTabsFragment.recreateToolbarConfig")
        // Called after each successful load, so isShowcaseReady is read again.
        createToolbar()
    }

    private fun clearInactivePages() {
        val pager = mePager
        // A null fragment list ends the method without changes.
        for (f in pager.fragments ?: return) {
            // Every page must be an AbstractListsView; any other fragment type throws
            // ClassCastException here.
            val fragment = f as AbstractListsView<*, *, *, *>
            // Identity comparison keeps only the visible page's adapter and paging.
            if (f !== pager.currentFragment) {
                fragment.adapter = null
                fragment.resetPaging()
            }
        }
    }

    override fun onDestroyView() {
        // The presenter outlives the view, so the query is kept there and restored by attachView.
        presenter.query = searchView.query
        super.onDestroyView()
    }

    override fun onTabSelected(position: Int) {
        onRetry()
    }

    override fun onInit() {
        super.onInit()
        // attachView only starts loading when both of these are non-null.
        presenter.ownerId = ownerId
        presenter.placementId = placementId
    }

    override fun getLayoutId()
        = R.layout.fragment_my_products_tabs
}
