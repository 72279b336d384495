/*
 * Builds SyncNotification, resolving both constructor dependencies from the Koin scope by their
 * inferred types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.notification.SyncNotification

object SyncNotificationFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): SyncNotification {
        return SyncNotification(scope.get(), scope.get())
    }
}
