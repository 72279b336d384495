/*
 * Supplies the users who liked a post to the BaseUsersUseCase paging flow from the local user
 * store. Paged loads pass the parent id, skip, limit and search text. The register path observes
 * the likers by parent id and query, without paging.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.db_entity.UserEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.domain.RxDataSource
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class LoadPostLikesUseCase(
   schedulerProvider: RxDataSource,
   private val userRepository : IUserExtendedLocalDataStore
) : BaseUsersUseCase(schedulerProvider) {

   override fun queryUsers(params: QueryRequestParams) : Observable<List<UserEntity>> {
      Logger.d("LoadPostLikesUseCase.queryUsers params=" + params)
      return userRepository.getPostLikeUsers(params.parentId, params.skip, params.limit, params.query)
   }

   override fun registerUsers(params: UserQueryParams) : Observable<List<UserEntity>> {
      return userRepository.observePostLikeUsers(params.parentId, params.query)
   }

   companion object

}
