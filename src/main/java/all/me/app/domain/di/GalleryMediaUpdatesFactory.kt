/*
 * Builds a GalleryMediaUpdates, resolving both constructor dependencies from the Koin scope by
 * their inferred parameter types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.gallery.GalleryMediaUpdates

object GalleryMediaUpdatesFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): GalleryMediaUpdates {
        return GalleryMediaUpdates(scope.get(), scope.get())
    }
}
