/*
 * Defines the payment screen's two sides. The presenter holds the product id and reacts to back
 * navigation and tab selection. The view renders a product and exposes user actions as streams.
 * Both also take transfer timer callbacks.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.payment

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.TransferListener

import all.me.app.model.product.Product
import all.me.core.ui.base.fragment.BaseFragmentView

import io.reactivex.Observable

interface PaymentContract {

    interface Presenter : TransferListener, all.me.core.ui.base.presenter.Presenter<View> {
        var productId: String
        fun handleBackProductId(productId: String)
        fun selectTab(position: Int)
    }

    interface View : TransferListener, BaseFragmentView {
        fun showProduct(product: Product)
        fun hideLoading()

        /**
         * Each stream emits Unit and carries only the fact that the event happened.
         */
        fun refreshes(): Observable<Unit>
        fun payClicks(): Observable<Unit>
        fun writeAuthorClicks(): Observable<Unit>
    }

}
