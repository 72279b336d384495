/*
 * Builds a SocketNewMessagesUseCase from a Koin scope, resolving a messages repository and a user
 * repository for it.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SocketNewMessagesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocketNewMessagesUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): SocketNewMessagesUseCase{
        return SocketNewMessagesUseCase(
            messagesRepository = scope.get(),
            userRepository = scope.get()
        )
    }
}
