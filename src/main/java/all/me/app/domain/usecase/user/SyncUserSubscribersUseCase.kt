/*
 * Syncs subscribers through the user data store by passing parentId, skip, limit and query from
 * the params. Each result is then converted to Meta with DataMapper.toModel.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class SyncUserSubscribersUseCase(private val userRepository: IUserExtendedLocalDataStore) : UseCase2<Meta, QueryRequestParams>() {
    public override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
        // This log line runs when the observable is built, not on each subscription, so a single
        // build that is subscribed twice logs only once.
        Logger.d("SyncUserSubscribersUseCase.buildUseCaseObservable params=$params")
        return userRepository.syncUserSubscribers(params.parentId, params.skip, params.limit, params.query).map { DataMapper.toModel(it) }
    }

    companion object
}
