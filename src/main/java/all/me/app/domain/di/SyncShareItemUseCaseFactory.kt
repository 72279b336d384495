/*
 * Builds a SyncShareItemUseCase from a single dependency resolved from the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.share.SyncShareItemUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for SyncShareItemUseCase dependency injection.
 */
object SyncShareItemUseCaseFactory {
    fun create(scope: Scope, params: DefinitionParameters): SyncShareItemUseCase {
        // The lookup type is inferred from the constructor's one parameter and must be defined in
        // the scope.
        return SyncShareItemUseCase(
            scope.get()
        )
    }
}
