/*
 * Produces a MessagesSendUseCase, giving it the scope's RxDataSource and the same ChatLocalSource
 * type that MessagesUseCase reads from.
 */
package all.me.app.domain.di

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.usecase.messages.MessagesSendUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MessagesSendUseCaseFactory : (Scope, DefinitionParameters) -> MessagesSendUseCase {

	/**
	 * No qualifier is used, so whichever ChatLocalSource binding the scope holds is the one passed
	 * in.
	 */
	override fun invoke(receiver: Scope, it: DefinitionParameters): MessagesSendUseCase {

		return MessagesSendUseCase(
			schedulerProvider = receiver.get(RxDataSource::class, null, null),
			repository = receiver.get(ChatLocalSource::class, null, null)
		)
	}
}
