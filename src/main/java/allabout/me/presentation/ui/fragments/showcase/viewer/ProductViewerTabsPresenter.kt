/*
 * Presents a tabbed product viewer. It loads one product by id, keeps the latest copy in
 * `product`, and starts showcase or geo syncs whose completion asks the product stream to emit
 * again. After a sync it marks the product as viewed. Item clicks are routed by numeric id to
 * navigation, a like toggle, or a return-product flow that checks the current user and the timer
 * entries in `timerInfos`. `pageParams` must be set before any stream is built or a click is
 * handled, and the return-product flow needs `product` to be loaded.
 */
package allabout.me.presentation.ui.fragments.showcase.viewer

import aam.allabout.me.presentation.mvp.base.MvpBasicPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.FeatureAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.ReturnProductAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import aam.allabout.me.presentation.ui.fragments.showcase.action.ProductActionContract
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.OpenReviewsParams
import all.me.core.utils.CompactNumberFormatter.format as formatTimestamp
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.showcase.LikeProductUseCase
import all.me.app.domain.usecase.showcase.ProductDetailUseCase
import all.me.app.domain.usecase.showcase.ProductInShowcaseUseCase
import all.me.app.domain.usecase.showcase.ReturnProductUseCase
import all.me.app.domain.usecase.showcase.SyncProductUseCase
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import all.me.app.model.geo.GeoPlace
import all.me.app.model.product.Product
import all.me.app.model.stats.User
import all.me.app.model.utils.canComment
import all.me.app.model.utils.isLiked
import all.me.app.model.utils.isNotRelatedToMe
import all.me.app.net.error.ErrorMapper
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.AmountFormatter
import all.me.core.utils.SchedulerProvider
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.HashMap

class ProductViewerTabsPresenter(
    private val productActionPresenter: ProductActionContract.ProductActionPresenter,

    private val loadProductUseCase: ProductDetailUseCase,
    private val syncProductUseCase: SyncProductUseCase,
    private val loadGeoPlaceUseCase: FetchGeoPlace,
    private val syncShowcaseUseCase: FetchShowcaseUseCase,
    private val returnProductUseCase: ReturnProductUseCase,
    private val likeProductUseCase: LikeProductUseCase,
    private val viewProductUseCase: ProductInShowcaseUseCase,
    private val loadMyUserUseCase: GetCurrentUserUseCase
) : MvpBasicPresenter<ViewerContract.View>(), ViewerContract.Presenter {
    /**
     * Must be assigned before loadDataStream, syncStream, like clicks or onTabChanged run, or
     * reading it throws UninitializedPropertyAccessException.
     */
    override lateinit var pageParams: ViewerParams
    /**
     * Null until the first product emission, then replaced by each new emission; buildNavigation
     * asserts it is non-null.
     */
    override var product: Product? = null
    /**
     * Reference to the newest like request, so that a repeated like click can dispose of the one
     * still in flight.
     */
    private var likeDisposable: Disposable? = null
    /**
     * Becomes true only when the view call succeeds; until then every sync emission for a product
     * not related to the user starts another view call.
     */
    private var productViewed = false
    /**
     * Timer state keyed by item tag and maintained through onItemUpdated, onTimeUpdated and
     * onItemRemoved; key 5 is the return-product timer and key 0 is read as an EmailTransfer.
     */
    private val timerInfos = HashMap<Int, ExpirableTransfer>()

    override val logTag: String
        get() = "ProductViewerTabsPresenter"

    override fun hasContent(): Boolean {
        return product != null
    }

    /**
     * Reports the same value as hasContent, so it is true whenever a product has been loaded.
     */
    override val isBusy: Boolean get() {
        return hasContent()
    }

    override val isProductAvailable: Boolean
        get() {
            val product = product
            // True only when a product is loaded, that product allows commenting, and the first
            // tab is selected.
            return hasContent() && product != null && product.canComment() && getTab() == 0
        }

    override fun loadDataStream(): Observable<List<Entity>> {
        // Merges the stored product stream with a notification stream that never emits products.
        // Each product is stored, passed to handleProductLoaded, and wrapped as a one-item list.
        return loadProductUseCase.observe(pageParams.productId).mergeWith(toSyncSource(loadProductUseCase.notifyProduct(pageParams.productId)))
                .doOnNext(Consumer<Product> { product = it })
                .doOnNext(Consumer<Product> { handleProductLoaded(it) })
                .map(Function<Product, List<Entity>> { listOf(it as Entity) })
    }

    // The notification stream only makes the local product emit again; its own items are dropped.
    private fun toSyncSource(source: Observable<Boolean>): Observable<Product> =
            source.ignoreElements().toObservable()

    override fun syncStream(): Observable<Boolean> {
        // Each synced product is observed on the main thread and mapped to true; the result of the
        // view call is handled separately.
        return syncProductUseCase.execute(pageParams.productId)
                .observeOn(SchedulerProvider.main())
                .doOnNext(Consumer<Product> {
                    // after product received, mark product as viewed
                    if (!productViewed && it.isNotRelatedToMe()) {
                        addDisposable(viewProductUseCase.execute(pageParams.productId).subscribe(this::onViewProductNext, this::onViewProductError))
                    }
                })
                .map(Function<Product, Boolean> { true })
    }

    override fun attachView(view: ViewerContract.View) {
        // The base view is attached first, then the same view goes to the action presenter. A sync
        // is subscribed on every attach while isSynced holds.
        super.attachView(view)
        productActionPresenter.attachView(view)
        if (isSynced) {
            addDisposable(syncStream().subscribe())
        }
    }

    override fun detachView() {
        // The action presenter is detached before the base; the like reference is dropped here,
        // but the request itself stays registered through addDisposable.
        productActionPresenter.detachView()
        likeDisposable = null
        super.detachView()
    }

    /**
     * Page 0 shows the formatted sortOrder and every other page shows the formatted total; without
     * a product the result is an empty string.
     */
    override fun getCounterText(pageNumber: Int): String {
        val product = product
        return if (product != null) {
            pageNumber.let {
                when (it) {
                    0 -> formatTimestamp(product.sortOrder)
                    else -> formatTimestamp(product.total)
                }
            } ?: ""
        } else {
            ""
        }
    }

    /**
     * Each branch casts itemClick.param to the type that branch expects, so a param of another
     * type throws ClassCastException.
     */
    override fun onItemClick(itemClick: ItemClick) {
        super.onItemClick(itemClick)
        when (itemClick.id) {
            6 -> mvpDelegate.navigate("tag_screen_nearby_events", itemClick.param)
            7 -> mvpDelegate.openProfile(itemClick.param as String)
            9 -> mvpDelegate.openMagazine(itemClick.param as OpenMagazineParams)
            705 -> mvpDelegate.navigate("tag_screen_messages", ChatMessageFormatter.StringPair(second = (itemClick.param as Product).author.id))
            706 -> mvpDelegate.navigate("tag_screen_product_payment", (itemClick.param as Product).id)
            707 -> view?.showRefundConfirmation {
                // Runs only after the user confirms the refund; the flow continues in
                // onLoadMyUserNext.
                addDisposable(loadMyUserUseCase.execute(Unit).subscribe(this::onLoadMyUserNext, this::onLoadMyUserError))
            }
            708 -> {
                val product = itemClick.param as Product
                mvpDelegate.openCreateProductReview(product.id, product.author.id)
            }
            709 -> {
                val containerProductId = (itemClick.param as Product).author.id
                mvpDelegate.openSellerReviews(OpenReviewsParams(containerProductId, "tag_screen_product_viewer"))
            }
            710 -> mvpDelegate.openScreen("tag_fragment_terms", 6)
            711 -> mvpDelegate.openScreen("tag_fragment_terms", 5)
            713 -> {
                val product = itemClick.param as Product
                // Sends the opposite of the current like state: a liked product sends false and an
                // unliked one sends true.
                val feature = !product.isLiked()
                // Any earlier like request is disposed of before the field is replaced, so the
                // field holds only the latest request.
                if (likeDisposable != null) {
                    likeDisposable!!.dispose()
                }
                // The true flag of observeOn delays an error until items already queued have been
                // delivered on the main thread.
                likeDisposable = likeProductUseCase.execute(LikeProductUseCase.LikeParams(pageParams.productId, feature)).observeOn(SchedulerProvider.main(), true).subscribe(this::onLikeProductNext, this::onLikeProductError)
                addDisposable(likeDisposable!!)
            }
            714 -> view?.resetCommentsTab()
            715 -> mvpDelegate.openSellerReviews(OpenReviewsParams(itemClick.param as String, "tag_screen_product_viewer"))
            else -> {
            }
        }
    }

    override fun bindProductInfo(product: Product, actionType: UiBoxItem) {
        // Delegates the action to the shared action presenter without changing any local state.
        productActionPresenter.onActionItemClicked(product, actionType)
    }

    override fun onTimeUpdated(tag: Int, time: Long) {
        val timerInfo = timerInfos[tag]
        // An update for a tag that has no entry is ignored.
        timerInfo?.time = time
    }

    override fun onItemUpdated(tag: Int, timerInfo: ExpirableTransfer) {
        // A second update with the same tag replaces the earlier entry.
        timerInfos.put(tag, timerInfo)
    }

    override fun onItemRemoved(tag: Int) {
        timerInfos.remove(tag)
    }

    override fun onTabChanged(position: Int) {
        // showLiked is reset only when a different tab is chosen. Reselecting the current tab
        // keeps it.
        if (getTab() != position) pageParams.showLiked = false
    }

    private fun onLikeProductNext(product: Product) {
        Logger.d(logTag + ".onLikeProductNext product=" + product)
    }

    private fun onLikeProductError(e: Throwable) {
        Logger.e(e, logTag + ".onLikeProductError")
        reportError(e, "LikeProduct")
    }

    private fun onViewProductNext(success: Boolean) {
        Logger.d(logTag + ".onViewProductNext success=" + success)
        // Stops syncStream from starting further view calls.
        productViewed = true
    }

    private fun onViewProductError(e: Throwable) {
        Logger.e(e, logTag + ".onViewProductError")
        reportError(e, "ViewProduct")
    }

    private fun onLoadMyUserNext(myUser: User?) {
        // if my user has no filled data
        if (myUser?.firstName.isNullOrEmpty()) {
            openDefaultTab()
            return
        }

        // key 5 holds the return-product timer
        val timerInfo = timerInfos[5]
        // With no return timer, or an expired one, the server is asked to return the product; a
        // running timer just reopens the feature container.
        if (timerInfo == null || timerInfo.isExpired) {
            // no timer or timer expired => continue server call
            view?.showProgressLayout()
            // doOnEach runs for the next item, the error and the completion, so the progress
            // layout is hidden on every outcome and can be hidden more than once.
            addDisposable(returnProductUseCase.execute(pageParams.productId).doOnEach(Consumer<io.reactivex.Notification<String>> { view?.hideProgressLayout() }).subscribe(this::onReturnProductNext, this::onReturnProductError))
        } else {
            // timer still running => just open the feature container
            openPersonalAccount(timerInfo, null)
        }
    }

    private fun onLoadMyUserError(e: Throwable) {
        Logger.e(e, logTag + ".onLoadMyUserError")
        reportError(e, "LoadMyUser")
    }


    private fun onReturnProductNext(code: String) {
        Logger.d(logTag + ".onReturnProductNext code=" + code)
        val timerInfo = ExpirableTransfer(-1L)
        // Storing the new entry under key 5 means the next refund attempt checks this timer before
        // calling the server again.
        timerInfos[5] = timerInfo
        openPersonalAccount(timerInfo, code)
    }

    private fun onReturnProductError(e: Throwable) {
        reportError(e, "onReturnProductError")
    }

    private fun openPersonalAccount(timerInfo: ExpirableTransfer, errorCode: String?) {
        openFeatureContainer(buildNavigation(timerInfo, errorCode))
    }

    private fun openDefaultTab() {
        // The safe cast yields null when key 0 is missing or holds another ExpirableTransfer type.
        openFeatureContainer(FeatureAction.createAttachEmail(timerInfos[0] as? EmailTransfer))
    }

    private fun buildNavigation(timerInfo: ExpirableTransfer, errorCode: String?): ReturnProductAction {
        // Throws if no product has been loaded yet.
        val product = product!!
        // The action carries the product id, its title, the short-formatted rating, the timer's
        // current time and any server code.
        return FeatureAction.createReturnProduct(product.id, product.title, AmountFormatter.formatShort(product.rating), timerInfo.time, errorCode)
    }

    private fun openFeatureContainer(feature: FeatureAction) {
        // The attached view must be a ProductViewerFragment; a null or different view makes
        // this cast throw.
        mvpDelegate.navigate("tag_screen_pa_feature_container", Pair(view as ProductViewerFragment, feature))
    }

    private fun reportError(e: Throwable, methodName: String) {
        Logger.e(e, logTag + ".onError methodName=" + methodName)
        // Logs the error, then passes the code mapped from the error, tag and method name to
        // onError.
        onError(ErrorMapper.getErrorCode(e, logTag, methodName))
    }

    private fun handleProductLoaded(product: Product) {
        // Runs for every emission, so while the showcase stays null each new emission starts
        // another showcase sync.
        this.product = product
        // the author's showcase is not known yet => sync it, then refresh the product
        if (product.showcase == null) {
            val authorId = product.author.id
            val params = FetchShowcaseUseCase.FetchShowcaseParams(authorId, null)
            addDisposable(syncShowcaseUseCase.execute(params)
                    .observeOn(SchedulerProvider.background())
                    .flatMap(Function<Boolean, Observable<Boolean>> { loadProductUseCase.notifyProduct(pageParams.productId) })
                    .subscribe(Consumer<Boolean> { Logger.d(logTag + ".onSyncShowcaseNext: result=" + it) },
                            Consumer<Throwable> { Logger.e(it, logTag + ".onSyncShowcaseError") }))
        }
        if (product.isUnlocated) {
            // The `!!` throws if caption is null when the product is flagged as unlocated; a
            // successful lookup again triggers notifyProduct.
            addDisposable(loadGeoPlaceUseCase.execute(product.caption!!)
                    .observeOn(SchedulerProvider.background())
                    .flatMap(Function<GeoPlace, Observable<Boolean>> { loadProductUseCase.notifyProduct(pageParams.productId) })
                    .subscribe(Consumer<Boolean> { Logger.d(logTag + ".onLoadGeoNext: place=" + it) },
                            Consumer<Throwable> { Logger.e(it, logTag + ".onLoadGeoError") }))
        }
    }

    companion object
}
