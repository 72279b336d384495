/*
 * Calls the share repository's clearSelectedItems with the enabled flag and passes on the Int
 * stream it returns.
 */
package all.me.app.domain.usecase.posts.share

import all.me.app.data.repository.share.ShareRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ShareCountUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ShareRepository) : UseCase2<Int, ShareCountUseCase.ClearParams>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: ClearParams): Observable<Int> {
        return repository.clearSelectedItems(params.enabled)
    }

    /**
     * Wraps the single flag so the call fits the one-parameter use case base.
     */
    class ClearParams(val enabled: Boolean)
}
