/*
 * Pairs the presenter and view for the Ethereum wallet screen. The presenter takes the wallet and
 * timer from outside. The view supplies detach clicks, shows the wallet, and takes results through
 * the CodeEntryContract view.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.ethereum_info

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.CodeEntryContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface EthereumInfoContract {
    interface EthereumInfoPresenter: Presenter<EthereumInfoView>, CodeEntryContract.RequestCodeHolder {
        /**
         * Null is accepted and means there is no pending request whose timer would block a new
         * one.
         */
        fun setTimerInfo(timerInfo: ExpirableTransfer?)
        fun setEthereumWallet(ethereumWallet: String)
    }

    interface EthereumInfoView: BaseFragmentView, CodeEntryContract.CodeEntryView {
        fun detachClicks(): Observable<Unit>
        fun showEthereumWallet(ethereumWallet: String)
    }
}
