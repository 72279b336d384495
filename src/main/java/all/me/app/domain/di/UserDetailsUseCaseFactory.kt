/*
 * Builds a UserDetailsUseCase for Koin from three scope lookups: an RxDataSource, the extended
 * user store and a PlaceDataSource. It has the most dependencies of any factory here.
 */
package all.me.app.domain.di

import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserDetailsUseCaseFactory : ((Scope, DefinitionParameters) -> UserDetailsUseCase) {
    /**
     * Declared types drive each get. If the scope has no definition for any one of them, the call
     * throws and no use case is created.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): UserDetailsUseCase {
        val dataSource: RxDataSource = receiver.get()
        val usersRepo: IUserExtendedLocalDataStore = receiver.get()
        val placesRepo: PlaceDataSource = receiver.get()

        return UserDetailsUseCase(
            dataSource,
            usersRepo,
            placesRepo
        )
    }
}
