/*
 * Builds a GalleryPresenter from a gallery-loading use case and an app dependency. Both are taken
 * from the Koin scope by their constructor types, and params is ignored.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.gallery.GalleryPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GalleryFactory : Function2<Scope, DefinitionParameters, GalleryPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): GalleryPresenter {
    return GalleryPresenter(
      loadGalleryUseCase = scope.get(null, null),
      app = scope.get(null, null),
    )
  }
}
