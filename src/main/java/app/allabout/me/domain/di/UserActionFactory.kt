/*
 * Builds a UserActionPresenter from five user-action use cases and a token manager, all resolved
 * from the Koin scope by type, with params ignored.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.users.action.UserActionPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserActionFactory : Function2<Scope, DefinitionParameters, UserActionPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): UserActionPresenter {
    // Resolution follows the written argument order, and a lookup that fails throws before the
    // presenter exists, so no partly built presenter is ever returned.
    return UserActionPresenter(
      complainUseCase = scope.get(null, null),
      lockUserUseCase = scope.get(null, null),
      logoutUseCase = scope.get(null, null),
      subscribeUserUseCase = scope.get(null, null),
      approveSuspendedUserUseCase = scope.get(null, null),
      tokenManager = scope.get(null, null),
    )
  }
}
