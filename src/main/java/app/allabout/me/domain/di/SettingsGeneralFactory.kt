/*
 * Builds a SettingsGeneralPresenter from eight dependencies resolved from the Koin scope. These
 * cover user details and sync, location, account and profile changes, and fetching and saving a
 * geo place. The definition parameters are never read.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.general.SettingsGeneralPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsGeneralFactory : Function2<Scope, DefinitionParameters, SettingsGeneralPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): SettingsGeneralPresenter {
    // Every argument is resolved by its constructor type with null qualifier and parameters. Any
    // type that lacks a definition in this scope makes get throw, so no presenter is returned.
    return SettingsGeneralPresenter(
      userDetailsUseCase = scope.get(null, null),
      syncUserUseCase = scope.get(null, null),
      saveLocationUseCase = scope.get(null, null),
      changeAccountSettingsUseCase = scope.get(null, null),
      changeAccountUseCase = scope.get(null, null),
      changeProfileUseCase = scope.get(null, null),
      fetchGeoPlace = scope.get(null, null),
      saveGeoPlace = scope.get(null, null),
    )
  }
}
