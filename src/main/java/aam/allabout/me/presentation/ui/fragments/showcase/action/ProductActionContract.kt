/*
 * Defines the contract between the product action presenter and its fragment view. The presenter
 * receives action-menu and like clicks for a product. The view reports results back to the screen:
 * removal, complaint success, retry, copied link, delete confirmation and the too-many-requests
 * dialog.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.action

import all.me.app.model.product.Product
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.widgets.uibox.UiBoxItem

interface ProductActionContract {
    interface ProductActionPresenter : Presenter<ProductActionView> {

        fun onActionItemClicked(product: Product, actionType: UiBoxItem)

        fun onLikeClicked(product: Product)
    }

    interface ProductActionView : BaseFragmentView, ErrorHandler {

        fun onProductRemoved()

        fun showRetry(product: Product)

        /**
         * Receives the deletion work as a callback; the presenter starts removal only from inside
         * it.
         */
        fun runWithConfirmation(deleteConfirmCallback: () -> Unit)

        fun showDeleteConfirmation(product: Product?)

        fun copyLink(productId: String)

        fun onComplainSuccess()

        fun showTooManyRequestsDialog()

    }
}
