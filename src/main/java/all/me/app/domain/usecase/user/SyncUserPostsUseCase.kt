/*
 * Syncs a user's posts through the user data store and maps each result to Meta with
 * DataMapper.toModel. SyncUserPostsParams carries the user id, an optional extraId, a page number
 * and a refresh flag, which are passed on in that order.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.Observable

class SyncUserPostsUseCase(private val repository: IUserExtendedLocalDataStore) : UseCase2<Meta, SyncUserPostsUseCase.SyncUserPostsParams>() {
    override fun buildUseCaseObservable(params: SyncUserPostsParams): Observable<Meta> {
        return repository.syncUserPosts(params.userId, params.extraId, params.page, params.refresh).map { DataMapper.toModel(it) }
    }

    class SyncUserPostsParams(val userId: String, val extraId: String?, val page: Int, val refresh: Boolean)
}
