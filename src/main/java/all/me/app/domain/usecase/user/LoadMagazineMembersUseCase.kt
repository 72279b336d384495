/*
 * Supplies the members of a magazine to the shared BaseUsersUseCase paging flow. Paged loads call
 * getMagazineMemberUsers with the parent id, skip, limit and search text. The register path
 * observes the members by parent id and query, without skip or limit.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.UserEntity
import all.me.app.domain.query.QueryRequestParams
import all.me.core.domain.RxDataSource
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class LoadMagazineMembersUseCase(
   schedulerProvider: RxDataSource,
   private val magazineRepository : IMagazineRepository
) : BaseUsersUseCase(schedulerProvider) {

   override fun queryUsers(params: QueryRequestParams) : Observable<List<UserEntity>> {
      Logger.d("LoadMagazineMembersUseCase.queryUsers params=" + params)
      return magazineRepository.getMagazineMemberUsers(params.parentId, params.skip, params.limit, params.query)
   }

   override fun registerUsers(params: UserQueryParams) : Observable<List<UserEntity>> {
      return magazineRepository.observeMagazineMembers(params.parentId, params.query)
   }

   companion object

}
