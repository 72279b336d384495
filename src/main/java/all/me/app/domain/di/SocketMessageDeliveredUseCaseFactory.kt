/*
 * Constructs a SocketMessageDeliveredUseCase with just the messages repository, looked up in the
 * Koin scope passed to create.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SocketMessageDeliveredUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocketMessageDeliveredUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): SocketMessageDeliveredUseCase{
        return SocketMessageDeliveredUseCase(
            messagesRepository = scope.get()
        )
    }
}
