/*
 * Loads or observes the notification settings for a single integer key, passed as params. Each
 * repository result is converted with PushSettingsMapper.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.mapper.PushSettingsMapper
import all.me.app.model.settings.NotificationSettings
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class PushSettingsUseCase(
   schedulerProvider: RxDataSource,
   private val userRepository: IUserExtendedLocalDataStore
) : UseCase3<NotificationSettings, Int, Int>(schedulerProvider.loadCount()) {

   /**
    * The register variant reads through registerPushSettings and the plain variant through
    * loadPushSettings. Both map every emitted entity in the same way.
    */
   override fun buildRegisterObservable(params: Int) : Observable<NotificationSettings> {
      return userRepository.registerPushSettings(params).map { PushSettingsMapper.toModel(it) }
   }

   override fun buildObservable(params: Int) : Observable<NotificationSettings> {
      return userRepository.loadPushSettings(params).map { PushSettingsMapper.toModel(it) }
   }

}
