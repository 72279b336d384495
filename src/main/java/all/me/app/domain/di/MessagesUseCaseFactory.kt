/*
 * Internal factory whose create method builds a MessagesUseCase from two scope lookups. It is a
 * plain object with a method rather than a function type.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.MessagesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MessagesUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): MessagesUseCase {
        // Each get infers its type from the named constructor parameter it fills.
        return MessagesUseCase(
            schedulerProvider = scope.get(),
            repository = scope.get()
        )
    }
}
