/*
 * Declares view and presenter contracts for confirming a product purchase by code, extending the
 * shared code-confirmation contracts with product name, amount and id.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.product

import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmContract

interface ProductCodeConfirmContract {

    interface ViewContract : CodeConfirmContract.ViewContract, BaseFragmentView

    interface PresenterContract : CodeConfirmContract.PresenterContract, Presenter<ProductCodeConfirmContract.ViewContract> {

        var name: String
        var amount: String

        /**
         * Stored for later purchase and resend requests.
         */
        fun setProductId(productId: String)
    }
}
