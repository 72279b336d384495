/*
 * Presents a single transaction. On attachView it subscribes to edit clicks and loads the
 * transaction by transactionInfo.transactionId. The result goes to the view together with the edit
 * button's visibility. transactionInfo is written to the saved state under STATE_TRANSACTION and
 * read back in onCreate. Edit clicks call backStep with 2, and closeScreen calls it with 5.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.transaction

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.domain.usecase.currency.LoadTransactionById
import all.me.app.model.Transaction
import android.os.Bundle
import com.orhanobut.logger.Logger

class WithdrawalCodeConfirmPresenter(private val loadTransactionById: LoadTransactionById) : KoinMvpPresenter<WithdrawalContract.View>(), WithdrawalContract.WithdrawalPresenter {

    /**
     * The fragment's onInit sets this, and onCreate can restore it. attachView reads it, so an
     * unset value throws there.
     */
    override lateinit var transactionInfo: TransactionInfo

    override fun isAdCampaignTransaction(): Boolean {
        return transactionInfo.adCampaignTransaction
    }

    val canEdit: Boolean
        get() = transactionInfo.showEdit

    override fun attachView(view: WithdrawalContract.View) {
        super.attachView(view)
        // Both subscriptions go through addDisposable, and any error is only logged by onError.
        addDisposable(view.editClicks().subscribe({ onEditButtonClick() }, ::onError))
        addDisposable(loadTransactionById.execute(transactionInfo.transactionId).subscribe(::onLoadTransactionNext, ::onError))
    }

    override fun onCreate(savedInstanceState: Bundle) {
        super.onCreate(savedInstanceState)
        // If the key is absent, getSerializable gives null and the cast to the non-null type
        // throws.
        transactionInfo = savedInstanceState.getSerializable(STATE_TRANSACTION) as TransactionInfo
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putSerializable(STATE_TRANSACTION, transactionInfo)
    }

    private fun onError(error: Throwable) {
        Logger.e(error, "WalletTransactionPresenter.onError")
    }

    private fun onLoadTransactionNext(transaction: Transaction) {
        Logger.d("WalletTransactionPresenter.onLoadTransactionNext, transaction=$transaction")
        view.showTransaction(transaction)
        // Edit shows only when showEdit is set and the transaction is cancelled; for example,
        // showEdit true on a finished transaction leaves it hidden.
        view.showEditButton(canEdit && transaction.isCancelled)
    }

    private fun onEditButtonClick() {
        Logger.d("WalletTransactionPresenter.onEditButtonClick")
        mvpDelegate.backStep(2)
    }

    override fun closeScreen() {
        mvpDelegate.backStep(5)
    }

    companion object {
        internal const val STATE_TRANSACTION = "WalletTransactionPresenterkey_state_transaction"
    }
}
