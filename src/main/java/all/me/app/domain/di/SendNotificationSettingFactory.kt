/*
 * Builds a SendNotificationSetting, resolving all three constructor dependencies from the Koin
 * scope by their inferred types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.notification.SendNotificationSetting

object SendNotificationSettingFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): SendNotificationSetting {
        return SendNotificationSetting(scope.get(), scope.get(), scope.get())
    }
}
