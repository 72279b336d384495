/*
 * Syncs a page of users through the user data store by passing skip, limit and query from the
 * params. Each result is mapped to Meta with DataMapper.toModel.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.Observable

class SyncUsersUseCase(private val userRepository: IUserExtendedLocalDataStore) : UseCase2<Meta, QueryRequestParams>() {
    public override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
        return userRepository.syncUsers(params.skip, params.limit, params.query).map { DataMapper.toModel(it) }
    }
}
