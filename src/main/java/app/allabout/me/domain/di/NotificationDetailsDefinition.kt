/*
 * Koin definition that creates a SettingsPushNotificationDetailsPresenter and gives it the scope's
 * NotificationDetailsContract.DetailsRepository as its model.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.notifications.details.NotificationDetailsContract
import aam.allabout.me.presentation.ui.fragments.settings.notifications.details.SettingsPushNotificationDetailsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationDetailsDefinition : Function2<Scope, DefinitionParameters, SettingsPushNotificationDetailsPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingsPushNotificationDetailsPresenter {

        // The lookup asks for the contract interface, so whichever implementation is bound to
        // DetailsRepository in Koin is the one the presenter uses.
        return SettingsPushNotificationDetailsPresenter(
                model = scope.get<NotificationDetailsContract.DetailsRepository>()
        )
    }
}
