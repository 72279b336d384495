/*
 * Turns user-entity streams into User model lists for two kinds of request. Subclasses supply the
 * streams: queryUsers answers a QueryRequestParams lookup and registerUsers answers a
 * UserQueryParams request. Both results are mapped with UserMapper.toModels.
 */
package all.me.app.domain.usecase.user

import all.me.app.db_entity.UserEntity
import all.me.app.domain.mapper.UserMapper
import all.me.app.domain.query.QueryRequestParams
import all.me.app.model.stats.User
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

/**
 * Only the execution scheduler is set, from loadCount; the observe scheduler keeps whatever
 * UseCase3 uses by default.
 */
abstract class BaseUsersUseCase(
    schedulerProvider: RxDataSource
) : UseCase3<List<User>, QueryRequestParams, BaseUsersUseCase.UserQueryParams>(
    executionScheduler = schedulerProvider.loadCount()
) {
    override fun buildObservable(queryParams: QueryRequestParams): Observable<List<User>> {
        return queryUsers(queryParams).map(UserMapper::toModels)
    }

    override fun buildRegisterObservable(params: UserQueryParams): Observable<List<User>> {
        return registerUsers(params).map(UserMapper::toModels)
    }

    protected abstract fun queryUsers(queryParams: QueryRequestParams): Observable<List<UserEntity>>

    protected abstract fun registerUsers(queryParams: UserQueryParams): Observable<List<UserEntity>>

    class UserQueryParams(val parentId: String, val query: String)
}
