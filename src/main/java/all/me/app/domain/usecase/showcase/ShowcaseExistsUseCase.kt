/*
 * Emits the Boolean that ShowcaseDataStore.hasProductReview returns for the given id string, using
 * the UseCase2 default schedulers since none is passed in.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ShowcaseExistsUseCase(
    private val repository: ShowcaseDataStore
) : UseCase2<Boolean, String>() {
    override fun buildUseCaseObservable(params: String): Observable<Boolean> {
        return repository.hasProductReview(params)
    }
}
