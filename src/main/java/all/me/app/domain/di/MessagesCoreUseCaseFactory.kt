/*
 * Produces a MessagesUseCase for Koin, wiring it to the scheduler provider and the ChatLocalSource
 * taken from the scope.
 */
package all.me.app.domain.di

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.usecase.messages.MessagesUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MessagesCoreUseCaseFactory : (Scope, DefinitionParameters) -> MessagesUseCase {


	/**
	 * It uses the same two dependency types as MessagesSendUseCaseFactory, and the parameters
	 * argument is unused.
	 */
	override fun invoke(receiver: Scope, it: DefinitionParameters): MessagesUseCase {

		return MessagesUseCase(
			schedulerProvider = receiver.get(RxDataSource::class, null, null),
			repository = receiver.get(ChatLocalSource::class, null, null)
		)
	}
}
