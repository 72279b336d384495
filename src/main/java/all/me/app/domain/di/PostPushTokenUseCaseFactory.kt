/*
 * Creates a PostPushTokenUseCase for Koin from the scope's RxDataSource and extended user store.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.suspension.PostPushTokenUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PostPushTokenUseCaseFactory : ((Scope, DefinitionParameters) -> PostPushTokenUseCase) {
    /**
     * Parameters passed at injection time are ignored. If the scope lacks either definition, get
     * throws and nothing is built.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): PostPushTokenUseCase {
        val dataSource = receiver.get<RxDataSource>()
        val usersRepo = receiver.get<IUserExtendedLocalDataStore>()

        return PostPushTokenUseCase(dataSource, usersRepo)
    }
}
