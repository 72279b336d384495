/*
 * Assembles SocketMessagingCompositeUseCase from eight use cases, each resolved by Koin from its
 * constructor parameter's type, so every one needs its own registered definition or creating the
 * composite fails.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SocketMessagingCompositeUseCase
import org.koin.core.definition.Definition

val socketMessagingCompositeUseCaseDefinition: Definition<SocketMessagingCompositeUseCase> = {
    SocketMessagingCompositeUseCase(
        conversationUpdateUseCase = get(),
        conversationUserActionUseCase = get(),
        conversationUsersChangeUseCase = get(),
        messageDeletedUseCase = get(),
        messageDeliveredUseCase = get(),
        messageSeenUseCase = get(),
        newMessagesUseCase = get(),
        userOnlineStatusChangeUseCase = get()
    )
}
