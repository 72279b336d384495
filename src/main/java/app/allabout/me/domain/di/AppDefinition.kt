package app.allabout.me.domain.di

import aam.allabout.me.app.AppPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppDefinition {
    /**
     * Each scope.get() resolves by the constructor parameter's type, so any type without a Koin
     * definition fails here, when create runs.
     */
    fun create(scope: Scope, params: DefinitionParameters) =
        AppPresenter(
            tokenRefresher = scope.get(),
            appIconChanger = scope.get(),
            booleanFlagStorage = scope.get(),
            appSettings = scope.get(),
            lifecycle = scope.get(),
            urlsUseCase = scope.get(),
            analyticsTracker = scope.get(),

            updateChecker = scope.get(),
            socketManager = scope.get()
        )
}
