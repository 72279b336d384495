/*
 * Builds a SocketConversationUserActionUseCase whose only constructor argument, the messages
 * repository, is resolved from the Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SocketConversationUserActionUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocketConversationUserActionUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): SocketConversationUserActionUseCase{
        return SocketConversationUserActionUseCase(
            messagesRepository = scope.get()
        )
    }
}
