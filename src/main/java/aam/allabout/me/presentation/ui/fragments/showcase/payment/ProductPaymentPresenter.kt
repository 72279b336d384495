/*
 * Runs a product payment screen: it shows a product, reacts to the view's refresh, pay and
 * write-to-author streams, and opens personal-account feature screens. The product comes from
 * merging an observed stream with a one-shot load, and the most recent emission is kept in
 * product. A pay click loads the current user and then either opens the buy-product feature, opens
 * the attach-email feature, or requests a purchase code and then opens the buy-product feature.
 * The view reports timer entries by index into timerInfos, and the pay decision reads those
 * entries. productId must be set before attachView.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.payment

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter.StringPair
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.FeatureAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerParams
import all.me.app.domain.usecase.showcase.ProductDetailUseCase
import all.me.app.domain.usecase.showcase.RequestBuyProductUseCase
import all.me.app.domain.usecase.showcase.SyncProductUseCase
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import all.me.app.model.product.Product
import all.me.app.model.stats.User
import all.me.app.model.utils.isMagazineProduct
import all.me.app.net.error.ErrorMapper
import all.me.core.utils.SchedulerProvider
import all.me.core.utils.AmountFormatter
import com.orhanobut.logger.Logger
import io.reactivex.functions.Function
import io.reactivex.Observable

class ProductPaymentPresenter(
        private val loadProductUseCase: ProductDetailUseCase,
        private val syncProductUseCase: SyncProductUseCase,
        private val loadMyUserUseCase: GetCurrentUserUseCase,
        private val requestBuyProductUseCase: RequestBuyProductUseCase
) : KoinMvpPresenter<PaymentContract.View>(), PaymentContract.Presenter {

    /**
     * Read first in attachView, so accessing it unassigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var productId: String
    /**
     * Null until the first load emission; pay, write-to-author and back navigation all tolerate
     * null.
     */
    private var product: Product? = null
    /**
     * Index 4 is checked on pay and replaced after a purchase code arrives; index 0 is passed to
     * the attach-email action when it is an EmailTransfer.
     */
    private val timerInfos = HashMap<Int, ExpirableTransfer>()

    override fun attachView(view: PaymentContract.View) {
        super.attachView(view)
        // Falls back to the full load; if that fails too, syncs the product and completes empty
        val sourse = loadProductUseCase.observe(productId)
                .mergeWith(loadProductUseCase.execute(productId).onErrorResumeNext(Function<Throwable, Observable<Product>> {
                    // The sync runs as a side effect, and the empty observable ends only the
                    // fallback branch; the observed stream keeps emitting.
                    syncProduct()
                    Observable.empty<Product>()
                }))
                .compose(SchedulerProvider.applySchedulers())
        // Every subscription goes through addDisposable so it is released with the presenter.
        addDisposable(sourse.subscribe(this::onLoadProductNext, this::onLoadProductError))
        // An error on a view stream ends that subscription, so later refreshes or clicks are no
        // longer handled.
        addDisposable(view.refreshes().subscribe(this::onSwipeToRefreshNext, this::onSwipeToRefreshError))
        addDisposable(view.payClicks().subscribe(this::onPayButtonClickNext, this::onPayButtonClickError))
        addDisposable(view.writeAuthorClicks().subscribe(this::onWriteToSellerClickNext, this::onWriteToSellerClickError))
    }

    override fun onTimeUpdated(index: Int, time: Long) {
        // Updates only an entry that already exists; an unknown index is ignored.
        timerInfos[index]?.time = time
    }

    override fun onItemUpdated(index: Int, timerInfo: ExpirableTransfer) {
        timerInfos[index] = timerInfo
    }

    override fun onItemRemoved(index: Int) {
        timerInfos.remove(index)
    }

    override fun handleBackProductId(parentScreen: String) {
        // Navigates back first, then opens the viewer from that screen.
        mvpDelegate.backTo(parentScreen)
        // False when no product has loaded yet.
        val allowComments = product?.let(Product::isMagazineProduct) == true
        val viewerParams = ViewerParams(productId, false, allowComments)
        mvpDelegate.openProductViewer(viewerParams)
    }

    private fun syncProduct() {
        addDisposable(syncProductUseCase.execute(productId)
                .compose(SchedulerProvider.applySchedulers())
                .doAfterTerminate { view?.hideLoading() }
                .subscribe(this::onSyncProductNext,
                        this::onSyncProductError))
    }

    private fun onLoadProductNext(product: Product) {
        Logger.d("ProductPaymentPresenter.onLoadProductNext")
        this.product = product
        view?.showProduct(product)
    }

    private fun onSwipeToRefreshError(e: Throwable) {
        Logger.e(e, "ProductPaymentPresenter.onSwipeToRefreshError")
        view?.hideLoading()
    }

    private fun onSwipeToRefreshNext(unit: Unit) {
        Logger.d("ProductPaymentPresenter.onSwipeToRefreshNext")
        syncProduct()
    }

    private fun onPayButtonClickError(e: Throwable) {
        Logger.e(e, "ProductPaymentPresenter.onPayButtonClickError")
    }

    private fun onPayButtonClickNext(unit: Unit) {
        Logger.d("ProductPaymentPresenter.onPayButtonClickNext")
        // Each pay click starts a fresh user load.
        addDisposable(loadMyUserUseCase.execute(Unit).subscribe(this::onLoadMyUserNext, this::onLoadMyUserError))
    }

    private fun onWriteToSellerClickNext(unit: Unit) {
        Logger.d("ProductPaymentPresenter.onWriteToSellerClickNext")
        val authorId = product?.author?.id
        // authorId is null if no product has loaded yet.
        mvpDelegate.openScreen("tag_screen_messages", StringPair(second = authorId))
    }

    private fun onWriteToSellerClickError(e: Throwable) {
        Logger.e(e, "ProductPaymentPresenter.onWriteToSellerClickError")
    }

    private fun onLoadMyUserError(e: Throwable) {
        Logger.e(e, "ProductPaymentPresenter.onLoadMyUserError")
    }

    private fun onLoadMyUserNext(user: User?) {
        Logger.d("ProductPaymentPresenter.onLoadMyUserNext")
        val firstName = user?.firstName
        val timerInfo = timerInfos[4]
        // E.g. name "Ann", entry 4 unexpired → buy feature with its remaining time; empty or null
        // name → attach email whatever the timer; name present but entry 4 missing or expired →
        // purchase request. A name and a valid timer with no product also falls through to
        // requestBuyProduct, which then does nothing.
        if (!firstName.isNullOrEmpty() && timerInfo?.isExpired == false && product != null) {
            product?.let {
                openPersonalAccountFeature(it.title, AmountFormatter.formatShort(it.rating), it.id, timerInfo.time, null)
            }
        } else if (firstName.isNullOrEmpty()) {
            openPersonalAccount()
        } else {
            requestBuyProduct()
        }

    }

    private fun openPersonalAccount() {
        // as? yields null when index 0 is absent or holds another ExpirableTransfer type.
        val openPersonalAccount = FeatureAction.factory.createAttachEmail(timerInfos[0] as? EmailTransfer)
        showFeatureContainer(openPersonalAccount)
    }

    private fun openPersonalAccountFeature(title: String, price: String, id: String, time: Long, code: String?) {
        val buyProduct = FeatureAction.factory.createBuyProduct(title, price, id, time, code)
        showFeatureContainer(buyProduct)
    }

    private fun showFeatureContainer(feature: FeatureAction) {
        // The attached view must be a PaymentFragment. A null or different view throws
        // ClassCastException.
        mvpDelegate.navigateTo("tag_screen_pa_feature_container", this.view as PaymentFragment to feature)
    }

    private fun requestBuyProduct() {
        product?.let {
            // Does nothing while no product is loaded.
            addDisposable(requestBuyProductUseCase.execute(it.id).subscribe(
                    this::onRequestBuyProductNext,
                    this::onRequestBuyProductError))
        }
    }

    private fun onSyncProductError(e: Throwable) {
        Logger.e(e, "ProductPaymentPresenter.onSyncProductError")
        // The error code is resolved with this class and method name as context.
        view?.onError(ErrorMapper.getErrorCode(e, "ProductPaymentPresenter", "onSyncProductError"))
    }

    private fun onRequestBuyProductNext(code: String) {
        Logger.d("ProductPaymentPresenter.onRequestBuyProductNext code=" + code)
        product?.let {
            // Stored at index 4 so later timer callbacks and pay clicks see this entry; its time
            // is sent along with the returned code.
            val timerInfo = ExpirableTransfer(-1L)
            onItemUpdated(4, timerInfo)
            openPersonalAccountFeature(it.title, AmountFormatter.formatShort(it.rating), it.id, timerInfo.time, code)
        }
    }

    private fun onRequestBuyProductError(e: Throwable) {
        Logger.e(e, "ProductPaymentPresenter.onRequestBuyProductError")
        view?.onError(ErrorMapper.getErrorCode(e, "ProductPaymentPresenter", "onRequestBuyProductError"))
    }

    private fun onSyncProductNext(product: Product) {
        // The synced product is only logged; it is not stored in product or shown from here.
        Logger.d("ProductPaymentPresenter.onSyncProductNext product=$product")
    }

    private fun onLoadProductError(e: Throwable) {
        // Load failures are only logged; no error is shown and loading is not hidden.
        Logger.e(e, "ProductPaymentPresenter.onLoadProductError")
    }

    override fun selectTab(tab: Int) {
        mvpDelegate.selectTab(tab)
    }

    companion object
}
