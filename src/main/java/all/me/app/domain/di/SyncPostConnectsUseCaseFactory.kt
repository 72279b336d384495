/*
 * Builds a SyncPostConnectsUseCase for Koin by resolving a user store and a magazine repository
 * from the given scope and passing both to the constructor. The definition parameters are never
 * read.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.SyncPostConnectsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncPostConnectsUseCaseFactory : ((Scope, DefinitionParameters) -> SyncPostConnectsUseCase) {
    /**
     * Each invoke resolves both dependencies again and returns a new use case. A missing binding
     * makes get throw before anything is constructed.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): SyncPostConnectsUseCase {
        val usersRepo: IUserExtendedLocalDataStore = receiver.get()
        val postsRepo = receiver.get<IMagazineRepository>()
        // The constructor takes the user store first and the IMagazineRepository, held in
        // postsRepo, second.
        return SyncPostConnectsUseCase(usersRepo, postsRepo)
    }

}
