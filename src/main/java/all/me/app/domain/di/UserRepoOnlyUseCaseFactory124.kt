package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncUserSubscriptionsUseCase
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Resolves just the user store; a new SyncUserSubscriptionsUseCase is returned on every invoke.
 */
object UserRepoOnlyUseCaseFactory124 : ((Scope, a_2) -> SyncUserSubscriptionsUseCase) {
    override fun invoke(receiver: Scope, parameters: a_2): SyncUserSubscriptionsUseCase {
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()
        return SyncUserSubscriptionsUseCase(usersRepo)
    }
}
