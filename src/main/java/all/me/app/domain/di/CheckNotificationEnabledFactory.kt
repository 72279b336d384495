/*
 * Builds a CheckNotificationEnabled, resolving all three constructor dependencies from the given
 * Koin scope by their inferred types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.notification.CheckNotificationEnabled

object CheckNotificationEnabledFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): CheckNotificationEnabled {
        return CheckNotificationEnabled(scope.get(), scope.get(), scope.get())
    }
}
