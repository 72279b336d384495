/*
 * Creates a GetOrCreateDialogUseCase, resolving both its scheduler provider and its repository
 * through the Koin scope argument.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.conversations.GetOrCreateDialogUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetOrCreateDialogUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): GetOrCreateDialogUseCase {
        return GetOrCreateDialogUseCase(
            schedulerProvider = scope.get(),
            repository = scope.get()
        )
    }
}
