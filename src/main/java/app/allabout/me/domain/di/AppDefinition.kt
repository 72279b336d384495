/*
 * Builds a new AppPresenter on each call, pulling all nine named constructor dependencies from the
 * given Koin scope, with each scope.get() type inferred from its parameter. If any lookup fails,
 * Koin throws before the presenter is constructed.
 */
package app.allabout.me.domain.di

import aam.allabout.me.app.AppPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        AppPresenter(
            tokenManager = scope.get(),
            prefs = scope.get(),
            schedulerProvider = scope.get(),
            app = scope.get(),
            logAdapter = scope.get(),
            getLinksWhiteListUseCase = scope.get(),
            appAnalytics = scope.get(),
            activityRouter = scope.get(),
            socketService = scope.get()
        )
}
