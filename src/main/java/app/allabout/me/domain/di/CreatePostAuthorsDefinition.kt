/*
 * Wires a CreatePostAuthorsPresenter for Koin from three use cases looked up by type in the given
 * scope: UserDetailsUseCase, UserMagazinesUseCase and SyncUserMagazinesPageUseCase.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.create_post.authors.CreatePostAuthorsPresenter
import all.me.app.domain.usecase.magazine.SyncUserMagazinesPageUseCase
import all.me.app.domain.usecase.magazine.UserMagazinesUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreatePostAuthorsDefinition : Function2<Scope, DefinitionParameters, CreatePostAuthorsPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CreatePostAuthorsPresenter {

        // Named arguments bind each resolved use case to its constructor parameter, so reordering
        // the lines changes nothing, but swapping types between names would.
        return CreatePostAuthorsPresenter(
                loadUserUseCase = scope.get<UserDetailsUseCase>(),
                loadUserAdminMagazinesUseCase = scope.get<UserMagazinesUseCase>(),
                syncUserAdminMagazinesUseCase = scope.get<SyncUserMagazinesPageUseCase>()
        )
    }


}
