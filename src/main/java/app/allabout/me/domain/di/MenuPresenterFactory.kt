/*
 * Creates a MenuPresenter with its cicerone dependency resolved from the Koin scope by type,
 * passing no qualifier and no definition parameters.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.home.MenuPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MenuPresenterFactory : Function2<Scope, DefinitionParameters, MenuPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): MenuPresenter {
    return MenuPresenter(
      cicerone = scope.get(null, null),
    )
  }
}
