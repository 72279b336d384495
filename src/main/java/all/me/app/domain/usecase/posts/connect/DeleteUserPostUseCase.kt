/*
 * Deletes one of a user's posts through the extended local data store and emits the store's
 * Boolean result, observed on the scheduler from loadItems().
 */
package all.me.app.domain.usecase.posts.connect

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * The scheduler is passed by name as observeScheduler, so any other UseCase2 constructor
 * parameters keep their defaults.
 */
class DeleteUserPostUseCase(schedulerProvider: RxDataSource,
                            private val repository: IUserExtendedLocalDataStore)
    : UseCase2<Boolean, DeleteUserPostUseCase.DeletePostParams>(observeScheduler = schedulerProvider.loadItems()) {
    /**
     * Emits the store's Boolean unchanged. No mapping or null check is applied here.
     */
    override fun buildUseCaseObservable(params: DeletePostParams): Observable<Boolean> = repository
            .deletePost(params.userId, params.postId)

    /**
     * Both ids go to deletePost by position, userId first, so their order must match the store's
     * signature.
     */
    class DeletePostParams(val userId: String, val postId: String)

}
