/*
 * Presents a showcase screen as a list: the showcase header with its user attached, followed by
 * the product blocks chosen from the bound params. bindParams must run before attachView, since
 * every other member reads the lateinit params. Local loading combines three stored streams into
 * one list, while a remote load syncs the showcase, the user and the blocks, the last one as the
 * main sync. Item clicks are routed by id to the products, my-products, viewer, reviews or profile
 * screens.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsParams
import aam.allabout.me.presentation.ui.fragments.showcase.products.OpenProductsParams
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.OpenReviewsParams
import aam.allabout.me.presentation.ui.fragments.showcase.utils.ShowcaseUtils
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerParams
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.showcase.ShowcaseBlocksUseCase
import all.me.app.domain.usecase.showcase.ShowcaseDetailUseCase
import all.me.app.domain.usecase.showcase.UpdateShowcaseBlocksUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.product.ProductsBlock
import all.me.app.model.product.Showcase
import all.me.app.model.product.ShowcaseBlock
import all.me.app.model.stats.User
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import androidx.fragment.app.Fragment
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function3

/**
 * A user's or a magazine's shop: the showcase header, then one block of products per
 * ShowcaseBlock.
 */
class ShowcaseHomePresenter(
        private val loadShowcaseUseCase: ShowcaseDetailUseCase,
        private val syncShowcaseUseCase: FetchShowcaseUseCase,
        private val loadBlocksUseCase: ShowcaseBlocksUseCase,
        private val syncBlocksUseCase: UpdateShowcaseBlocksUseCase,
        private val loadUserUseCase: UserDetailsUseCase,
        private val syncUserUseCase: SyncUserUseCase
) : MvpListPresenter<ShowcaseContract.ShowcaseView>(), ShowcaseContract.ShowcasePresenter {

    /**
     * Set only by bindParams; reading it earlier throws.
     */
    private lateinit var params: OpenShowcaseParams

    override val logTag: String
        get() = "ShowcaseHomePresenter"

    override fun bindParams(params: OpenShowcaseParams) {
        this.params = params
    }

    override fun showsPlusIcon(): Boolean = params.isOwnUser

    override fun isOwnShowcase(): Boolean = params.isOwnUser

    override fun onRightMenuClicked() {
        // The view is cast to a Fragment for its context, so it must be one.
        ShowcaseUtils.openShowcase((view as Fragment).requireContext(), params, mvpDelegate)
    }

    // own user: on sale, sold and bought; own magazine: on sale and sold; others: on sale
    private fun blocks(): List<ShowcaseBlock> = when {
        // Ownership is checked first, so another user's showcase gets a single block even when it
        // has a magazine.
        !params.isOwnUser -> ShowcaseUtils.singleItem
        params.hasMagazine -> ShowcaseUtils.pairItems
        else -> ShowcaseUtils.sampleItems
    }

    /** The stored showcase is shown first; the first emission (or a missing showcase) starts the sync. */
    override fun attachView(view: ShowcaseContract.ShowcaseView) {
        super.attachView(view)
        // First page from the stored data: skip 0, no refresh, one page of items.
        loadData(0, false, getPageSize(), true)
    }

    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        if (local) {
            // combineLatest emits only after all three sources have emitted once; startWith
            // prepends a one-shot read to the showcase and user streams so the header can be built
            // before their observations fire. Each later change to any source rebuilds the whole
            // list.
            subscribeLoad(Observable.combineLatest(
                    loadShowcaseUseCase.observe(params.placementId).startWith(loadShowcaseUseCase.execute(params.placementId).onErrorSwipeRefresh()),
                    loadUserUseCase.observe(params.userId).startWith(loadUserUseCase.execute(params.userId).onErrorSwipeRefresh()),
                    loadBlocksUseCase.observe(ShowcaseBlocksUseCase.RegisterBlocksParams(params.userId, params.placementId, blocks(), limit)),
                    Function3<Showcase, User, List<ProductsBlock>, List<Entity>> { showcase, user, blocks -> combineData(showcase, user, blocks) }))
        } else {
            // The showcase and user syncs run as secondary work; only the blocks sync uses skip,
            // limit and refresh and feeds the main result through DefaultResultMapper.
            subscribeSecondarySync(syncShowcaseUseCase.execute(FetchShowcaseUseCase.FetchShowcaseParams(params.userId, params.magazineId)))
            subscribeSecondarySync(syncUserUseCase.execute(SyncUserUseCase.SyncUserParams(params.userId)))
            subscribeSync(syncBlocksUseCase.execute(UpdateShowcaseBlocksUseCase.UpdateShowcaseBlocksParams(
                    params.userId, params.placementId, blocks(), skip, limit, refresh)).map(DefaultResultMapper))
        }
    }

    // The header and its blocks are the page, products or not: never the empty state.
    override fun isAllEmpty(data: List<Entity>): Boolean = false

    /**
     * Mutates its inputs in place and puts the header first: two blocks give a three-item list of
     * showcase, block, block.
     */
    private fun combineData(showcase: Showcase, user: User, blocks: List<ProductsBlock>): List<Entity> {
        showcase.user = user
        blocks.forEach { it.isMagazine = params.hasMagazine }
        return mutableListOf<Entity>(showcase).apply { addAll(blocks) }
    }

    override fun onItemClick(click: ItemClick) {
        super.onItemClick(click)
        when (click.id) {
            700 -> {
                // This click's param is expected to be a ProductsBlock.
                val block = click.param as ProductsBlock
                // The ads block of one's own showcase (user or magazine) opens those ads by status:
                // open, in moderation and rejected.
                if (block.block == 2 && params.isOwnUser) {
                    mvpDelegate.openMyProducts(MyProductsParams(params.userId, params.placementId))
                    return
                }
                // blocks() must contain an entry with the same block value, since first throws
                // when none matches; its category and status filter the products screen.
                val showcaseBlock = blocks().first { it.block == block.block }
                mvpDelegate.openScreen("tag_screen_products", OpenProductsParams(params.userId, params.placementId,
                        showcaseBlock.category, showcaseBlock.status))
            }
            701 -> mvpDelegate.openProductViewer(click.param as ViewerParams)
            715 -> mvpDelegate.openSellerReviews(OpenReviewsParams(params.userId, "tag_screen_showcase"))
            7 -> mvpDelegate.openProfile(click.param as String)
        }
    }
}
