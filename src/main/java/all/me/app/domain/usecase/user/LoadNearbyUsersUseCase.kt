/*
 * Feeds nearby users from the local user store into the BaseUsersUseCase paging flow. Neither the
 * paged load nor the observed list is given params.query, so a search term does not narrow these
 * results. Only the parent id, skip and limit are used.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.db_entity.UserEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.domain.RxDataSource
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class LoadNearbyUsersUseCase(
   schedulerProvider: RxDataSource,
   private val userRepository : IUserExtendedLocalDataStore
) : BaseUsersUseCase(schedulerProvider) {

   override fun queryUsers(params: QueryRequestParams) : Observable<List<UserEntity>> {
      Logger.d("LoadNearbyUsersUseCase.queryUsers params=" + params)
      return userRepository.getNearbyUsers(params.parentId, params.skip, params.limit)
   }

   override fun registerUsers(params: UserQueryParams) : Observable<List<UserEntity>> {
      return userRepository.observeNearbyUsers(params.parentId)
   }

   companion object

}
