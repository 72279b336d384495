/*
 * Builds a ShareCountUseCase from a Koin scope, which must be able to supply a scheduler provider
 * and a repository.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.share.ShareCountUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShareCountUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): ShareCountUseCase {
        return ShareCountUseCase(
            schedulerProvider = scope.get(),
            repository = scope.get()
        )
    }
}
