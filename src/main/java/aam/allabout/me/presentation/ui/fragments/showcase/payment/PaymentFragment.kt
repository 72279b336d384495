/*
 * Shows a product's name, seller and price on a payment screen and passes user actions to its
 * presenter. The product id arrives as a fragment argument and is copied into the presenter in
 * onInit. Refresh, pay and write-author actions are exposed as Unit streams, and transfer
 * callbacks are forwarded unchanged. Network errors become snackbars or a dialog, and some codes
 * also make the presenter switch tabs.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.payment

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer

import all.me.app.model.product.Product
import all.me.app.model.utils.isMagazineProduct
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.utils.ValidationUtils
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.disable
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.ResourceUtils
import all.me.core.utils.setSpanToSubstring

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import app.allabout.me.R

import io.reactivex.Observable

import kotlinx.android.synthetic.main.fragment_product_payment.*

import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.withArguments

import kotlin.reflect.KClass

class PaymentFragment : BaseMvpFragment<PaymentContract.View, PaymentContract.Presenter>(),
    PaymentContract.View {

    companion object {
        /**
         * The key must match the one read in onInit, and the id is kept only in the arguments
         * bundle.
         */
        fun newInstance(productId: String) =
            PaymentFragment().withArguments("args.product_id" to productId)
    }

    override val presenterClass: KClass<PaymentContract.Presenter> = PaymentContract.Presenter::class

    override fun getLayoutId() = R.layout.fragment_product_payment

    override fun onInit() {
        super.onInit()

        // Throws if the fragment was created without arguments or the value is not a String, so
        // instances are expected to come from newInstance.
        val productId = arguments!!.get("args.product_id") as String
        presenter.productId = productId
    }

    override fun refreshes(): Observable<Unit> =
        swipeToRefresh
            .refreshes()
            .map {}

    override fun payClicks(): Observable<Unit> =
        buttonPay
            .debounceClicks()
            .map {}

    override fun writeAuthorClicks(): Observable<Unit> =
        buttonWriteAuthor
            .debounceClicks()
            .map {}

    override fun hideLoading() {
        swipeToRefresh.isRefreshing = false
    }

    override fun onTimeUpdated(position: Int, time: Long) {
        // The three transfer callbacks pass straight to the presenter, which implements the same
        // listener interface.
        presenter.onTimeUpdated(position, time)
    }

    override fun onItemUpdated(position: Int, timerInfo: ExpirableTransfer) {
        presenter.onItemUpdated(position, timerInfo)
    }

    override fun onItemRemoved(position: Int) {
        presenter.onItemRemoved(position)
    }

    fun postBackNavigation() {
        // Defers the lookup to a later pass of the current thread's message loop instead of
        // running it inside the caller.
        Handler().post {
            presenter.handleBackProductId(findProductIdInBackStack())
        }
    }

    // The product id is the name of the back stack entry three levels below the top
    private fun findProductIdInBackStack(): String {
        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            // Requires at least three back stack entries; with five entries this reads index 2.
            val entry = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 3)

            // An unnamed entry or a missing fragment manager hands an empty string to the
            // presenter.
            return entry.name ?: ""
        }
        return ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeToRefresh
            .setColorSchemeColors(ResourceUtils.getColor(R.color.common))
    }

    override fun createToolbar() = ToolbarConfig(
        view?.find<View>(R.id.toolbar),
        homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT,
        titleRes = R.string.shop_purchase_title
    )

    override fun showProduct(product: Product) {
        // For magazine products the placement name is filled in and that field is disabled.
        if (product.isMagazineProduct()) {
            magazineNameEditText.setText(product.placement.name)
            magazineNameEditText.disable()
        }
        productNameEditText.setText(product.title)
        sellerNameEditText.setText(product.author.name)
        priceEditText
            .setText(formatPrice(product.rating))
    }

    /**
     * Produces the formatted number, a space and the localized currency word, and colours only the
     * currency part with the regular colour.
     */
    private fun formatPrice(price: Double): SpannableString {
        val currencyText = LocaleUtils.getString(R.string.personal_account_currency_text_lowercase)
        return "${ValidationUtils.formatDecimal(price)} $currencyText".setSpanToSubstring(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.regular)),
            currencyText
        )
    }

    private fun showSnackbarError(errorCode : NetworkException) {
        // The host activity must implement AppShowErrorHelper.ViewProvider, or this cast throws.
        AppShowErrorHelper.makeErrorSnackbar(
                activity as AppShowErrorHelper.ViewProvider, errorCode)
    }

    override fun onError(errorCode: NetworkException) {
        // PRODUCT_ITEM_NOT_FOUND shows its own snackbar and selects tab 2, and RIGHTS_CHECK_FAILED
        // is shown as SHOP_ACCESS_ERROR and selects tab 1. A lost connection only shows a
        // snackbar, and every other code opens an error dialog.
        when (errorCode) {
            ErrorCode.PRODUCT_ITEM_NOT_FOUND -> {
                showSnackbarError(errorCode)
                presenter.selectTab(2)
            }
            ErrorCode.RIGHTS_CHECK_FAILED -> {
                showSnackbarError(ErrorCode.SHOP_ACCESS_ERROR)
                presenter.selectTab(1)
            }
            ErrorCode.NO_INTERNET_CONNECTION -> {
                showSnackbarError(errorCode)
            }
            else -> AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
        }
    }

}
