/*
 * Builds GetNotifications, resolving both constructor dependencies from the Koin scope by their
 * inferred types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.notification.GetNotifications

object GetNotificationsFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): GetNotifications {
        return GetNotifications(scope.get(), scope.get())
    }
}
