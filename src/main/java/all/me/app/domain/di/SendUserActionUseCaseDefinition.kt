/*
 * Creates SendUserActionUseCase for Koin, giving it a scheduler provider and the messages
 * repository, each looked up by type.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SendUserActionUseCase
import org.koin.core.definition.Definition

val sendUserActionUseCaseDefinition: Definition<SendUserActionUseCase> = {
    SendUserActionUseCase(
        schedulerProvider = get(),
        messagesRepository = get()
    )
}
