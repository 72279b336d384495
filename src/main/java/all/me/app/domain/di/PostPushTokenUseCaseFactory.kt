package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.suspension.PostPushTokenUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.d.a_2
import org.koin.core.scope.Scope

/**
 * Builds PostPushTokenUseCase from the scope's RxDataSource and user store; a missing definition
 * for either makes invoke fail.
 */
object PostPushTokenUseCaseFactory : ((Scope, a_2) -> PostPushTokenUseCase) {
    override fun invoke(receiver: Scope, parameters: a_2): PostPushTokenUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()

        return PostPushTokenUseCase(dataSource, usersRepo)
    }
}
