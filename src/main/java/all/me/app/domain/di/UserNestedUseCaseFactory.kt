package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.suspension.ApproveSuspendedUserUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Builds a new ApproveSuspendedUserUseCase on every invoke, passing the scope's RxDataSource
 * before the user store.
 */
object UserNestedUseCaseFactory : ((Scope, a_2) -> ApproveSuspendedUserUseCase) {
    override fun invoke(receiver: Scope, parameters: a_2): ApproveSuspendedUserUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()

        return ApproveSuspendedUserUseCase(dataSource, usersRepo)
    }
}
