/*
 * Builds an ActivitiesTabsPresenter for Koin by resolving both of its dependencies from the given
 * scope by type; the definition parameters passed in are never read.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.activities.ActivitiesTabsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ActivitiesFactory : Function2<Scope, DefinitionParameters, ActivitiesTabsPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): ActivitiesTabsPresenter {
    return ActivitiesTabsPresenter(
      intentHandler = scope.get(null, null),
      getNotificationCountUseCase = scope.get(null, null),
    )
  }
}
