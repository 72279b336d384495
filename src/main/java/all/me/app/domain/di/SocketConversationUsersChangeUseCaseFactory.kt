/*
 * Creates a SocketConversationUsersChangeUseCase that needs two repositories, one for messages and
 * one for users, both resolved from the Koin scope by their parameter types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SocketConversationUsersChangeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocketConversationUsersChangeUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): SocketConversationUsersChangeUseCase{
        return SocketConversationUsersChangeUseCase(
            messagesRepository = scope.get(),
            userRepository = scope.get()
        )
    }
}
