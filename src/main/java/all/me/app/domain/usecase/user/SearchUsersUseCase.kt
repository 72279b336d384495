/*
 * Provides both entity streams for the BaseUsersUseCase user search from the repository; the base
 * class then maps them to User models.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.db_entity.UserEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class SearchUsersUseCase(
    schedulerProvider: RxDataSource,
    private val userRepository: IUserExtendedLocalDataStore
) : BaseUsersUseCase(schedulerProvider) {

    override fun queryUsers(queryParams: QueryRequestParams): Observable<List<UserEntity>> {
        // Paging uses skip and limit from the params. Both calls in this class pass a fixed false
        // as their last argument.
        return userRepository.getUserSearch(
            queryParams.skip,
            queryParams.limit,
            queryParams.query,
            false
        )
    }

    override fun registerUsers(queryParams: UserQueryParams): Observable<List<UserEntity>> {
        return userRepository.registerUserOnServer(
            queryParams.query,
            false
        )
    }
}
