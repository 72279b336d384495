/*
 * Adapts the four TransactionModel calls to use cases, wrapping arguments in each use case's
 * parameter type. The Observables are returned as the use cases give them; no scheduler is applied
 * here, so callers choose threading.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.transaction

import all.me.app.domain.usecase.ad.campaigns.DeleteAdCampaignUseCase
import all.me.app.domain.usecase.currency.AdCampaignRequest
import all.me.app.domain.usecase.currency.LoadTransaction
import all.me.app.domain.usecase.currency.CreateAccountTransactionUseCase
import all.me.app.model.Transaction
import io.reactivex.Observable

class AdTransactionModel(
		private val requestAdTransactionUseCase: AdCampaignRequest,
		private val performAdTransactionUseCase: CreateAccountTransactionUseCase,
		private val getLastTransactionUseCase: LoadTransaction,
		private val syncAdCampaignUseCase: DeleteAdCampaignUseCase
) : TransactionContracts.TransactionModel {

	override fun requestAdTransaction(acId: String): Observable<String> {
		// The campaign id goes into AdCampaignParams; the presenter uses this to ask for a new
		// code.
		return requestAdTransactionUseCase.execute(AdCampaignRequest.AdCampaignParams(acId))
	}

	override fun performAdTransaction(code: String, amount: Float): Observable<Boolean> {
		// The entered code and the amount to charge are passed together in one params object.
		return performAdTransactionUseCase.execute(CreateAccountTransactionUseCase.CreateAccountTransactionParams(
				code,
				amount
		))
	}

	override fun getLastTransaction(): Observable<Transaction> {
		// This use case is called with null parameters.
		return getLastTransactionUseCase.execute(null)
	}

	override fun syncAdCampaign(acId: String): Observable<Boolean> {
		// The id is passed directly, with no wrapping params object.
		return syncAdCampaignUseCase.execute(acId)
	}

}
