/*
 * Loads the Ethereum wallet info for the add-balance screen and passes its token address to the
 * view. On attach it runs the load. If the load fails, it logs the error, starts a wallet sync and
 * falls back to the observed stored info. Errors from that fallback stream or from the sync turn
 * copying off, and only a present token address turns it on.
 */
package allabout.me.presentation.ui.fragments.profile.personal_account.add_balance

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseRequestCodePresenter
import all.me.app.db_entity.EthWalletInfo
import all.me.app.domain.usecase.currency.EthWalletInfoUseCase
import all.me.app.domain.usecase.currency.SyncWalletInfoUseCase
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function

class AddBalancePresenterImpl(private val loadEthereumWalletInfoUseCase: EthWalletInfoUseCase,
                              private val syncEthereumWalletInfoUseCase: SyncWalletInfoUseCase) : BaseRequestCodePresenter<AddBalanceContract.AddBalanceView>(),
        AddBalanceContract.AddBalancePresenter {

    override fun attachView(view: AddBalanceContract.AddBalanceView) {
        super.attachView(view)
        // With nothing stored, the stored info is followed and then a wallet sync is started, so the
        // synced one arrives as a change (the followed source reports only changes, so it never fails).
        addDisposable(
            loadEthereumWalletInfoUseCase.execute(Unit)
                .onErrorResumeNext(Function { e: Throwable ->
                    loadEthereumWalletInfoUseCase.observe(Unit)
                        .mergeWith(Observable.defer { onLoadWalletError(e) })
                })
                .subscribe(::onLoadWalletNext, ::onRegisterWalletError)
        )
    }

    private fun onLoadWalletNext(info: EthWalletInfo) {
        Logger.d("AddBalancePresenter.onLoadWalletNext tokenAddress=" + info.tokenAddress)
        view?.let {
            val tokenAddress = info.tokenAddress
            // A missing address only turns copying off, so any address shown earlier stays on
            // screen.
            if (tokenAddress != null) {
                it.showWalletAddress(tokenAddress)
                it.setCopyEnabled(true)
            } else {
                it.setCopyEnabled(false)
            }
        }
    }

    private fun onLoadWalletError(e: Throwable): Observable<EthWalletInfo> {
        Logger.e(e, "AddBalancePresenter.onLoadWalletError")
        // The sync keeps its own disposable, so it runs apart from the load chain. Returning empty
        // adds no items and no error to the merge.
        addDisposable(
            syncEthereumWalletInfoUseCase.execute(Unit)
                .subscribe(::onSyncWalletNext, ::onSyncWalletError)
        )
        return Observable.empty()
    }

    /**
     * Receives errors from the fallback observed stream, because the first failure is replaced
     * rather than passed on.
     */
    private fun onRegisterWalletError(e: Throwable) {
        Logger.e(e, "AddBalancePresenter.onRegisterWalletError")
        view?.setCopyEnabled(false)
    }

    /**
     * Nothing here updates the view; the sync result is only logged.
     */
    private fun onSyncWalletNext(hasSaved: Boolean) {
        Logger.d("AddBalancePresenter.onSyncWalletNext hasSaved=" + hasSaved)
    }

    private fun onSyncWalletError(e: Throwable) {
        Logger.e(e, "AddBalancePresenter.onSyncWalletError")
        view?.setCopyEnabled(false)
    }
}
