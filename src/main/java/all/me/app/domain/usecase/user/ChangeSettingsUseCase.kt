/*
 * Wraps the enabled and visible flags in an OnOffSetting and asks the user data store to apply it
 * to the setting named by type for one user. No observe scheduler is passed, so UseCase2's default
 * value for that parameter applies.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.model.user.OnOffSetting
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ChangeSettingsUseCase(private val userRepository: IUserExtendedLocalDataStore) : UseCase2<Unit, ChangeSettingsUseCase.ChangeSettingsParams>() {

    override fun buildUseCaseObservable(params: ChangeSettingsParams): Observable<Unit> {
        // Both arguments are Boolean, so swapping enabled and visible would compile but reverse
        // their meaning.
        val onOffSetting = OnOffSetting(params.enabled, params.visible)
        return userRepository.changeSettingState(params.userId, params.type, onOffSetting)
    }

    class ChangeSettingsParams(val userId: String, val type: String, val enabled: Boolean, val visible: Boolean)
}
