/*
 * Builds an UpdateNotificationSettings use case from a NotificationRepository resolved in the Koin
 * scope. It is the only factory here that takes neither an RxDataSource nor a
 * PhoneCountryRepository.
 */
package all.me.app.domain.di

import all.me.app.data.repository.notification.NotificationRepository
import all.me.app.domain.usecase.notification.UpdateNotificationSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateNotificationSettingsFactory : Function2<Scope, DefinitionParameters, UpdateNotificationSettings> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): UpdateNotificationSettings {
        // A missing NotificationRepository definition makes get throw before construction.
        val notificationRepository = scope.get<NotificationRepository>()
        return UpdateNotificationSettings(notificationRepository)
    }
}
