/*
 * Constructs a GetDraftMessageUseCase whose scheduler provider and repository are resolved from
 * the supplied Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.GetDraftMessageUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetDraftMessageUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): GetDraftMessageUseCase {
        return GetDraftMessageUseCase(
            schedulerProvider = scope.get(),
            repository = scope.get()
        )
    }
}
