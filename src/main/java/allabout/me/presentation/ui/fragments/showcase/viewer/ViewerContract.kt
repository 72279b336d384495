/*
 * Declares the MVP pair for the product viewer. The View covers the item list, product actions,
 * transfers, comment UiBox binding, a refund confirmation and a progress layout. The Presenter
 * syncs with that View and exposes the current product, its availability and the page params.
 * getCounterText has the same (Int) -> String shape that ViewerPagerAdapter takes for its tab
 * counters.
 */
package allabout.me.presentation.ui.fragments.showcase.viewer

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.TransferListener
import aam.allabout.me.presentation.ui.fragments.showcase.action.ProductActionContract
import all.me.app.model.comment.BaseComment
import all.me.app.model.product.Product
import all.me.core.ui.base.fragment.ItemListView
import all.me.core.ui.base.presenter.SyncablePresenter
import all.me.core.ui.widgets.uibox.UiBoxItem

interface ViewerContract {
    interface View : TransferListener, ProductActionContract.ProductActionView, ItemListView {
        /**
         * The history callback receives the UiBoxItem the user chose.
         */
        fun bindUiBox(comment: BaseComment, history: (UiBoxItem) -> Unit)

        fun showProgressLayout()

        /**
         * onConfirm is a callback for the implementation to run once the user confirms the refund.
         */
        fun showRefundConfirmation(onConfirm: () -> Unit)

        fun hideProgressLayout()

        fun resetCommentsTab()
    }

    interface Presenter : TransferListener, SyncablePresenter<View> {
        fun getCounterText(position: Int): String

        var pageParams: ViewerParams

        fun bindProductInfo(product: Product, uiBox: UiBoxItem)

        /**
         * Nullable, so callers must handle the case where no product is held.
         */
        val product: Product?

        val isProductAvailable: Boolean
    }
}
