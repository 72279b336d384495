/*
 * Builds a ShareAppsUseCase from two values resolved from the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.user.ShareAppsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShareAppsUseCaseFactory {
    fun create(scope: Scope, params: DefinitionParameters): ShareAppsUseCase {
        // The constructor's parameter types determine each untyped lookup.
        return ShareAppsUseCase(
            scope.get(),
            scope.get()
        )
    }
}
