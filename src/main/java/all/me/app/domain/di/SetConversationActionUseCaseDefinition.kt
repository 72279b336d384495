/*
 * Koin definition for SetConversationActionUseCase; get() supplies a scheduler provider and
 * messages repository, throwing if either type is unregistered.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SetConversationActionUseCase
import org.koin.core.definition.Definition

val setConversationActionUseCaseDefinition: Definition<SetConversationActionUseCase> = {
    SetConversationActionUseCase(
        schedulerProvider = get(),
        messagesRepository = get()
    )
}
