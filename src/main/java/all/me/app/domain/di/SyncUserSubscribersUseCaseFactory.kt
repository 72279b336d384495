/*
 * Builds a SyncUserSubscribersUseCase for Koin. It needs only the extended user store from the
 * scope, with no RxDataSource.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncUserSubscribersUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncUserSubscribersUseCaseFactory : ((Scope, DefinitionParameters) -> SyncUserSubscribersUseCase) {
    /**
     * Parameters go unread. A missing store definition makes get throw before construction.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): SyncUserSubscribersUseCase {
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return SyncUserSubscribersUseCase(usersRepo)
    }
}
