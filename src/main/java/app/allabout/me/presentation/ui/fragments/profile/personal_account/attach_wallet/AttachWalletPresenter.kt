/*
 * Steps through the wallet-attaching flow and gives the view the verification address and amount.
 * On attach it subscribes to a stored-value stream merged with a one-shot load. If the load fails,
 * a sync starts instead and the error is swallowed. currentState moves only through next and
 * previous, and each change is pushed to the view.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet

import all.me.app.db_entity.WalletAddress
import all.me.app.domain.usecase.currency.SyncWalletAddress
import all.me.app.domain.usecase.currency.WalletAddressUseCase
import all.me.app.net.error.ErrorCode
import all.me.core.utils.combineTwo
import app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet.AttachWalletContract.AttachWalletPresenterApi
import app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet.AttachWalletContract.AttachWalletView
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseRequestCodePresenter
import aam.allabout.me.util.AppUtils
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class AttachWalletPresenter(
    private val loadConnectWalletInfoUseCase: WalletAddressUseCase,
    private val syncConnectWalletInfoUseCase: SyncWalletAddress
) : BaseRequestCodePresenter<AttachWalletView>(),
    AttachWalletPresenterApi {

    /**
     * Kept in the presenter so that attachView shows a re-attached view the same step.
     */
    private var currentState = AttachWalletState.ABOUT

    override fun attachView(view: AttachWalletView) {
        super.attachView(view)

        // observe keeps emitting stored values while execute loads once, and merge sends both to
        // onLoadConnectWalletInfoNext. Only errors not replaced by onErrorResumeNext reach
        // onRegisterConnectWalletInfoError.
        addDisposable(
            loadConnectWalletInfoUseCase.observe(Unit)
                .mergeWith(loadConnectWalletInfoUseCase.execute(Unit).onErrorResumeNext(::onLoadConnectWalletInfoError))
                .subscribe(
                    ::onLoadConnectWalletInfoNext,
                    ::onRegisterConnectWalletInfoError
                )
        )

        view.showState(currentState)
    }

    override fun onNextClicked() {
        // The network check guards only the first step, so later steps advance offline.
        if (currentState == AttachWalletState.ABOUT && !AppUtils.isInternetConnected()) {
            view?.onError(ErrorCode.NO_INTERNET_CONNECTION)
        } else {
            // From RESULT this gives EXIT and the view navigates back; from EXIT it stays EXIT.
            currentState = currentState.next()
            view?.showState(currentState)
        }
    }

    override fun onBackClicked() {
        currentState = currentState.previous()
        view?.showState(currentState)
    }

    private fun onLoadConnectWalletInfoNext(walletInfo: WalletAddress) {
        Logger.d("AttachWalletPresenter.onLoadConnectWalletInfoNext address=${walletInfo.verificationAddress}, amount=${walletInfo.amount}")
        // The item is dropped when no view is attached. If combineTwo returns null, nothing is
        // shown and the amount and wallet next buttons are disabled.
        view?.let { view ->
            combineTwo(walletInfo.verificationAddress, walletInfo.amount) { address, amount ->
                view.showAddress(address)
                view.showAmount(amount)
                view.setNextButtonsEnabled(true)
            } ?: view.setNextButtonsEnabled(false)
        }
    }

    // Starts a sync of the wallet info and ends the stream without items.
    private fun onLoadConnectWalletInfoError(throwable: Throwable): Observable<WalletAddress> {
        Logger.e(throwable, "AttachWalletPresenter.onLoadConnectWalletInfoError")
        addDisposable(
            syncConnectWalletInfoUseCase.execute(Unit)
                .subscribe(
                    ::onSyncConnectWalletInfoNext,
                    ::onSyncConnectWalletInfoError
                )
        )
        // Completing the load branch empty keeps the merged subscription alive on the observe
        // side.
        return Observable.empty()
    }

    private fun onRegisterConnectWalletInfoError(throwable: Throwable) {
        Logger.e(throwable, "AttachWalletPresenter.onRegisterConnectWalletInfoError")
        view?.setNextButtonsEnabled(false)
    }

    private fun onSyncConnectWalletInfoNext(hasSaved: Boolean) {
        // The sync result is only logged, and nothing on screen changes here.
        Logger.d("AttachWalletPresenter.onSyncConnectWalletInfoNext hasSaved=$hasSaved")
    }

    private fun onSyncConnectWalletInfoError(throwable: Throwable) {
        Logger.e(throwable, "AttachWalletPresenter.onSyncConnectWalletInfoError")
        view?.setNextButtonsEnabled(false)
    }
}
