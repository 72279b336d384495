/*
 * Builds a ShareToRecipientsUseCase from two dependencies resolved out of the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.posts.share.ShareToRecipientsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provider for ShareToRecipientsUseCase dependency injection.
 */
object ShareToRecipientsUseCaseFactory {
    fun create(scope: Scope, params: DefinitionParameters): ShareToRecipientsUseCase {
        // Both gets infer their types from the constructor. If the scope cannot supply either
        // type, this call throws.
        return ShareToRecipientsUseCase(
            scope.get(),
            scope.get()
        )
    }
}
