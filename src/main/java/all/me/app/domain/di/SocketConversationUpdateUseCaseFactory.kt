/*
 * Creates a SocketConversationUpdateUseCase wired only to a messages repository taken from the
 * Koin scope, with no scheduler provider passed.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SocketConversationUpdateUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocketConversationUpdateUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): SocketConversationUpdateUseCase{
        return SocketConversationUpdateUseCase(
            messagesRepository = scope.get()
        )
    }
}
