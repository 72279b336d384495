/*
 * Handles the request to disconnect an Ethereum wallet. The wallet and an optional timer are set
 * first, because attachView shows the masked wallet and subscribes to detach clicks. On a click, a
 * timer that has not yet expired means the earlier request still stands, so the view gets an
 * EthereumInfo with that timer and no code. Otherwise the use case runs, and its returned code is
 * sent with ExpirableTransfer(-1). Errors are mapped into a network error that the view displays.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.ethereum_info

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseRequestCodePresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import all.me.app.domain.usecase.currency.RequestWalletDisconnectUseCase
import all.me.app.net.error.ErrorMapper
import all.me.core.utils.AmountFormatter
import com.orhanobut.logger.Logger

class EthereumDetachPresenter(private val detachWalletUseCase: RequestWalletDisconnectUseCase) :
    BaseRequestCodePresenter<EthereumInfoContract.EthereumInfoView>(),
    EthereumInfoContract.EthereumInfoPresenter {

    /**
     * Lateinit: attachView reads it, so setEthereumWallet must run before the view is attached.
     */
    private lateinit var ethereumWallet: String
    /**
     * Null means no earlier request is known, so every click calls the use case.
     */
    private var timerInfo: ExpirableTransfer? = null

    override fun setEthereumWallet(ethereumWallet: String) {
        this.ethereumWallet = ethereumWallet
    }

    override fun setTimerInfo(timerInfo: ExpirableTransfer?) {
        this.timerInfo = timerInfo
    }

    override fun attachView(view: EthereumInfoContract.EthereumInfoView) {
        super.attachView(view)
        addDisposable(
            view.detachClicks().subscribe(
                { onDetachClick(it) },
                { onDetachClickError(it) }
            )
        )

        view.showEthereumWallet(AmountFormatter.maskWallet(ethereumWallet))
    }

    private fun onDetachClick(unit: Unit) {
        // The local copy lets the null check smart-cast, which a mutable property would not allow.
        val timerInfo = timerInfo

        // While the timer is still running no new request is made
        if (timerInfo != null && !timerInfo.isExpired) {
            view?.sendResult(
                EthereumInfo(
                    ethereumWallet,
                    timerInfo,
                    null
                )
            )
            return
        }

        addDisposable(
            detachWalletUseCase.execute(
                RequestWalletDisconnectUseCase.WalletAddressParams(ethereumWallet)
            ).subscribe(
                { onDetachNext(it) },
                { onDetachError(it) }
            )
        )
    }

    private fun onDetachClickError(e: Throwable) {
        Logger.e(e, "EthereumInfoPresenter.onDetachClickError")
    }

    private fun onDetachNext(code: String) {
        Logger.d("EthereumInfoPresenter.onDetachNext code=$code")
        // This passes a new ExpirableTransfer(-1), not the stored timerInfo, which this presenter
        // leaves unchanged.
        val result =
            EthereumInfo(
                ethereumWallet,
                ExpirableTransfer(-1),
                code
            )
        view?.sendResult(result)
    }

    private fun onDetachError(e: Throwable) {
        Logger.e(e, "EthereumInfoPresenter.onDetachError")
        // ErrorMapper turns the throwable into the error value that onError accepts, tagged with
        // this class and method name.
        view?.onError(ErrorMapper.getErrorCode(e, "EthereumInfoPresenter", "onDetachError"))
    }
}
