/*
 * Pairs the return-product presenter and view. The presenter adds settable productId, productName
 * and amount for the view to fill, and the view adds nothing beyond the shared contracts.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.return_product

import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmContract
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter

interface ReturnProductContract {
    interface ReturnProductPresenter : CodeConfirmContract.PresenterContract,
        Presenter<ReturnProductView> {
        var productId: String

        var productName: String

        var amount: String
    }

    interface ReturnProductView : CodeConfirmContract.ViewContract,
        BaseFragmentView{

    }
}
