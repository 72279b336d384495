/*
 * Drives a searchable list of a showcase's products: it reads products from a local source, syncs
 * them from remote, and adds a showcase header above them for status 3. `bindParams` must run
 * before `attachView`, because `screenParams` is lateinit and both data setup and analytics read
 * it. `attachView` picks the query, subscribes to the view's query changes, and then opens the
 * local data subscription kept in `disposable`. Each new query disposes that subscription, builds
 * a new one with the new text, and starts a remote reload from offset 0. The query is saved into
 * the state Bundle and restored from it.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.products

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams
import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.soldheader.SoldShowcaseHeader as SoldHeaderItem
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.OpenReviewsParams
import allabout.me.presentation.ui.fragments.showcase.viewer.OpenProductViewerParams
import all.me.app.analytics.place.AppPlace
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.app.domain.usecase.magazine.SyncMagazineUseCase
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.showcase.ShowcaseDetailUseCase
import all.me.app.domain.usecase.showcase.ShowcaseProductsUseCase
import all.me.app.domain.usecase.showcase.SyncProductPlacementUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.magazine.Magazine
import all.me.app.model.product.Product
import all.me.app.model.product.Showcase
import all.me.app.model.stats.User
import all.me.app.utils.UrlUtils
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.utils.combineLatestWithIndex3
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable

import android.os.Bundle

class ProductsPresenter(private val loadMagazineUseCase: MagazineDetailUseCase,
                        private val syncMagazineUseCase: SyncMagazineUseCase,
                        private val loadProductsUseCase: ShowcaseProductsUseCase,
                        private val syncProductsUseCase: SyncProductPlacementUseCase,
                        private val loadShowcaseUseCase: ShowcaseDetailUseCase,
                        private val syncShowcaseUseCase: FetchShowcaseUseCase,
                        private val loadUserUseCase: UserDetailsUseCase,
                        private val syncUserUseCase: SyncUserUseCase)
    : MvpListPresenter<ProductsContract.View>(), ProductsContract.Presenter {

    private val tag = "MyProductsPresenter"
    /**
     * Holds only the local data subscription made by `subscribeToData`. It is replaced on every
     * query change and disposed in `detachView`, apart from the query subscription registered
     * through `addDisposable`.
     */
    private var disposable: Disposable? = null
    /**
     * Accessing this before `bindParams` throws UninitializedPropertyAccessException.
     */
    lateinit var screenParams: OpenProductsParams
    /**
     * Current search text. It goes into every local and remote product request and chooses the
     * empty-state message.
     */
    var query: String = ""

    override val logTag: String
        get() = tag
    override fun getViewType(): Int
        = 1
    val isSwipeRefreshEnabled: Boolean
        get() = false

    override fun bindParams(params: OpenProductsParams) {
        screenParams = params
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // Stores the query so that `onCreate` can restore it under the same key.
        outState.putString(KEY_STATE_QUERY, query)
    }

    override fun onCreate(savedInstanceState: Bundle) {
        super.onCreate(savedInstanceState)
        this.query = savedInstanceState.getString(KEY_STATE_QUERY)
    }

    override fun attachView(view: ProductsContract.View) {
        // A non-null query from the view overrides the restored one, and it must be set before
        // `subscribeToData` so the first subscription filters with it.
        view.getQuery()?.let {
            query = it
        }
        super.attachView(view)
        trackScreenView()
        view.observeQuery()?.let {
            // Each emitted text runs `onTextChangeNext`, and a stream error is only logged.
            addDisposable(it.subscribe(FunctionConsumer<String>(this::onTextChangeNext),
                    FunctionConsumer<Throwable>(this::onTextChangeError)))
        }
        initList()
        // An explicit first remote page is requested only when a query is present and the base
        // list reports more pages.
        if (getHasMore() && query.length > 0) {
            loadData(0, false, getPageSize(), false)
        }
        subscribeToData()
    }

    // The list starts with no page synced, so its first local emission requests the first remote
    // page (the base list logic).
    private fun initList() {
        setRefreshing(false)
    }

    private fun subscribeToData() {
        val params = screenParams
        // Passes the trailing argument as null and carries the current query.
        val deprecatedData = ShowcaseProductsUseCase.ProductsRegisterParams(params.ownerId,
                params.placementId, params.category, params.status, query, null)
        // Status 3 adds a header built from the showcase and either its magazine or its owner
        disposable = if (params.status != null
                && params.status.toInt() == 3
                && params.ownerDiffersFromPlacement) {
            // For status 3 with a placement whose owner differs, the header uses the placement's
            // magazine, which is looked up by placementId.
            subscribeLoadWithPosition(combineLatestWithIndex3(loadProductsUseCase.observe(deprecatedData),
                    loadShowcaseUseCase.observe(params.placementId),
                    loadMagazineUseCase.observe(params.placementId),
                    { products: List<Product>, showcase: Showcase, magazine: Magazine -> this.combineData(products, showcase, magazine) }))
        } else if (params.status != null
                && params.status.toInt() == 3
                && !params.ownerDiffersFromPlacement) {
            // For status 3 with a placement owned by the owner, the header uses the owner's user
            // record, which is looked up by ownerId.
            subscribeLoadWithPosition(combineLatestWithIndex3(loadProductsUseCase.observe(deprecatedData),
                    loadShowcaseUseCase.observe(params.placementId),
                    loadUserUseCase.observe(params.ownerId),
                    { products: List<Product>, showcase: Showcase, user: User -> this.combineData(products, showcase, user) }))
        } else {
            // Any other status, including null, gives a plain product list with no header.
            subscribeLoad(loadProductsUseCase.observe(deprecatedData))
        }
    }

    /**
     * Calls with local=true read stored data. Calls with local=false start remote syncs whose
     * results reach the list through the local observers.
     */
    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        val params = screenParams
        if (local) {
            // The local query always starts at 0 and ignores `skip`, so it returns the first
            // `limit` stored items.
            val deprecatedData = ShowcaseProductsUseCase.ProductsQueryParams(params.ownerId,
                    params.placementId, params.category, params.status, query,
                    0, limit)
            if (params.status != null && params.status.toInt() == 3 && params.ownerDiffersFromPlacement) {
                val loadProducts = loadProductsUseCase.execute(deprecatedData)
                val loadShowcase = loadShowcaseUseCase.execute(params.placementId)
                        .onErrorSwipeRefresh()
                val loadMagazine = loadMagazineUseCase.execute(params.placementId)
                        .onErrorSwipeRefresh()
                subscribeLoadWithPosition(combineLatestWithIndex3(loadProducts,
                        loadShowcase,
                        loadMagazine,
                        { products: List<Product>, showcase: Showcase, magazine: Magazine -> this.combineData(products, showcase, magazine) }))
            } else if (params.status != null && params.status.toInt() == 3 && !params.ownerDiffersFromPlacement) {
                val loadProducts = loadProductsUseCase.execute(deprecatedData)
                val loadShowcase = loadShowcaseUseCase.execute(params.placementId)
                        .onErrorSwipeRefresh()
                val loadUser = loadUserUseCase.execute(params.ownerId).onErrorSwipeRefresh()
                subscribeLoadWithPosition(combineLatestWithIndex3(loadProducts,
                        loadShowcase,
                        loadUser,
                        { products: List<Product>, showcase: Showcase, user: User -> this.combineData(products, showcase, user) }))
            } else {
                subscribeLoad(loadProductsUseCase.execute(deprecatedData))
            }
        } else {
            // The showcase is always synced. A magazine or user is also synced, chosen only by
            // ownerDiffersFromPlacement, even when status is not 3 and no header will show it.
            showLoading()
            subscribeSecondarySync(syncShowcaseUseCase.execute(FetchShowcaseUseCase.FetchShowcaseParams(params.ownerId, params.placementId)))
            if (params.ownerDiffersFromPlacement) {
                subscribeSecondarySync(syncMagazineUseCase.execute(SyncMagazineUseCase.SyncMagazineParams(params.placementId)))
            } else {
                subscribeSecondarySync(syncUserUseCase.execute(SyncUserUseCase.SyncUserParams(params.ownerId)))
            }
            // Sorts by date of sale for category 2 or status 3, and sends no sort otherwise. For
            // example, category 1 with status 3 gives "date_of_sale", and category 1 with status 1
            // gives null.
            val sortByDate = if (params.category == 2) {
                "date_of_sale"
            } else if (params.status != null && params.status.toInt() == 3) {
                "date_of_sale"
            } else {
                null
            }
            // Only this sync receives skip, limit and refresh, so paging and refresh apply to
            // products alone.
            subscribeSync(syncProductsUseCase.execute(SyncProductPlacementUseCase.SyncProductPlacementParams(params.ownerId,
                    params.placementId, params.category, params.status, query, skip, limit,
                    refresh, sortByDate)))
        }
    }

    /**
     * Adapts the three-value combiner for the user branch, passing a null magazine.
     */
    private fun combineData(products: List<Product>, showcase: Showcase, user: User): List<Entity> {
        return combineData(products, showcase, null, user)
    }

    /**
     * Adapts the three-value combiner for the magazine branch, passing a null user.
     */
    private fun combineData(products: List<Product>, showcase: Showcase, magazine: Magazine): List<Entity> {
        return combineData(products, showcase, magazine, null)
    }

    private fun combineData(products: List<Product>, showcase: Showcase, magazine: Magazine?, user: User?): List<Entity> {
        // This mutates the shared showcase object and clears its user in the magazine branch.
        showcase.user = user
        // The first row is the magazine when one is given, otherwise the showcase. For example, no
        // magazine and 5 products gives [showcase, sold header, p1..p5], which is 7 rows.
        val result = mutableListOf<Entity>(magazine ?: showcase)
        result.add(SoldHeaderItem(showcase))
        result.addAll(products)
        return result
    }

    /**
     * The data subscription is disposed and cleared before the base detach, so a later
     * `attachView` starts from a fresh one.
     */
    override fun detachView() {
        if (disposable != null) {
            disposable!!.dispose()
        }
        disposable = null
        super.detachView()
    }

    /**
     * The base class handles the click first. Each matched id then casts `click.param`, and a
     * param of another type throws ClassCastException. 715 opens reviews for the screen's owner
     * and ignores the param.
     */
    override fun onItemClick(click: ItemClick) {
        super.onItemClick(click)
        val id = click.id
        when (id) {
            701 -> {
                mvpDelegate.openProductViewer(click.param as OpenProductViewerParams)
            }
            715 -> {
                mvpDelegate.openSellerReviews(OpenReviewsParams(screenParams.ownerId, "tag_screen_showcase"))
            }
            7 -> {
                mvpDelegate.openProfile(click.param as String)
            }
            9 -> {
                mvpDelegate.openMagazine(click.param as OpenMagazineParams)
            }
        }
    }

    /**
     * Appends the empty item after the existing rows, so any header rows stay on top.
     */
    override fun createEmptyList(original: List<Entity>): List<Entity> {
        val result = ArrayList<Entity>()
        result.addAll(original)
        result.add(createEmptyItem())
        return result
    }

    /**
     * The message is chosen in this order. A null status or a non-empty query gives the search
     * message. Another user's shop gives the "none" message. For the current user, status 1 means
     * open, 0 means moderated, and anything else means rejected. For example, the current user
     * with status 0 and an empty query gets shop_ads_moderated_none.
     */
    override fun createEmptyItem(): EmptyItem {
        val incrementType: Int
        if (screenParams.status == null || query.isNotEmpty()) {
            incrementType = R.string.error_empty_search_result
        } else {
            if (!UrlUtils.isCurrentUser(screenParams.ownerId)) {
                incrementType = R.string.shop_items_none_other
            } else {
                incrementType = when (screenParams.status) {
                    1 -> R.string.shop_ads_open_none
                    0 -> R.string.shop_ads_moderated_none
                    else -> R.string.shop_ads_rejected_none
                }
            }
        }
        return EmptyItem(incrementType)
    }

    /**
     * Steps run in this order: dispose the old subscription, resubscribe with the new query, clear
     * refreshing, then reload remotely from offset 0 with refresh=true.
     */
    private fun onTextChangeNext(text: String) {
        Logger.d("$logTag.onTextChangeNext text=$text")
        this.query = text
        if (disposable != null) {
            disposable!!.dispose()
        }
        subscribeToData()
        setRefreshing(false)
        loadData(0, true, local = false)
    }

    private fun onTextChangeError(e: Throwable) {
        Logger.e(e, "$logTag.onTextChangeError")
    }

    /**
     * The delegate's tag is used as the screen name, and ownership is passed to the place lookup
     * as the last argument.
     */
    private fun trackScreenView() {
        val screenName = mvpDelegate.tag
        val isMine = UrlUtils.isCurrentUser(screenParams.ownerId)
        val appPlace = placeAnalytics.determineAppPlace(screenName,
                false, false, isMine)
        tracker.setCurrentPlace(appPlace)
    }

    companion object {

        private const val KEY_STATE_QUERY = "key_state_query"
    }
}
