/*
 * Builds a FetchSettingsUseCase, taking its scheduler provider and API service from the Koin scope
 * given to create.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.config.FetchSettingsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchSettingsUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): FetchSettingsUseCase {
        return FetchSettingsUseCase(
            schedulerProvider = scope.get(),
            apiService = scope.get()
        )
    }
}
