/*
 * Loads the signed-in user's stored record as a User model. It reads the profile id saved in
 * preferences, fetches that user from the local user store and converts each emitted entity
 * through UserMapper.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.mapper.UserMapper
import all.me.app.model.stats.User
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

open class GetCurrentUserUseCase(
   schedulerProvider: RxDataSource,
   private val mAppRepository: IUserExtendedLocalDataStore
) : UseCase2<User?, Unit>(schedulerProvider.loadDetails(), schedulerProvider.loadItems()) {

   override fun buildUseCaseObservable(params: Unit): Observable<User?> {
      val userId = PrefUtils.getProfileId()
      // Without a saved profile id the stream fails at once with IllegalArgumentException, and the
      // repository is never queried.
      if (userId != null) {
         return mAppRepository.getUserById(userId).map(UserMapper::toModel)
      } else {
         return Observable.error(IllegalArgumentException("UserId is null"))
      }
   }
}
