/*
 * Looks up a reference object for a user by passing the given string straight to
 * UserApiService.getUserInfo. It returns that stream unchanged, observed on the loadItems
 * scheduler.
 */
package all.me.app.domain.usecase.user

import all.me.app.net.model.user.ObjectReference
import all.me.app.net.user.UserApiService
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ResolveUserUseCase(
    schedulerProvider: RxDataSource,
    private val userApiService: UserApiService
) : UseCase2<ObjectReference, String>(
    observeScheduler = schedulerProvider.loadItems()
) {

    public override fun buildUseCaseObservable(params: String): Observable<ObjectReference> {
        return userApiService.getUserInfo(params)
    }
}
