/*
 * Builds a ProfilePostsPresenter from eight use cases resolved from the Koin scope by type,
 * leaving params unused.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.posts.ProfilePostsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfilePostsFactory : Function2<Scope, DefinitionParameters, ProfilePostsPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): ProfilePostsPresenter {
    // The arguments come in load and sync pairs for user, posts, showcase and products. Each is
    // looked up by its declared type alone, with no qualifier to tell apart entries of the same
    // type.
    return ProfilePostsPresenter(
      loadUserUseCase = scope.get(null, null),
      syncUserUseCase = scope.get(null, null),
      loadUserPostsUseCase = scope.get(null, null),
      syncUserPostsUseCase = scope.get(null, null),
      loadShowcaseUseCase = scope.get(null, null),
      syncShowcaseUseCase = scope.get(null, null),
      loadProductsUseCase = scope.get(null, null),
      syncProductsUseCase = scope.get(null, null),
    )
  }
}
