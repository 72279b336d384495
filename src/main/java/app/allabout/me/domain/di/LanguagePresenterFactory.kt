/*
 * Creates a LanguagePresenter, passing mModel the instance the Koin scope holds for that
 * parameter's type; the DefinitionParameters argument is never read.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.general.language.LanguagePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LanguagePresenterFactory : Function2<Scope, DefinitionParameters, LanguagePresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): LanguagePresenter {
    return LanguagePresenter(
      mModel = scope.get(null, null),
    )
  }
}
