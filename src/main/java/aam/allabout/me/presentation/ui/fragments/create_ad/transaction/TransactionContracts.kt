/*
 * Groups the view, presenter and model interfaces for the ad-transaction screen. The view adds
 * nothing to the code-verification view, and the presenter adds only setNewAcRequest. The model's
 * four Observables match the request, charge, sync and last-transaction steps that
 * AdTransactionPresenter chains.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.transaction

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract
import all.me.app.model.Transaction
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

class TransactionContracts {

    interface TransactionView : CodeVerificationContract.CodeVerificationView

    interface TransactionPresenter : CodeVerificationContract.CodeVerificationPresenter, Presenter<TransactionView> {
        fun setNewAcRequest(newAcRequest: NewAcRequest)
    }

    interface TransactionModel {
        fun getLastTransaction(): Observable<Transaction>
        fun requestAdTransaction(acId: String): Observable<String>
        fun performAdTransaction(code: String, amount: Float): Observable<Boolean>
        fun syncAdCampaign(acId: String): Observable<Boolean>
    }
}
