/*
 * Presents one transaction. The id comes from loadTransaction or from the Bundle in onCreate.
 * attachView then subscribes to repeat clicks and to loading that id through the use case. A
 * loaded transaction is kept and shown, and a repeat click sends it back to the view as a
 * RecipientInfo result. The id is written to the Bundle in onSaveState so the screen can be
 * restored after recreation.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.details

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseRequestCodePresenter
import all.me.app.domain.usecase.currency.LoadTransactionById
import app.allabout.me.presentation.ui.fragments.profile.personal_account.details.DetailsContract
import all.me.app.model.Transaction
import android.os.Bundle
import com.orhanobut.logger.Logger

class DetailsPresenterImpl(
    private val loadTransactionUseCase: LoadTransactionById
): BaseRequestCodePresenter<DetailsContract.DetailsView>(), DetailsContract.DetailsPresenter {

    /**
     * Must be set through loadTransaction or restored in onCreate before attachView, which reads
     * it to start loading.
     */
    lateinit var transactionId: String
    /**
     * Set only by onLoadTransactionNext; clicks can arrive before loading ends, so readers check
     * isInitialized first.
     */
    private lateinit var transaction: Transaction

    companion object {
        /**
         * Both onCreate and onSaveState use this key for the id, so they must stay in step.
         */
        private const val KEY_STATE_TRANSACTION: String = "WalletTransactionPresenterkey_state_transaction"
    }

    override fun loadTransaction(transactionId: String) {
        this.transactionId = transactionId
    }

    override fun attachView(view: DetailsContract.DetailsView) {
        super.attachView(view)

        addDisposable(view.repeatClicks().subscribe( {onRepeatClick(it)}, {onRepeatClickError(it)} ))
        addDisposable(loadTransactionUseCase.execute(transactionId).subscribe( {onLoadTransactionNext(it)}, {onLoadTransactionError(it)} ))
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // The !! makes onCreate throw if the Bundle holds no id under this key.
        val string = state.getString(KEY_STATE_TRANSACTION)!!
        loadTransaction(string)
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putString(KEY_STATE_TRANSACTION, transactionId)
    }

    private fun onRepeatClick(unit: Unit) {
        // Clicks made before a transaction has loaded are ignored rather than sending an empty
        // result.
        if (!::transaction.isInitialized) return
        view?.sendResult(RecipientInfo(transaction))
    }

    private fun onRepeatClickError(e: Throwable) {
        Logger.e(e, "WalletTransactionPresenter.onRepeatClickError")
    }

    private fun onLoadTransactionError(e: Throwable) {
        Logger.e(e, "WalletTransactionPresenter.onLoadTransactionError")
    }

    private fun onLoadTransactionNext(transaction: Transaction) {
        Logger.d("WalletTransactionPresenter.onLoadTransactionNext, transaction=$transaction")
        this.transaction = transaction
        view!!.showTransaction(transaction)
    }
}
