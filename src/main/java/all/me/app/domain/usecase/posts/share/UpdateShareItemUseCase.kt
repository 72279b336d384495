/*
 * Sets one share item's selected state within a query through the repository's setItemSelected and
 * passes on the Int stream it returns.
 */
package all.me.app.domain.usecase.posts.share

import all.me.app.data.repository.share.ShareRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class UpdateShareItemUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ShareRepository) : UseCase2<Int, UpdateShareItemUseCase.UpdateParam>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: UpdateParam): Observable<Int> {
        return repository.setItemSelected(params.shareItemId, params.enabled, params.query)
    }

    /**
     * All three values go to the repository unchanged.
     */
    class UpdateParam(val shareItemId: String,
                                val enabled: Boolean,
                                val query: String)
}
