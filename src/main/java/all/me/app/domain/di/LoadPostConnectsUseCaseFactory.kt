package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.LoadPostConnectsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

object LoadPostConnectsUseCaseFactory : ((Scope, a_2) -> LoadPostConnectsUseCase) {
    override fun invoke(
        receiver: Scope,
        parameters: a_2
    ): LoadPostConnectsUseCase {
        // The data source is resolved before the user store; both go to LoadPostConnectsUseCase in
        // that order.
        val dataSource = receiver.get<RxDataSource>()
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()

        return LoadPostConnectsUseCase(dataSource, usersRepo)
    }
}
