/*
 * Asks the transaction repository for a balance keyed by a type and an ad campaign id, and passes
 * its String result through unparsed, observed on the scheduler from loadItems().
 */
package all.me.app.domain.usecase.currency

import all.me.app.data.repository.transaction.TransactionRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class AdCampaignRequest constructor(schedulerProvider: RxDataSource,
                                    private val mTransactionRepository: TransactionRepository) :
        UseCase2<String, AdCampaignRequest.AdCampaignParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(requestParams: AdCampaignParams): Observable<String> {
        return mTransactionRepository.getBalance(requestParams.type, requestParams.adCampaignId)
    }

    class AdCampaignParams constructor(val type: String, val adCampaignId: String) {

        /**
         * Fills type with "email", so AdCampaignParams("c1") sends the same as
         * AdCampaignParams("email", "c1"); the repository gets type first, then the id.
         */
        constructor(adCampaignId: String) : this("email", adCampaignId)
    }
}
