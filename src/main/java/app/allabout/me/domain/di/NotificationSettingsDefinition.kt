/*
 * Supplies a SettingsNotificationsPresenter to Koin, built around the
 * SettingsNotificationsContract.Model found in the given scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.notifications.SettingsNotificationsContract
import aam.allabout.me.presentation.ui.fragments.settings.notifications.SettingsNotificationsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationSettingsDefinition : Function2<Scope, DefinitionParameters, SettingsNotificationsPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingsNotificationsPresenter {

        // Requesting the Model interface lets the bound implementation be changed in the module
        // without touching this definition.
        return SettingsNotificationsPresenter(
                model = scope.get<SettingsNotificationsContract.Model>()
        )
    }
}
