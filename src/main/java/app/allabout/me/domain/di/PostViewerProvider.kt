/*
 * Builds the post viewer tabs presenter, imported under the alias PostViewer, from seven
 * dependencies resolved by type from the given Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.posts.viewer.PostViewerTabsPresenter as PostViewer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PostViewerProvider {
    fun create(scope: Scope, params: DefinitionParameters): PostViewer {
        return PostViewer(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get())
    }
}
