package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.RecoverMagazineUseCase
import all.me.app.data.repository.notification.NotificationRepository
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds RecoverMagazineUseCase, which needs four bindings in scope. A single missing one fails
 * the whole construction.
 */
internal object RecoverMagazineUseCaseFactory :
	(Scope, DefinitionParameters) -> RecoverMagazineUseCase {

	override fun invoke(receiver: Scope, it: DefinitionParameters): RecoverMagazineUseCase {

		// Arguments are evaluated in the order written, so the first unbound type is the one
		// reported.
		return RecoverMagazineUseCase(
			schedulerProvider = receiver.get(RxDataSource::class, null, null),
			magazineRepository = receiver.get(IMagazineRepository::class, null, null),
			userRepository = receiver.get(IUserExtendedLocalDataStore::class, null, null),
			notificationRepository = receiver.get(NotificationRepository::class, null, null)
		)
	}
}
