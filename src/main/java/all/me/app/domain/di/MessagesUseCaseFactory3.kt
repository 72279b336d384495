/*
 * Produces a MessagesUseCase4 for Koin, resolving its two constructor arguments through the scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.MessagesUseCase4
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Its Function2 signature matches what a Koin definition lambda receives, so the object can be
 * passed as one.
 */
internal object MessagesUseCaseFactory3 : Function2<Scope, DefinitionParameters, MessagesUseCase4> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MessagesUseCase4 {
            return MessagesUseCase4(scope.get(),scope.get())
        }

}
