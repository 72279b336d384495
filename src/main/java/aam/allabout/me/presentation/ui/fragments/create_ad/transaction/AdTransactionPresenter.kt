/*
 * Drives paying for a new ad campaign with a confirmation code. setNewAcRequest must be called
 * first, because newAcRequest is lateinit and is read when verifying and resending.
 * verifyCodeObservable charges the request's total cost with the entered code; onCodeVerified then
 * syncs the campaign, loads the last transaction and navigates to the wallet transaction screen
 * with its id. A sync failure is logged and still goes on to load the last transaction, while a
 * failure loading it only hides the loading indicator. Each subscription is registered with
 * addDisposable.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.transaction

import aam.allabout.me.presentation.ui.fragments.code_verification.BaseVerifyCodePresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.transaction.TransactionInfo
import all.me.app.model.Transaction
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.utils.PrefUtils
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import all.me.core.utils.SchedulerProvider

class AdTransactionPresenter(
		private val model: TransactionContracts.TransactionModel
)
	: BaseVerifyCodePresenter<TransactionContracts.TransactionView>(), TransactionContracts.TransactionPresenter {

	/**
	 * Backs login; reading login before it is set throws, because the field is lateinit.
	 */
	lateinit var target: String
	private var pendingCode: String? = null
	private lateinit var newAcRequest: NewAcRequest

	/**
	 * Read from preferences on each access, so it follows the current setting.
	 */
	override val codeLength: Int get() {
		return PrefUtils.getTransactionConfirmCodeLength()
	}

	override val code: String? get() {
		return pendingCode
	}

	override fun requestCode(code: String?) {
		this.pendingCode = code
	}

	override fun attachView(view: TransactionContracts.TransactionView) {
		super.attachView(view)
	}

	override var login: String
		get() = target
		set(login) {
		target = login
	}

	override fun setNewAcRequest(newAcRequest: NewAcRequest) {
		this.newAcRequest = newAcRequest
	}

	override fun verifyCodeObservable(code: String): Observable<Boolean> {
		// The request's total cost is turned into a Float to fit the model's amount parameter.
		var totalCost = newAcRequest.totalCost.toFloat()
		return model.performAdTransaction(code, totalCost)
	}

	override fun onCodeVerified(verified: Boolean) {
		// The campaign description is what the model receives as the campaign id.
		addDisposable(model.syncAdCampaign(newAcRequest.description)
						.compose(SchedulerProvider.applySchedulers())
						.subscribe(FunctionConsumer(this::fetchLastTransaction), FunctionConsumer(this::onSyncAdCampaignError))
		)
	}

	override fun resendCodeObservable(): Observable<String> {
		Logger.d("NewAdCampaignTransactionPresenter.getResendCodeObservable")
		// Uses the same description-as-id as the sync step.
		return model.requestAdTransaction(newAcRequest.description)
	}

	// A failed sync still continues with loading the last transaction
	private fun onSyncAdCampaignError(error: Throwable) {
		Logger.e(error, "NewAdCampaignTransactionPresenter.onSyncAdCampaignError")
		fetchLastTransaction(false)
	}

	private fun fetchLastTransaction(result: Boolean) {
		Logger.d("NewAdCampaignTransactionPresenter.onSyncAdCampaignNext: result=$result")
		addDisposable(model.getLastTransaction().subscribe(FunctionConsumer(this::showTransaction),  FunctionConsumer(this::onLastTransactionError))
		)
	}

	private fun onLastTransactionError(error: Throwable) {
		Logger.e(error, "NewAdCampaignTransactionPresenter.onPerformAdTransactionError")
		view.hideLoading()
	}

	private fun showTransaction(transaction: Transaction) {
		// Only the transaction id comes from the loaded transaction; the other TransactionInfo
		// arguments are fixed.
		navigateTo("tag_screen_wallet_transaction", TransactionInfo(transaction.id, null, false, true))
	}

	companion object
}
