package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmContract
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter as MvpPresenter

interface TransferCodeConfirmContract {

    interface View : CodeConfirmContract.ViewContract, BaseFragmentView

    interface Presenter : CodeConfirmContract.PresenterContract, MvpPresenter<View> {
        /**
         * Must be called before getRecipientInfo, which returns the value stored here and fails until
         * it is set.
         */
        fun setRecipientInfo(recipientInfo: RecipientInfo)
        fun getRecipientInfo(): RecipientInfo
    }
}
