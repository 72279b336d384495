package all.me.app.domain.di

import all.me.app.domain.usecase.messages.socket.SendMessageUseCase2
import org.koin.core.definition.Definition

/**
 * Named arguments keep wiring correct if constructor parameter order changes.
 */
val messageCoreDefinition: Definition<SendMessageUseCase2> = {
    SendMessageUseCase2(
        scheduler = get(),
        dataSource = get()
    )
}
