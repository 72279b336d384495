/*
 * Creates a SocketUserOnlineStatusChangeUseCase that depends only on a user repository, which the
 * Koin scope resolves.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SocketUserOnlineStatusChangeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocketUserOnlineStatusChangeUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): SocketUserOnlineStatusChangeUseCase{
        return SocketUserOnlineStatusChangeUseCase(
            userRepository = scope.get()
        )
    }
}
