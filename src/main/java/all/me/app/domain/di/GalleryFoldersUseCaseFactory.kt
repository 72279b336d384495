/*
 * Builds a GalleryFoldersUseCase, resolving both constructor dependencies from the Koin scope by
 * their inferred parameter types.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.gallery.GalleryFoldersUseCase

object GalleryFoldersUseCaseFactory {
    fun create(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.DefinitionParameters): GalleryFoldersUseCase {
        return GalleryFoldersUseCase(scope.get(), scope.get())
    }
}
