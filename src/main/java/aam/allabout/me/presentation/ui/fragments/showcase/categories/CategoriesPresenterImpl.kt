/*
 * Loads showcase categories into a paged list and turns a category click into opening the product
 * creation screen with the chosen category. When the view attaches, a merged stream of all
 * categories and a product-category page is passed to subscribeLoad. Paging and refresh go through
 * loadData, which starts a sync use case instead. The two lateinit fields must be set by the
 * fragment before onCloseClicked or onItemClick is called.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.categories

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.categories.CategoriesContract.CategoriesPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.categories.CategoriesContract.CategoriesView
import all.me.app.domain.usecase.showcase.create.ShowcaseCategoryUseCase
import all.me.app.domain.usecase.showcase.create.SyncProductCategoryUseCase
import all.me.app.model.product.ProductPlacementParams
import all.me.app.model.product.ShowcaseCategory
import all.me.core.ui.base.list.adapter.ItemClick

class CategoriesPresenterImpl(
        private val loadCategoriesUseCase: ShowcaseCategoryUseCase,
        private val syncCategoriesUseCase: SyncProductCategoryUseCase
) : MvpListPresenter<CategoriesView>(), CategoriesPresenter {

    /**
     * Back stack name of the screen under the picker; used as the target of closeToScreen.
     */
    override lateinit var returnBackScreen: String

    override lateinit var placementParams: ProductPlacementParams
    private val tag = "CategoriesPresenter"

    override fun attachView(view: CategoriesView) {
        super.attachView(view)
        // Categories are reloaded on every attach, not only the first one.
        loadCategories()
    }

    private fun loadCategories() {
        // With more pages pending the limit is -1; otherwise it is the page size, 30.
        val limit = if (getHasMore()) -1 else getPageSize()
        val fetchAllCategories = loadCategoriesUseCase.execute(Unit)
        val fetchProductCategories = loadCategoriesUseCase.observe(ShowcaseCategoryUseCase.ProductCategoriesParams(0, limit))

        // mergeWith emits items from both streams as they arrive, so the list can receive the full
        // set and the paged set in either order.
        val categoriesObservable = fetchAllCategories.mergeWith(fetchProductCategories)

        subscribeLoad(categoriesObservable)
    }

    override fun loadData(offset: Int, isRefresh: Boolean, limit: Int, isPushProgress: Boolean) {
        showLoading()
        // A refresh marks the synced page as visible; any other load passes visible = false.
        subscribeSync(syncCategoriesUseCase.execute(SyncProductCategoryUseCase.SyncProductCategoryParams(offset, limit, visible = isRefresh)))
    }

    override fun onCloseClicked() {
        // The flag passed to closeToScreen is true only when returning to
        // "tag_screen_create_post".
        mvpDelegate.closeToScreen(returnBackScreen, returnBackScreen == "tag_screen_create_post")
    }

    override fun onItemClick(itemClick: ItemClick) {
        super.onItemClick(itemClick)
        val category = itemClick.param as ShowcaseCategory
        val args = Pair(category, placementParams)
        // The clicked category and the stored placement are sent together as a Pair to the product
        // creation screen.
        mvpDelegate.openScreenWithResult("tag_screen_create_product", args)
    }

    override val logTag: String get() {
        return tag
    }

    override fun getPageSize(): Int {
        return 30
    }

    override fun getViewType(): Int {
        return 1
    }
}
