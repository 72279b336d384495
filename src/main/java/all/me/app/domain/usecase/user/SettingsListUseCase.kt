/*
 * Produces the whole list of notification settings from the local user store, through either the
 * register path or the one-shot load.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.mapper.PushSettingsMapper
import all.me.app.model.settings.NotificationSettings
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class SettingsListUseCase(
   schedulerProvider: RxDataSource,
   private val userRepository: IUserExtendedLocalDataStore
) : UseCase3<MutableList<NotificationSettings>, Unit, Unit>(schedulerProvider.loadCount()) {

   override fun buildRegisterObservable(params: Unit) : Observable<MutableList<NotificationSettings>> {
      // Each emitted list is mapped with PushSettingsMapper.toModels and then copied by
      // toMutableList into a new MutableList. Callers can therefore add or remove entries without
      // touching the mapper's result.
      return userRepository.registerSettingsList().map { PushSettingsMapper.toModels(it) }.map {it.toMutableList() }
   }

   override fun buildObservable(params: Unit) : Observable<MutableList<NotificationSettings>> {
      return userRepository.loadSettingsList().map { PushSettingsMapper.toModels(it) }.map { it.toMutableList() }
   }

}
