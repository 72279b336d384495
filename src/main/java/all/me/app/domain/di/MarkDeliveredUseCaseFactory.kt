/*
 * Creates a MarkDeliveredUseCase from two scope lookups; each scope.get() resolves the type Kotlin
 * infers for the constructor parameter in its position.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.MarkDeliveredUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MarkDeliveredUseCaseFactory: (Scope, DefinitionParameters) -> MarkDeliveredUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MarkDeliveredUseCase(
        scope.get(),
        scope.get()
    )
}
