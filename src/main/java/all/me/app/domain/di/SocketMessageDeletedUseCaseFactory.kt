/*
 * Builds a SocketMessageDeletedUseCase, handing it the messages repository that the given Koin
 * scope resolves.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SocketMessageDeletedUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocketMessageDeletedUseCaseFactory {

    /**
     * Koin's get() throws if the scope holds no definition for the requested type.
     */
    fun create(scope: Scope, params: DefinitionParameters): SocketMessageDeletedUseCase{
        return SocketMessageDeletedUseCase(
            messagesRepository = scope.get()
        )
    }
}
