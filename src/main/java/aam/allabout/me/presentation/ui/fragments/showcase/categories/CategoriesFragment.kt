/*
 * Shows showcase categories in a toolbar list screen and either hands the chosen category back to
 * a target fragment or leaves the click to the presenter. newInstance stores two arguments. onInit
 * passes the placement and the name of the screen below to the presenter, and onViewCreated reads
 * the result flag. Adapter, view holder factory and diff creation each go through an open hook.
 * The list itself is driven by the presenter through the MvpListFragment base.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.categories

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.showcase.categories.CategoriesContract.CategoriesPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.categories.CategoriesContract.CategoriesView
import aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter.CategoryAdapter
import aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter.CategoryDiffCallback
import aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter.CategorySpacingDecoration
import aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter.holder.CategoryViewHolderFactory
import all.me.app.model.product.ProductPlacementParams
import all.me.app.model.product.ShowcaseCategory
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.support.v4.withArguments

class CategoriesFragment : MvpListFragment<CategoriesView, CategoriesPresenter, CategoryAdapter, CategoryViewHolderFactory>(), CategoriesView {

    /**
     * When true, a click returns the category to the target fragment and closes this screen; it is
     * set from arguments in onViewCreated.
     */
    private var returnResult = false

    override fun createToolbar(): ToolbarConfig {
        return ToolbarConfig(
                toolbar = view!!.findViewById(R.id.toolbar),
                titleRes = R.string.shop_category,
                homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT
        )
    }

    override fun onInit() {
        super.onInit()
        // Requires the argument set by newInstance; arguments!! and the cast throw if the fragment
        // was created any other way.
        val placementParams = arguments!!.get("product_placement_argument") as ProductPlacementParams
        presenter.placementParams = placementParams
        // Presenter fields are lateinit, so they must be set here before any close or item click
        // reaches the presenter.
        presenter.returnBackScreen = getPreviousScreenName()
    }

    override fun onToolbarItemSelected(itemId: Int) {
        if (itemId == R.id.toolbarHomeItem) presenter.onCloseClicked()
    }

    override fun onItemClick(itemClick: ItemClick): Boolean {
        val category = itemClick.param as ShowcaseCategory
        // Returns true only after the result is delivered and the screen is popped; otherwise
        // false is returned and the click is left to the base class.
        if (returnResult) {
            sendResultToTarget(category)
            onBackPressed()
            return true
        }
        return false
    }

    private fun sendResultToTarget(category: ShowcaseCategory) {
        val bundle = Bundle()
        bundle.putParcelable("chosen_category_result", category)
        val intent = Intent()
        intent.putExtras(bundle)
        // The category travels under "chosen_category_result" with RESULT_OK and the target's own
        // request code; with no target fragment nothing is delivered, but the screen still closes.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.backgroundResource = R.color.regular_6
        returnResult = arguments?.getBoolean("category_click_result", false) ?: false
    }

    override fun bindAdapter(adapter: CategoryAdapter) {
        onCategoryAdapterCreated(adapter as CategoryAdapter)
    }

    protected open fun onCategoryAdapterCreated(adapter: CategoryAdapter) {}

    override fun setFilter(factory: CategoryViewHolderFactory) {
        onCategoryViewHolderFactoryCreated(factory as CategoryViewHolderFactory)
    }

    protected open fun onCategoryViewHolderFactoryCreated(factory: CategoryViewHolderFactory) {
        // Binds image loading to this fragment's lifecycle through Glide.with(this).
        factory.glide = Glide.with(this)
    }

    protected open fun createCategoriesAdapter(): CategoryAdapter {
        return CategoryAdapter()
    }

    override fun createAdapter(): CategoryAdapter = createCategoriesAdapter()

    override fun createItemDecoration(): RecyclerView.ItemDecoration = CategorySpacingDecoration(requireContext(), R.dimen.postVerticalDelimiter)

    /**
     * Builds a new decoration on each call rather than returning the one already attached.
     */
    fun getItemDecoration(): RecyclerView.ItemDecoration = createItemDecoration()

    override fun shouldShowBottomNavigation() = false

    override fun getLayoutId() = R.layout.fragment_base_list_toolbar

    /**
     * Left empty so that no extra setup is added to the recycler view.
     */
    override fun setupRecyclerView(recyclerView: RecyclerView) {}

    override fun createDiffCallback(oldList: List<Entity>, newList: List<Entity>): DiffUtil.Callback {
        return dispatchDiff(oldList, newList)
    }

    /**
     * Both lists are compared by CategoryDiffCallback; subclasses can swap in another callback.
     */
    protected open fun dispatchDiff(old: List<Entity>, new: List<Entity>): DiffUtil.Callback {
        return CategoryDiffCallback(old, new)
    }

    override val presenterClass = CategoriesPresenter::class

    // Name of the back stack entry right below this screen
    private fun getPreviousScreenName(): String {
        // Assumes this screen is the top back stack entry, so index count - 2 is the one under it;
        // with 3 entries it reads index 1. It needs at least two entries, and an empty string is
        // returned when there is no fragment manager.
        return fragmentManager?.run {
            getBackStackEntryAt(backStackEntryCount - 2).name
        } ?: ""
    }

    internal companion object {
        /**
         * The argument keys here must match the ones read in onInit and onViewCreated.
         */
        fun newInstance(placement: ProductPlacementParams, returnResult: Boolean): CategoriesFragment {
            return CategoriesFragment().withArguments(
                    "category_click_result" to returnResult,
                    "product_placement_argument" to placement
            )
        }
    }
}
