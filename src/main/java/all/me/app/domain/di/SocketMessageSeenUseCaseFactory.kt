/*
 * Creates a SocketMessageSeenUseCase whose messages repository comes from the Koin scope supplied
 * by the caller.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SocketMessageSeenUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocketMessageSeenUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): SocketMessageSeenUseCase{
        return SocketMessageSeenUseCase(
            messagesRepository = scope.get()
        )
    }
}
