/*
 * Koin definition that builds a MiniGalleryPresenter, passing the scope's GalleryMediaUpdates as
 * loadMiniGalleryUseCase.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.MiniGalleryPresenter
import all.me.app.domain.usecase.gallery.GalleryMediaUpdates
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MiniGalleryDefinition : Function2<Scope, DefinitionParameters, MiniGalleryPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MiniGalleryPresenter {

        // Resolution is by type only, so whichever GalleryMediaUpdates the scope provides becomes
        // the presenter's loader.
        return MiniGalleryPresenter(
                loadMiniGalleryUseCase = scope.get<GalleryMediaUpdates>()
        )
    }


}
