/*
 * Implements the two BaseUsersUseCase hooks for a parent user's subscribers, reading from the
 * local user store. queryUsers logs its params and returns one page chosen by parentId, skip,
 * limit and the query filter. registerUsers returns the store's subscriber observer for the same
 * parent and query, with no paging.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.db_entity.UserEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.domain.RxDataSource
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class LoadUserSubscribersUseCase(
    schedulerProvider: RxDataSource,
    private val userRepository: IUserExtendedLocalDataStore
) : BaseUsersUseCase(schedulerProvider) {

    override fun queryUsers(params: QueryRequestParams): Observable<List<UserEntity>>{
        Logger.d("LoadUserSubscribersUseCase.queryUsers params=$params")
       return userRepository.getUserSubscribers(params.parentId, params.skip, params.limit, params.query) }

    override fun registerUsers(params: UserQueryParams): Observable<List<UserEntity>> =
        userRepository.registerSubscribersObserver(params.parentId, params.query)

    companion object {

    }
}
