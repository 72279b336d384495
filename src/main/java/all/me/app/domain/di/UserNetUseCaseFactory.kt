package all.me.app.domain.di

import all.me.app.domain.usecase.user.ResolveUserUseCase
import all.me.app.net.user.UserApiService
import all.me.core.domain.RxDataSource
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Builds ResolveUserUseCase from the data source and the UserApiService held in usersApService, in
 * that order.
 */
object UserNetUseCaseFactory : ((Scope, a_2) -> ResolveUserUseCase) {
    override fun invoke(receiver: Scope, parameters: a_2): ResolveUserUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersApService = receiver.get<UserApiService>()

        return ResolveUserUseCase(
            dataSource,
            usersApService
        )
    }
}
