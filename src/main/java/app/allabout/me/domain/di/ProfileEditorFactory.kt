/*
 * Builds a ProfileEditPresenter from two use cases resolved from the scope, one loading the
 * current user and one saving the profile. Params is ignored, and each call yields a new
 * presenter.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.editor.ProfileEditPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileEditorFactory : Function2<Scope, DefinitionParameters, ProfileEditPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): ProfileEditPresenter {
    return ProfileEditPresenter(
      loadMyUserUseCase = scope.get(null, null),
      saveProfileUseCase = scope.get(null, null),
    )
  }
}
