/*
 * Drives a withdrawal screen. The host sets the wallet, balance and optional transfer state before
 * attachView, which then subscribes to three view streams and shows the balance and masked wallet.
 * Amount edits toggle a balance error and enable or disable Next. Next either reuses stored
 * transfer details or requests a code through the use case, and both paths send a
 * WithdrawalRequest to the view. The Ethereum click instead sends the wallet with the stored
 * summary.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseRequestCodePresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.AmountTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import all.me.app.domain.usecase.currency.RequestWithdrawUseCase
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.ValidationUtils
import all.me.core.utils.AmountFormatter
import com.orhanobut.logger.Logger
import io.reactivex.Observable

internal class WithdrawalPresenter(
    private val withdrawalUseCase: RequestWithdrawUseCase
) : BaseRequestCodePresenter<WithdrawalContract.WithdrawalView>(),
    WithdrawalContract.WithdrawalPresenter {
    companion object {}

    /**
     * Must be set before attachView, which masks it for display; reading an unset lateinit throws.
     */
    private lateinit var ethereumWallet: String
    /**
     * Read on each amount change, so a later setTokens changes validation without reattaching,
     * though the displayed balance is only pushed once in attachView.
     */
    private var balance: Double = 0.0
    /**
     * When null or stale for the entered amount, Next requests a fresh code instead of reusing
     * these details.
     */
    private var withdrawalDetails: AmountTransfer? = null
    private var withdrawalSummary: ExpirableTransfer? = null

    override fun setEthereumWallet(ethereumWallet: String) {
        this.ethereumWallet = ethereumWallet
    }

    override fun setTokens(tokens: Double) {
        balance = tokens
    }

    override fun setTimerInfo(timerInfo: AmountTransfer?) {
        withdrawalDetails = timerInfo
    }

    override fun setEthereumTimerInfo(timerInfo: ExpirableTransfer?) {
        withdrawalSummary = timerInfo
    }

    override fun attachView(view: WithdrawalContract.WithdrawalView) {
        super.attachView(view)
        addDisposable(
            view.getEthereumInfoClicks()
                .subscribe(::onEthereumClick, ::onEthereumClickError)
        )
        addDisposable(
            view.getNextClickAmount()
                .subscribe(::onNextClick, ::onNextClickError)
        )
        addDisposable(
            view.getAmountChanges()
                // Show a balance error while the entered amount exceeds the balance
                .doOnNext { amount ->
                    if (!ValidationUtils.isNotGreaterThan(amount, balance)) {
                        view.onError(ErrorCode.BALANCE_TOO_LOW)
                    } else {
                        view.hideError()
                    }
                }
                .map {
                    // Next is enabled by a separate integer-in-range check, not by the balance
                    // error check above, so the two can disagree.
                    ValidationUtils.isIntegerInRange(it, balance) }
                .subscribe(view::setNextEnabled, ::onTextChangeError)
        )

        view.setTokens(balance)
        view.setEthereumWallet(AmountFormatter.maskWallet(ethereumWallet))
    }

    private fun onEthereumClick(unit: Unit) {
        val withdrawal = EthereumWithdrawal(ethereumWallet, withdrawalSummary)
        view?.sendResult(withdrawal)
    }

    private fun onEthereumClickError(throwable: Throwable) {
        Logger.e(throwable, "WithdrawalPresenter.onEthereumClickError")
    }

    private fun onNextClick(amount: String) {
        val details = withdrawalDetails
        // Stored details are reused only if present and not stale for this exact amount; otherwise
        // a new request goes through the use case.
        if (details == null || details.isStale(amount)) {
            val observable: Observable<String> =
                withdrawalUseCase.execute(
                    RequestWithdrawUseCase.RequestWithdrawParams(amount = amount)
                )
            // Each qualifying Next click starts its own request; on success the returned code is
            // carried into the request with the amount.
            addDisposable(observable.subscribe({ code ->
                onWithdrawalNext(code, amount) }, ::onWithdrawalError))
        } else {
            // A null code marks a request built from stored details, with no new code requested.
            val request = WithdrawalRequest(ethereumWallet, amount, details, null)
            view?.sendResult(request)
        }
    }

    private fun onNextClickError(throwable: Throwable) {
        Logger.e(throwable, "WithdrawalPresenter.onNextClickError")
    }

    private fun onWithdrawalNext(code: String, amount: String) {
        Logger.d(
            "WithdrawalPresenter.onWithdrawalNext code=$code, amount=$amount"
        )
        // Fresh details are built from the amount just submitted, not from withdrawalDetails.
        val details = AmountTransfer(-1, amount)
        val request = WithdrawalRequest(ethereumWallet, amount, details, code)
        view?.sendResult(request)
    }

    private fun onWithdrawalError(throwable: Throwable) {
        Logger.e(throwable, "WithdrawalPresenter.onWithdrawalError")

        // Unlike the other error handlers, which only log, this maps the failure to an ErrorCode
        // the view shows.
        view?.onError(ErrorMapper.getErrorCode(throwable, "WithdrawalPresenter", "onWithdrawalError"))
    }

    private fun onTextChangeError(throwable: Throwable) {
        Logger.e(throwable, "WithdrawalPresenter.onTextChangeError")
    }
}
